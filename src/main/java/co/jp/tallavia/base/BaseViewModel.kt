package co.jp.tallavia.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

open class BaseViewModel : ViewModel() {
    val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    val loading = MutableLiveData(false)

    fun showLoading(isShow: Boolean) {
        loading.value = isShow
    }

    // Leaves the scope usable for the screen's next view.
    fun cancel() = coroutineScope.coroutineContext.cancelChildren()
}
