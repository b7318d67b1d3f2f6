/*
 * Base classes for screens and view models. BaseFragment inflates its layout through data binding,
 * then calls the subclass hooks in a fixed order: binding, view model, action bar. It calls
 * onDispose before the view is torn down. Its helpers show or hide views inside the activity's
 * custom action bar and do nothing when there is none. BaseViewModel gives subclasses a
 * main-thread coroutine scope and a loading flag that the screens observe.
 */
package co.jp.tallavia.base

import android.os.Bundle
import android.view.*
import android.widget.TextView
import androidx.databinding.*
import androidx.fragment.app.*
import androidx.lifecycle.*
import co.jp.tallavia.R
import co.jp.tallavia.ui.chat.utils.getSupportActionbar
import co.jp.tallavia.utils.extensions.show
import kotlinx.coroutines.*

abstract class BaseFragment(private val layoutId: Int) : Fragment() {
    abstract fun onViewCreated(dataBinding: ViewDataBinding)
    abstract fun configureViewModel()
    abstract fun configureActionBar()
    abstract fun onDispose()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The !! holds because onCreateView always inflates through DataBindingUtil, which
        // attaches the binding to the root view.
        onViewCreated(DataBindingUtil.getBinding<ViewDataBinding>(view)!!)
        configureViewModel()
        configureActionBar()
    }

    override fun onDestroyView() {
        onDispose()
        super.onDestroyView()
    }

    // On the action bar's custom view
    private fun actionBarView(id: Int): View? = getSupportActionbar()?.customView?.findViewById(id)

    // Hides only this fragment's options menu; the custom action bar views keep their state.
    fun hiddenAllActions() = setMenuVisibility(false)

    fun setLogoLeft(isShow: Boolean) = actionBarView(R.id.iv_logo)?.show(isShow)

    fun setAvatar(isShow: Boolean) = actionBarView(R.id.iv_avatar)?.show(isShow)

    fun setToolbarTitleVisible(isVisible: Boolean) = actionBarView(R.id.tv_title)?.show(isVisible)

    fun setToolbarTitle(isVisible: Boolean, title: String?) {
        (actionBarView(R.id.tv_title) as? TextView)?.text = title
        setToolbarTitleVisible(isVisible)
    }

    fun showBackButton(isShow: Boolean) = actionBarView(R.id.iv_back)?.run {
        show(isShow)
        // The listener is set even when the button is hidden; a tap goes to the activity's back
        // handling.
        setOnClickListener { requireActivity().onBackPressed() }
    }
}

abstract class BaseDialogFragment : DialogFragment()

open class BaseViewModel : ViewModel() {
    /**
     * MainScope runs on the main dispatcher with a SupervisorJob, so one failing launch leaves the
     * others running.
     */
    val coroutineScope = MainScope()

    val loading = MutableLiveData(false)

    fun showLoading(isShow: Boolean) {
        loading.value = isShow
    }

    // The scope stays usable
    fun cancel() = coroutineScope.coroutineContext.cancelChildren()
}
