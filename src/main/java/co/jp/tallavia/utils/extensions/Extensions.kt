/*
 * Helpers over the loaded config and session, plus common view tweaks. The feature checks read
 * CONFIG, so they are false until the config has loaded. logout clears both the stored and the
 * in-memory session, and resetMainActivity restarts the app in a fresh task.
 */
package co.jp.tallavia.utils.extensions

import android.app.Activity
import android.content.*
import android.net.Uri
import android.view.*
import android.webkit.WebView
import android.widget.*
import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment
import co.jp.tallavia.MainActivity
import co.jp.tallavia.utils.*

fun isActiveStamp() = CONFIG?.isActiveStamp == true

fun isActiveIntroduction() = CONFIG?.isActiveIntroduction == true

fun isActiveStampPoint() = CONFIG?.isActiveStampPoint == true

fun Context.getTitleConfig() = CONFIG?.titles

/**
 * The profile comes from the config but is kept from guests: it is null whenever USER_ID is null,
 * even if the server sent one.
 */
fun getUserProfile() = CONFIG?.user?.takeIf { USER_ID != null }

fun Context.logout() {
    sessionPreferences().edit().clear().apply()
    USER_ID = null
    TOKEN = null
}

/**
 * CLEAR_TASK drops the whole back stack, so MainActivity starts over and restores the session and
 * config again.
 */
fun Activity.resetMainActivity() =
    startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))

fun Fragment.showError(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()

// A web page, or with isWebOnly false any link with a host
fun Uri.isNormal(isWebOnly: Boolean, context: Context?) =
    context != null && !host.isNullOrEmpty() && (!isWebOnly || scheme == "http" || scheme == "https")

@BindingAdapter("show")
fun View.show(isShow: Boolean) {
    visibility = if (isShow) View.VISIBLE else View.GONE
}

fun TextView.setTextOrHide(value: String?) {
    text = value
    show(!value.isNullOrEmpty())
}

/**
 * The literal is above Int.MAX_VALUE, so Kotlin types it as Long; toInt keeps its 32 bits for
 * setTextColor.
 */
fun TextView.setLargeTitleColor() = setTextColor(0xFFC2185B.toInt())

// Whether the header (the first view) is scrolled away
fun ScrollView.setOnScrollTitleChangeListener(onChange: (Boolean) -> Unit) {
    var isShown = false
    setOnScrollChangeListener { _, _, scrollY, _, _ ->
        if (scrollY > (getChildAt(0) as ViewGroup).getChildAt(0).bottom != isShown) {
            isShown = !isShown
            onChange(isShown)
        }
    }
}

@BindingAdapter("html")
fun WebView.loadHtml(html: String?) = loadDataWithBaseURL(null, html.orEmpty(), "text/html", "utf-8", null)
