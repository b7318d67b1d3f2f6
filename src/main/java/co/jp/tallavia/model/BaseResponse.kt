package co.jp.tallavia.model

/** Every answer of the server carries a status; 401 means the user's token is not known. */
open class BaseResponse(val status: Int = 0)

class MenuDetailResponse(val data: MenuDetail?) : BaseResponse()

class MenuDetail(val id: Int, val title: String?, val content: String?)

class ConfigResponse(val data: AppConfig?) : BaseResponse()

class AppConfig(
    val isActiveStamp: Boolean,
    val isActiveIntroduction: Boolean,
    val isActiveStampPoint: Boolean,
    val sharingText: String?,
    val stampTutorial: String?,
    val titles: TitleConfig?,
    /** The signed-in user, when the request's token is known. */
    val user: UserProfile?
)

class TitleConfig(val stamp: String?)

class UserProfile(val id: Int, val name: String?, val introductionCode: String?)
