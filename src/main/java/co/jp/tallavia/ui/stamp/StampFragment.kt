/*
 * Shows a list of stamps and a horizontal carousel of redeemable items, both filled from data
 * loaded through StampViewModel. onViewCreated copies the feature flags into the view model and
 * wires up the views. configureViewModel observes the stamp result to fill both adapters, show
 * errors or log out. onResume reloads the user profile and requests the stamp data again, so the
 * screen refreshes each time it returns to the foreground. The carousel snaps to one item at a
 * time, its arrows step one position from the first visible item, and tapping an unused item opens
 * a redeem dialog.
 */
package co.jp.tallavia.ui.stamp

import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import co.jp.tallavia.R
import co.jp.tallavia.adapter.GenericAdapter
import co.jp.tallavia.base.BaseFragment
import co.jp.tallavia.databinding.FragmentStampBinding
import co.jp.tallavia.model.stamp.RedeemItem
import co.jp.tallavia.model.stamp.Stamp
import co.jp.tallavia.network.handle.Status
import co.jp.tallavia.ui.chat.utils.getSupportActionbar
import co.jp.tallavia.ui.profile.ProfileSettingFragment
import co.jp.tallavia.utils.SHARING_TEXT
import co.jp.tallavia.utils.custom.OnItemClickListener
import co.jp.tallavia.utils.dialog.ConfirmDialog
import co.jp.tallavia.utils.extensions.getTitleConfig
import co.jp.tallavia.utils.extensions.getUserProfile
import co.jp.tallavia.utils.extensions.isActiveIntroduction
import co.jp.tallavia.utils.extensions.isActiveStamp
import co.jp.tallavia.utils.extensions.isActiveStampPoint
import co.jp.tallavia.utils.extensions.logout
import co.jp.tallavia.utils.extensions.resetMainActivity
import co.jp.tallavia.utils.extensions.showError
import co.jp.tallavia.utils.extensions.setLargeTitleColor
import co.jp.tallavia.utils.extensions.setOnScrollTitleChangeListener
import co.jp.tallavia.utils.extensions.setTextOrHide
import co.jp.tallavia.utils.extensions.show
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class StampFragment : BaseFragment(R.layout.fragment_stamp) {

    /**
     * Assigned in onViewCreated, so onResume, configureActionBar and all the listeners depend on
     * that having run first, or the lateinit access throws.
     */
    lateinit var binding: FragmentStampBinding

    val viewModel by viewModel<StampViewModel>()

    /**
     * Resolved lazily through Koin, with the row layout passed as a parameter when the adapter is
     * first used.
     */
    private val adapterStamp: GenericAdapter<Stamp> by inject {
        parametersOf(R.layout.item_stamp)
    }

    private val adapterRedeem: GenericAdapter<RedeemItem> by inject {
        parametersOf(R.layout.item_redeem)
    }

    override fun onStart() {
        super.onStart()
        hiddenAllActions()
    }

    override fun onViewCreated(dataBinding: ViewDataBinding) {
        binding = dataBinding as FragmentStampBinding
        viewModel.isShowShared.value = SHARING_TEXT.isNotEmpty() && isActiveIntroduction()
        viewModel.isStampActive.value = isActiveStamp()
        viewModel.isIntroductionCodeActive.value = isActiveIntroduction()
        // Stamp points can only be on while stamps themselves are active; otherwise the flag is
        // forced to false whatever isActiveStampPoint returns.
        if (viewModel.isStampActive.value == true) {
            viewModel.isStampPointActive.value = isActiveStampPoint()
        } else {
            viewModel.isStampPointActive.value = false
        }
        binding.viewModel = viewModel
        // The title can be null when no title config exists; it is passed as is to setToolbarTitle
        // and setTextOrHide.
        viewModel.title = requireContext().getTitleConfig()?.stamp
        viewModel.setFragment(this)
        // The visibility is stored in the view model so that onResume can restore the toolbar
        // title to its last state.
        binding.scrollView.setOnScrollTitleChangeListener { isVisible ->
            viewModel.isShowTitle = isVisible
            setToolbarTitleVisible(isVisible)
        }
        configureViews()
    }

    override fun configureViewModel() {
        viewModel.context = context
        viewModel.stamp.observe(this) {
            // Hide the loading indicator shortly after each update
            viewModel.coroutineScope.launch {
                delay(1000)
                viewModel.showLoading(false)
            }
            // The delayed hide above is launched for every status, including LOADING, so the
            // indicator shown here is turned off about a second later whatever the outcome.
            when (it.status) {
                Status.LOADING -> {
                    viewModel.showLoading(true)
                }
                Status.SUCCESS -> {
                    // Both lists come from view model properties rather than from it.data.
                    adapterStamp.setData(viewModel.listStamps)
                    val list = viewModel.listRedeem
                    adapterRedeem.setData(list)
                    binding.tvTitleListRedeem.show(!list.isNullOrEmpty())
                    // A 401 inside a successful response logs the user out and resets the main
                    // activity instead of keeping the screen.
                    if (it.data?.status == 401) {
                        requireContext().logout()
                        requireActivity().resetMainActivity()
                    }
                }
                Status.ERROR -> {
                    // The !! throws if an ERROR result arrives with a null message.
                    showError(message = it.message!!)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.userProfile = getUserProfile()
        binding.viewModel = viewModel
        // Runs on every resume, so coming back from the redeem dialog or settings refetches the
        // stamps.
        viewModel.getStamp()
        setToolbarTitle(viewModel.isShowTitle, viewModel.title)
        showBackButton(true)
    }

    override fun configureActionBar() {
        getSupportActionbar()?.setCustomView(R.layout.actionbar)
        setToolbarTitle(false, viewModel.title)
        binding.header.setTextOrHide(viewModel.title)
        binding.header.setLargeTitleColor()
        showBackButton(true)
        // The avatar is shown when either stamps or introduction codes are active.
        setAvatar(isActiveStamp() || isActiveIntroduction())
    }

    fun configureViews() {
        binding.lifecycleOwner = this
        binding.listStamp.adapter = adapterStamp
        binding.listRedeem.adapter = adapterRedeem
        // Hide the arrows when the list is scrolled to either end
        binding.listRedeem.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if ((binding.listRedeem.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0) {
                    binding.arrowLeft.visibility = View.GONE
                } else {
                    binding.arrowLeft.visibility = View.VISIBLE
                }

                // For example, with 5 items the arrow hides once position 4 is visible; with an
                // empty list both sides are -1, so it is hidden too.
                if ((binding.listRedeem.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == adapterRedeem.itemCount - 1) {
                    binding.arrowRight.visibility = View.GONE
                } else {
                    binding.arrowRight.visibility = View.VISIBLE
                }
            }
        })
        // Snapping leaves one item settled at a time, which keeps the first visible position
        // usable as the current page.
        PagerSnapHelper().attachToRecyclerView(binding.listRedeem)
        binding.arrowLeft.setOnClickListener {
            // This targets the previous item, for example from page 3 to page 2. At page 0 the
            // left arrow is already hidden by the scroll listener.
            binding.listRedeem.layoutManager?.smoothScrollToPosition(
                binding.listRedeem, null, getCurrentPage() - 1
            )
        }
        // Moves forward one item, for example from page 3 to page 4; on the last item this arrow
        // is hidden by the scroll listener.
        binding.arrowRight.setOnClickListener {
            binding.listRedeem.layoutManager?.smoothScrollToPosition(
                binding.listRedeem, null, getCurrentPage() + 1
            )
        }
        adapterRedeem.addOnItemClick(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Items whose used value is 1 ignore taps; every other value opens the dialog.
                if (adapterRedeem.getItem(position).used != 1) {
                    RedeemItemDialogFragment.newInstance(adapterRedeem.getItem(position))
                        .show(childFragmentManager, "RedeemItemDialogFragment")
                }
            }
        })
    }

    /**
     * Returns -1 when no item is laid out, and while scrolling it can be a partly visible earlier
     * item.
     */
    fun getCurrentPage(): Int {
        return (binding.listRedeem.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    override fun onDispose() {
        viewModel.cancel()
    }

    /**
     * OK navigates to account settings with EDIT_PROFILE_KEY set to false; cancel has only a label
     * and no action of its own.
     */
    fun showRegisterDialog() {
        ConfirmDialog.Builder(requireContext())
            .setMessage(getString(R.string.need_login))
            .setTextOk(getString(R.string.register))
            .setOkClick {
                findNavController().navigate(
                    R.id.action_fragment_stamp_to_navigation_account_setting,
                    bundleOf(ProfileSettingFragment.EDIT_PROFILE_KEY to false)
                )
            }
            .setTextCancel(getString(R.string.cancel))
            .create()
            .show()
    }
}
