/*
 * Wraps the outcome of a call as success, error or loading, for screens to observe.
 */
package co.jp.tallavia.network.handle

import org.json.JSONObject
import retrofit2.HttpException

enum class Status { SUCCESS, ERROR, LOADING }

class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T) = Resource(Status.SUCCESS, data, null)
        fun <T> error(message: String) = Resource<T>(Status.ERROR, null, message)
        fun <T> loading() = Resource<T>(Status.LOADING, null, null)
    }
}

suspend fun <T> resourceOf(call: suspend () -> T): Resource<T> = try {
    Resource.success(call())
} catch (e: HttpException) {
    // Takes the message field of the JSON error body, so {"message":"No such menu."} yields No
    // such menu. If the body is missing or lacks that field, it falls back to the HTTP reason
    // phrase.
    Resource.error(runCatching { JSONObject(e.response()!!.errorBody()!!.string()).getString("message") }.getOrDefault(e.message()))
} catch (e: Exception) {
    // Any other failure, such as a network error, carries the exception's toString as its message.
    Resource.error(e.toString())
}
