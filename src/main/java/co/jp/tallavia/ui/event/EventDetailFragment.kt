package co.jp.tallavia.ui.event

import android.os.Bundle
import android.view.*
import android.webkit.WebView
import androidx.fragment.app.Fragment

class EventDetailFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        WebView(requireContext()).apply { loadUrl(requireArguments().getString("child_url")!!) }
}
