/*
 * Shows the detail of one menu item: the menu id comes from the fragment arguments, the view model
 * loads the detail, and the result is bound into the layout through data binding. The view model's
 * menuDetail LiveData drives the screen, switching between a loading indicator, the bound detail
 * and an error message. Links tapped inside the web view are never loaded there; they go either to
 * the event detail screen or nowhere. The id has to be set on the view model before getMenuDetail
 * is called, because the load reads it.
 */
package co.jp.tallavia.ui.news.detail

import android.net.Uri
import android.view.Menu
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import androidx.navigation.fragment.findNavController
import co.jp.tallavia.R
import co.jp.tallavia.base.BaseFragment
import co.jp.tallavia.databinding.FragmentMenuDetailBinding
import co.jp.tallavia.network.handle.Status
import co.jp.tallavia.ui.webview.AppWebViewClient
import co.jp.tallavia.utils.extensions.isActiveIntroduction
import co.jp.tallavia.utils.extensions.isActiveStamp
import co.jp.tallavia.utils.extensions.isNormal
import co.jp.tallavia.utils.extensions.showError
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MenuDetailFragment : BaseFragment(R.layout.fragment_menu_detail) {
    private val viewModel: MenuDetailViewModel by viewModel()
    lateinit var binding: FragmentMenuDetailBinding
    private var menu: Menu? = null

    companion object {
        const val MENU_ID_KEY = "menu_id_key"
    }

    override fun onStart() {
        super.onStart()
        hiddenAllActions()
    }

    override fun onViewCreated(dataBinding: ViewDataBinding) {
        binding = dataBinding as FragmentMenuDetailBinding
        setHasOptionsMenu(true)
        // With no arguments, or no MENU_ID_KEY entry in them, the id falls back to 0.
        viewModel.id = arguments?.getInt(MENU_ID_KEY) ?: 0
        binding.viewModel = viewModel
        viewModel.getMenuDetail()
        val client = AppWebViewClient()
        binding.webView.webViewClient = client
        client.addOnWebViewLoad(object : AppWebViewClient.OnWebViewLoadListener {
            override fun onShouldOverrideUrlLoading(view: WebView, url: String): Boolean? {
                try {
                    val uri = Uri.parse(url)
                    // Only a URL that passes isNormal(true, context) opens the event detail
                    // screen, and the full URL is handed over as child_url.
                    if (uri.isNormal(true, context)) {
                        findNavController().navigate(
                            R.id.action_fragment_to_eventDetailFragment, bundleOf("child_url" to url)
                        )
                    }
                } catch (e: Exception) {
                }
                // Returning true stops the web view from loading the tapped URL itself, even when
                // navigation was skipped or parsing threw.
                return true
            }
        })
    }

    override fun configureViewModel() {
        viewModel.menuDetail.observe(this, {
            // Every emission schedules the indicator to hide one second later, so the spinner that
            // LOADING shows below is hidden after at least a second.
            viewModel.coroutineScope.launch {
                delay(1000)
                viewModel.showLoading(false)
            }
            when(it.status) {
                Status.LOADING -> viewModel.showLoading(true)
                Status.SUCCESS -> {
                    binding.menuDetail = it.data?.data
                }
                Status.ERROR -> showError(message = it.message!!)
            }
        })
    }

    override fun configureActionBar() {
        setLogoLeft(true)
        setAvatar(isActiveStamp() || isActiveIntroduction())
    }

    override fun onDispose() {
        viewModel.cancel()
    }
}
