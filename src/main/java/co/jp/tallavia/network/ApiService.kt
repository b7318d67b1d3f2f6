/*
 * Declares the REST calls as Retrofit suspend functions and builds the client. create parses JSON
 * with Gson and adds an OkHttp interceptor that adds the current session token to every request.
 */
package co.jp.tallavia.network

import co.jp.tallavia.model.*
import co.jp.tallavia.model.stamp.StampResponse
import co.jp.tallavia.utils.TOKEN
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

interface ApiService {
    @GET("config")
    suspend fun getConfig(): ConfigResponse

    @GET("menus/{id}")
    suspend fun getMenuDetail(@Path("id") id: Int): MenuDetailResponse

    @GET("stamps")
    suspend fun getStamp(): StampResponse

    @POST("redeem-items/{id}/use")
    suspend fun useRedeemItem(@Path("id") id: Int): BaseResponse

    companion object {
        fun create(baseUrl: String): ApiService = Retrofit.Builder().baseUrl(baseUrl)
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                val request = chain.request().newBuilder()
                // TOKEN is read on each request, not when the client is built, so a login or
                // logout reaches the singleton client at once; with no token the header is left
                // out.
                TOKEN?.let { request.header("Authorization", "Bearer $it") }
                chain.proceed(request.build())
            }.build())
            .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
    }
}
