package co.jp.tallavia.base

import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment()
