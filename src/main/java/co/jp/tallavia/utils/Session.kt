/*
 * Process-wide session state. The token and user id are restored from private shared preferences
 * at start, and the server config is kept in memory once it has loaded.
 */
package co.jp.tallavia.utils

import android.content.Context
import co.jp.tallavia.model.AppConfig
import co.jp.tallavia.network.ApiService
import co.jp.tallavia.network.handle.resourceOf

// The session (sessionPreferences); USER_ID null: nobody signed in.
var USER_ID: Int? = null
var TOKEN: String? = null

var CONFIG: AppConfig? = null
val SHARING_TEXT get() = CONFIG?.sharingText.orEmpty()
val STAMP_TUTORIAL get() = CONFIG?.stampTutorial.orEmpty()

fun Context.sessionPreferences() = getSharedPreferences("session", Context.MODE_PRIVATE)

fun Context.restoreSession() = sessionPreferences().run {
    TOKEN = getString("token", null)
    // contains is checked first because getInt cannot signal a missing key; a stored 0 still
    // counts as signed in.
    USER_ID = if (contains("user_id")) getInt("user_id", 0) else null
}

/**
 * On any failure or empty data, CONFIG keeps its previous value.
 */
suspend fun loadConfig(api: ApiService) = resourceOf { api.getConfig() }.data?.data?.let { CONFIG = it }
