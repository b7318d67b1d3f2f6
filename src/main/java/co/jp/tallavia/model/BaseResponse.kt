/*
 * Gson shapes of the server's JSON replies. Every reply carries a status that defaults to 0 and a
 * nullable data payload. The config payload holds the feature switches, the sharing and tutorial
 * texts, the stamp title and the user's introduction code.
 */
package co.jp.tallavia.model

open class BaseResponse(val status: Int = 0)

class MenuDetailResponse(val data: MenuDetail?) : BaseResponse()

class MenuDetail(val title: String?, val content: String?)

class ConfigResponse(val data: AppConfig?) : BaseResponse()

class AppConfig(
    val isActiveStamp: Boolean, val isActiveIntroduction: Boolean, val isActiveStampPoint: Boolean,
    val sharingText: String?, val stampTutorial: String?, val titles: TitleConfig?, val user: UserProfile?
)

class TitleConfig(val stamp: String?)

class UserProfile(val introductionCode: String?)
