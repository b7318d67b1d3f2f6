package co.jp.tallavia.ui.webview

import android.webkit.*

class AppWebViewClient : WebViewClient() {
    interface OnWebViewLoadListener {
        fun onShouldOverrideUrlLoading(view: WebView, url: String): Boolean?
    }

    private var listener: OnWebViewLoadListener? = null

    fun addOnWebViewLoad(listener: OnWebViewLoadListener) {
        this.listener = listener
    }

    @Deprecated("")
    override fun shouldOverrideUrlLoading(view: WebView, url: String) = listener?.onShouldOverrideUrlLoading(view, url) ?: false
}
