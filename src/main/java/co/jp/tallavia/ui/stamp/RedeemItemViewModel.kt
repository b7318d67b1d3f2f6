/*
 * Holds the confirmation-tap flag and a LiveData that publishes loading and then the repository's
 * result for a redeem request.
 */
package co.jp.tallavia.ui.stamp

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.jp.tallavia.model.BaseResponse
import co.jp.tallavia.network.handle.Resource
import co.jp.tallavia.network.handle.Status
import co.jp.tallavia.repositoty.StampRepository
import kotlinx.coroutines.launch

class RedeemItemViewModel(private val repository: StampRepository) : ViewModel() {

    var isShowConfirm = false

    val useRedeem = MutableLiveData<Resource<BaseResponse>>()

    fun useRedeemItem(id: Int) {
        // Ignores taps while a request is in flight, so repeated taps send only one request.
        if (useRedeem.value?.status == Status.LOADING) return
        useRedeem.value = Resource.loading()
        viewModelScope.launch {
            useRedeem.value = repository.useRedeemItem(id)
        }
    }
}
