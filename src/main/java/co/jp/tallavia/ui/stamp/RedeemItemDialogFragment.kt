/*
 * Shows a confirmation dialog for redeeming the RedeemItem passed in through the arguments, and
 * drives RedeemItemViewModel from its buttons. Tapping Yes sends a guest to the parent's register
 * dialog, shows the confirmation on the first tap, and starts the redeem request on the second.
 * The observer reacts to each state of useRedeem: it shows the loader, closes the dialog and
 * refreshes the parent on success, or shows an error. The dialog must be built with newInstance
 * and hosted by a StampFragment.
 */
package co.jp.tallavia.ui.stamp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import co.jp.tallavia.R
import co.jp.tallavia.base.BaseDialogFragment
import co.jp.tallavia.databinding.FragmentDialogRedeemItemBinding
import co.jp.tallavia.model.stamp.RedeemItem
import co.jp.tallavia.network.handle.Status
import co.jp.tallavia.utils.USER_ID
import co.jp.tallavia.utils.extensions.logout
import co.jp.tallavia.utils.extensions.resetMainActivity
import co.jp.tallavia.utils.extensions.showError
import org.koin.androidx.viewmodel.ext.android.viewModel

class RedeemItemDialogFragment : BaseDialogFragment() {

    private val viewModel by viewModel<RedeemItemViewModel>()

    lateinit var binding: FragmentDialogRedeemItemBinding

    /**
     * Read again from the arguments on each access, so it throws if the fragment was created
     * without newInstance putting a RedeemItem under "item".
     */
    val redeemItem get() = requireArguments().getSerializable("item") as RedeemItem

    companion object {
        fun newInstance(redeemItem: RedeemItem): RedeemItemDialogFragment {
            val fragment = RedeemItemDialogFragment()
            fragment.arguments = bundleOf("item" to redeemItem)
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_dialog_redeem_item,
            container,
            false
        )
        // Binding must be assigned before configureViews and configureViewModel run, because both
        // use the lateinit binding.
        binding.item = redeemItem
        configureViews()
        configureViewModel()
        return binding.root
    }

    fun configureViews() {
        binding.lifecycleOwner = this

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        binding.btnNo.setOnClickListener {
            dismiss()
        }

        // The parent casts here and in the observer need this dialog to be a child of
        // StampFragment, or they throw ClassCastException.
        binding.btnYes.setOnClickListener {
            if (USER_ID == null) {
                dismiss()
                (parentFragment as StampFragment).showRegisterDialog()
            } else if (!viewModel.isShowConfirm) {
                // First tap shows the confirmation, second tap redeems
                viewModel.isShowConfirm = true
                binding.isShow = true
            } else {
                viewModel.useRedeemItem(redeemItem.id)
            }
        }
    }

    fun configureViewModel() {
        viewModel.useRedeem.observe(this) {
            // Hides the loader on every emission, so only the LOADING branch leaves it visible.
            showLoading(false)
            when (it.status) {
                Status.LOADING -> {
                    showLoading(true)
                }
                // An expired token comes back as SUCCESS with 401 in the response body, so the
                // check runs after the dialog is dismissed.
                Status.SUCCESS -> {
                    dismiss()
                    (parentFragment as StampFragment).onResume()
                    //if token expired
                    if (it.data?.status == 401) {
                        requireContext().logout()
                        requireActivity().resetMainActivity()
                    }
                }
                Status.ERROR -> {
                    showError(message = it.message!!)
                }
            }
        }
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden loader takes no layout space.
     */
    fun showLoading(isShow: Boolean) {
        binding.loading.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
