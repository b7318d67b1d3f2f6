package co.jp.tallavia.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren

open class BaseViewModel : ViewModel() {

    // Main dispatcher because LiveData.value may only be set on the main thread.
    val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /** Bound by the layouts to their loading indicator. */
    val loading = MutableLiveData(false)

    fun showLoading(isShow: Boolean) {
        loading.value = isShow
    }

    /** Stops the running requests; the scope stays usable for the screen's next view. */
    fun cancel() = coroutineScope.coroutineContext.cancelChildren()

    override fun onCleared() = coroutineScope.cancel()
}
