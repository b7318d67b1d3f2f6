/*
 * Lets a screen decide how its WebView follows links, and shows a single page in a bare WebView.
 */
package co.jp.tallavia.ui.webview

import android.os.Bundle
import android.view.*
import android.webkit.*
import androidx.fragment.app.Fragment

class AppWebViewClient : WebViewClient() {
    interface OnWebViewLoadListener {
        fun onShouldOverrideUrlLoading(view: WebView, url: String): Boolean?
    }

    private var listener: OnWebViewLoadListener? = null

    fun addOnWebViewLoad(listener: OnWebViewLoadListener) {
        this.listener = listener
    }

    /**
     * With no listener, or a listener that returns null, false lets the WebView load the URL
     * itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String) = listener?.onShouldOverrideUrlLoading(view, url) ?: false
}

// Shows the page given as child_url
class EventDetailFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        WebView(requireContext()).apply { loadUrl(requireArguments().getString("child_url")!!) }
}
