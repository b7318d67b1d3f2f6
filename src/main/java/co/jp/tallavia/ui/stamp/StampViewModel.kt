/*
 * Holds the state of the stamp card screen: the card fetched through StampRepository, the feature
 * flags and title the screen sets, and the context and fragment it needs to open the tutorial
 * dialog and the share sheet. setFragment must be called before showTutorial, and share does
 * nothing until context is set.
 */
package co.jp.tallavia.ui.stamp

import android.content.*
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import co.jp.tallavia.base.BaseViewModel
import co.jp.tallavia.model.UserProfile
import co.jp.tallavia.model.stamp.StampResponse
import co.jp.tallavia.network.handle.Resource
import co.jp.tallavia.repositoty.StampRepository
import co.jp.tallavia.utils.SHARING_TEXT
import kotlinx.coroutines.launch

class StampViewModel(private val repository: StampRepository) : BaseViewModel() {
    val isShowShared = MutableLiveData<Boolean>()
    val isStampActive = MutableLiveData<Boolean>()
    val isIntroductionCodeActive = MutableLiveData<Boolean>()
    val isStampPointActive = MutableLiveData<Boolean>()
    val stamp = MutableLiveData<Resource<StampResponse>>()
    var title: String? = null
    var isShowTitle = false
    var context: Context? = null
    var userProfile: UserProfile? = null
    private var fragment: Fragment? = null
    /**
     * Both read through the latest Resource, so they are null while loading and after an error.
     */
    val listStamps get() = stamp.value?.data?.data?.stamps
    val listRedeem get() = stamp.value?.data?.data?.redeemItems

    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    // Own JVM name so it does not clash with the getter of stamp
    @JvmName("getStamp_2")
    fun getStamp() {
        coroutineScope.launch {
            // Loading is published first so that observers can show progress; the result replaces
            // it on the main thread.
            stamp.value = Resource.loading()
            stamp.value = repository.getStamp()
        }
    }

    fun showTutorial() = StampTutorialDialogFragment().show(fragment!!.childFragmentManager, "tutorial")

    fun share() {
        // Null parts are dropped: sharing text "Collect stamps with my code!" and code HANA2026
        // give two lines. SHARING_TEXT is never null, so with no config the text starts with an
        // empty line.
        val text = listOfNotNull(SHARING_TEXT, userProfile?.introductionCode).joinToString("\n")
        context?.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
    }
}
