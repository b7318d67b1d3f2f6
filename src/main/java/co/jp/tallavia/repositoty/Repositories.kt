/*
 * Thin repositories that run each API call through resourceOf, so callers get a Resource instead
 * of a thrown exception.
 */
package co.jp.tallavia.repositoty

import co.jp.tallavia.network.ApiService
import co.jp.tallavia.network.handle.resourceOf

class NewsRepository(private val api: ApiService) {
    suspend fun getMenuDetail(id: Int) = resourceOf { api.getMenuDetail(id) }
}

class StampRepository(private val api: ApiService) {
    suspend fun getStamp() = resourceOf { api.getStamp() }

    suspend fun useRedeemItem(id: Int) = resourceOf { api.useRedeemItem(id) }
}
