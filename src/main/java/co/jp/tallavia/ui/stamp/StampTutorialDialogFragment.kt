/*
 * Shows a dialog with fixed tutorial text from STAMP_TUTORIAL and a close icon that dismisses it.
 * It has no view model and no arguments.
 */
package co.jp.tallavia.ui.stamp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import co.jp.tallavia.R
import co.jp.tallavia.base.BaseDialogFragment
import co.jp.tallavia.databinding.FragmentDialogStampTutorialBinding
import co.jp.tallavia.utils.STAMP_TUTORIAL

class StampTutorialDialogFragment : BaseDialogFragment() {

    lateinit var binding: FragmentDialogStampTutorialBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_dialog_stamp_tutorial,
            container,
            false
        )

        // Runs after inflation because configureViews uses the lateinit binding.
        configureViews()
        return binding.root
    }

    private fun configureViews() {
        binding.lifecycleOwner = this

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        // Sets the text directly instead of through data binding, so the text is set each time the
        // view is created.
        binding.textview.text = STAMP_TUTORIAL
    }
}
