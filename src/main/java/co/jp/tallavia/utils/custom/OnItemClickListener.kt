/*
 * Callback for a tap on a list row, with the tapped view and the row's adapter position.
 */
package co.jp.tallavia.utils.custom

import android.view.View

interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
}
