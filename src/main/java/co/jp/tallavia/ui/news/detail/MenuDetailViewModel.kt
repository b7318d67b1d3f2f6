/*
 * Keeps the menu id and loads that menu's detail from NewsRepository into menuDetail, which the
 * fragment observes.
 */
package co.jp.tallavia.ui.news.detail

import androidx.lifecycle.MutableLiveData
import co.jp.tallavia.base.BaseViewModel
import co.jp.tallavia.model.MenuDetailResponse
import co.jp.tallavia.network.handle.Resource
import co.jp.tallavia.repositoty.NewsRepository
import kotlinx.coroutines.launch

class MenuDetailViewModel(private val newsRepository: NewsRepository) : BaseViewModel() {
    val menuDetail = MutableLiveData<Resource<MenuDetailResponse>>()
    var id: Int = 0

    // Own JVM name so it does not clash with the getter of menuDetail
    @JvmName("getMenuDetail_2")
    fun getMenuDetail() {
        coroutineScope.launch {
            // LOADING is emitted before the repository call, so observers show progress first and
            // then receive the Resource it returns.
            menuDetail.value = Resource.loading()
            menuDetail.value = newsRepository.getMenuDetail(id)
        }
    }
}
