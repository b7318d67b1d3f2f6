package co.jp.tallavia.utils.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A message with an OK button that runs the given click and a cancel button that closes it. */
class ConfirmDialog(private val dialog: AlertDialog) {

    fun show() = dialog.show()

    class Builder(private val context: Context) {
        private var message = ""
        private var textOk = ""
        private var textCancel = ""
        private var okClick: () -> Unit = {}

        fun setMessage(message: String) = apply { this.message = message }

        fun setTextOk(text: String) = apply { textOk = text }

        fun setOkClick(click: () -> Unit) = apply { okClick = click }

        fun setTextCancel(text: String) = apply { textCancel = text }

        fun create() = ConfirmDialog(
            AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(textOk) { _, _ -> okClick() }
                .setNegativeButton(textCancel, null)
                .create()
        )
    }
}
