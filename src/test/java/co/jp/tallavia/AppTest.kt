/*
 * End-to-end Robolectric tests. Each test starts a stub HTTP server script, launches MainActivity
 * with or without a stored session, and drives the stamp card, redeem, tutorial, share and menu
 * screens. launch must come first in each test. waitUntil lets real time pass for the server
 * replies and also runs the main looper for posted UI work. After each test the server process is
 * ended and Koin is stopped, so the next test's App can start Koin again.
 */
package co.jp.tallavia

import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import co.jp.tallavia.network.handle.Status
import co.jp.tallavia.ui.news.detail.MenuDetailFragment
import co.jp.tallavia.ui.profile.ProfileSettingFragment.Companion.EDIT_PROFILE_KEY
import co.jp.tallavia.ui.stamp.*
import co.jp.tallavia.utils.*
import java.net.Socket
import java.time.Duration
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
open class AppTest {
    // Because this is a field initializer, JUnit's new instance for each test starts a fresh
    // server process; inheritIO mixes its output with the test's.
    private val server = ProcessBuilder("python3", "stubs/server.py").inheritIO().start()
    lateinit var activity: MainActivity
    val nav get() = activity.findNavController(R.id.nav_host)
    // The fragment the navigation host currently shows.
    val screen get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.primaryNavigationFragment

    @After
    fun stop() {
        server.destroy()
        server.waitFor()
        // startKoin fails while a Koin context is already running, so every App start in a later
        // test depends on this.
        stopKoin()
    }

    // Tries up to 200 times. Each try sleeps 10 ms for background threads and then runs 100 ms of
    // main looper time, so it gives up after about 2 s of wall time.
    fun waitUntil(condition: () -> Boolean) {
        repeat(200) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
        }
        error("timed out")
    }

    fun launch(token: String? = "hanako-token"): StampFragment {
        // Polls until a connection to local port 8765 succeeds, so the activity starts only once
        // the server process is listening.
        waitUntil { runCatching { Socket("localhost", 8765).close() }.isSuccess }
        // commit rather than apply, so the values are on disk before the activity restores the
        // session; a null token leaves nothing stored, which makes the user a guest.
        token?.let { RuntimeEnvironment.getApplication().sessionPreferences().edit().putString("token", it).putInt("user_id", 1).commit() }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Ready once the stamp request has succeeded and loading has been switched off.
        waitUntil { (screen as? StampFragment)?.viewModel?.run { stamp.value?.status == Status.SUCCESS && loading.value == false } == true }
        return screen as StampFragment
    }

    private fun StampFragment.tapItem(): RedeemItemDialogFragment? {
        binding.listRedeem.getChildAt(0).performClick()
        // A condition of true just runs one round of the looper, so a dialog opened by the tap
        // gets attached.
        waitUntil { true }
        // Null when the tap opened no dialog.
        return childFragmentManager.fragments.firstOrNull() as RedeemItemDialogFragment?
    }

    @Test
    fun stampCardShowsServerDataOrLogsOutOn401() {
        val stamp = launch()
        assertEquals("Stamp card", stamp.binding.header.text)
        assertEquals(2, stamp.binding.listStamp.childCount)
        assertEquals(listOf(0, 1, 0), stamp.viewModel.listRedeem!!.map { it.used })
        assertEquals("Points: 30", stamp.binding.tvPoint.text)
        stamp.binding.arrowRight.performClick()
        waitUntil { stamp.getCurrentPage() == 1 }
        // A second launch with a token the server rejects; the checks expect that reply to clear
        // the session and restart MainActivity.
        launch("unknown-token")
        assertEquals(null, USER_ID)
        assertEquals(0, activity.sessionPreferences().all.size)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun redeemTakesTwoYesAndUsedItemOpensNothing() {
        val stamp = launch()
        val dialog = stamp.tapItem()!!
        dialog.binding.btnYes.performClick()
        waitUntil { dialog.binding.tvConfirm.isShown }
        dialog.binding.btnYes.performClick()
        // Either the progress view is showing or the dialog has already closed, depending on how
        // fast the reply arrived.
        assertEquals(true, dialog.binding.loading.isShown || dialog.dialog?.isShowing == false)
        waitUntil { stamp.viewModel.listRedeem?.get(0)?.used == 1 }
        // Once used is 1, tapping the item opens no dialog.
        assertEquals(null, stamp.tapItem())
    }

    @Test
    fun guestIsAskedToRegister() {
        // A guest who taps yes gets the register prompt; its positive button leads to account
        // setting.
        launch(null).tapItem()!!.binding.btnYes.performClick()
        waitUntil { true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
        waitUntil { nav.currentDestination?.id == R.id.navigation_account_setting }
        // The default of true makes the check fail if the key is missing.
        assertEquals(false, nav.currentBackStackEntry!!.arguments!!.getBoolean(EDIT_PROFILE_KEY, true))
    }

    @Test
    fun tutorialShowsServerText() {
        val stamp = launch()
        stamp.binding.btnTutorial.performClick()
        waitUntil { stamp.childFragmentManager.fragments.isNotEmpty() }
        assertEquals("One stamp a visit.", (stamp.childFragmentManager.fragments[0] as StampTutorialDialogFragment).binding.textview.text)
    }

    @Test
    fun shareSendsSharingTextAndCode() {
        launch().binding.btnShare.performClick()
        val chooser = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The sharing text and the introduction code, joined by a newline.
        assertEquals("Collect stamps with my code!\nHANA2026", chooser.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun menuShowsServerDetailAndOpensNormalLinks() {
        launch()
        nav.navigate(R.id.menuDetailFragment, bundleOf(MenuDetailFragment.MENU_ID_KEY to 2))
        waitUntil { (screen as? MenuDetailFragment)?.binding?.tvTitle?.text == "Dinner" }
        val webView = (screen as MenuDetailFragment).binding.webView
        assertEquals("<p>Steak.</p>", shadowOf(webView).lastLoadDataWithBaseURL.data)
        val client = shadowOf(webView).webViewClient
        // Both links are taken over by the app: a mailto link leaves the menu screen in place,
        // while an https link opens the event page in a new screen.
        assertEquals(true, client.shouldOverrideUrlLoading(webView, "mailto:shop@tallavia.example"))
        waitUntil { true }
        assertEquals(true, screen is MenuDetailFragment)
        assertEquals(true, client.shouldOverrideUrlLoading(webView, "https://tallavia.example/events/1"))
        waitUntil { screen !is MenuDetailFragment }
        assertEquals("https://tallavia.example/events/1", (screen!!.view as WebView).url)
        nav.navigate(R.id.menuDetailFragment, bundleOf(MenuDetailFragment.MENU_ID_KEY to 99))
        // A menu id the server does not know shows the server's error message as a toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "No such menu." }
    }
}
