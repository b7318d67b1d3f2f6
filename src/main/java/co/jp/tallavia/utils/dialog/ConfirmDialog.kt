/*
 * Builds a confirmation AlertDialog step by step, with an optional action on its positive button.
 */
package co.jp.tallavia.utils.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

class ConfirmDialog {
    class Builder(context: Context) {
        private val builder = AlertDialog.Builder(context)
        private var okClick = {}

        fun setMessage(message: String) = apply { builder.setMessage(message) }
        /**
         * The handler reads okClick only when tapped, so setOkClick works whether it is called
         * before or after setTextOk.
         */
        fun setTextOk(text: String) = apply { builder.setPositiveButton(text) { _, _ -> okClick() } }
        fun setOkClick(click: () -> Unit) = apply { okClick = click }
        /**
         * A null listener just dismisses the dialog.
         */
        fun setTextCancel(text: String) = apply { builder.setNegativeButton(text, null) }
        fun create() = builder.create()
    }
}
