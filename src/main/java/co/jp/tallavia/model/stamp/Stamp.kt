/*
 * Shapes of the stamp card reply: the stamps, the point total and the redeemable items. RedeemItem
 * is Serializable so it can be put in a Bundle.
 */
package co.jp.tallavia.model.stamp

import co.jp.tallavia.model.BaseResponse

class Stamp

class RedeemItem(val id: Int, val name: String?, val used: Int) : java.io.Serializable

class StampCard(val stamps: List<Stamp>?, val point: Int, val redeemItems: List<RedeemItem>?)

class StampResponse(val data: StampCard?) : BaseResponse()
