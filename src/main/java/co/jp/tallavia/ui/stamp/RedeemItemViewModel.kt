package co.jp.tallavia.ui.stamp

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.jp.tallavia.model.BaseResponse
import co.jp.tallavia.network.handle.Resource
import co.jp.tallavia.repositoty.StampRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RedeemItemViewModel(private val repository: StampRepository) : ViewModel() {

    /**
     * Lives in the view model, so the confirmation step survives configuration changes.
     */
    var isShowConfirm = false

    val useRedeem = MutableLiveData<Resource<BaseResponse>>()

    fun useRedeemItem(id: Int) {
        // Main dispatcher because LiveData.value may only be set on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            useRedeem.value = repository.useRedeemItem(id)
        }
    }
}
