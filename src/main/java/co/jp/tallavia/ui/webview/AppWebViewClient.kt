package co.jp.tallavia.ui.webview

import android.webkit.WebView
import android.webkit.WebViewClient

/** Hands each link the page opens to the listener, whose answer says whether the WebView leaves it alone. */
class AppWebViewClient : WebViewClient() {

    interface OnWebViewLoadListener {
        fun onShouldOverrideUrlLoading(view: WebView, url: String): Boolean?
    }

    private var listener: OnWebViewLoadListener? = null

    fun addOnWebViewLoad(listener: OnWebViewLoadListener) {
        this.listener = listener
    }

    @Deprecated("Kept for the API levels that call only this form")
    override fun shouldOverrideUrlLoading(view: WebView, url: String) =
        listener?.onShouldOverrideUrlLoading(view, url) ?: false
}
