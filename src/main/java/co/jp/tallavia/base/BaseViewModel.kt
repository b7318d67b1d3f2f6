package co.jp.tallavia.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

open class BaseViewModel : ViewModel() {
    val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // Bound by the layouts to their loading indicator.
    val loading = MutableLiveData(false)

    fun showLoading(isShow: Boolean) {
        loading.value = isShow
    }

    // Stops the running requests; the scope stays usable when the screen's view comes back.
    fun cancel() = coroutineScope.coroutineContext.cancelChildren()
}
