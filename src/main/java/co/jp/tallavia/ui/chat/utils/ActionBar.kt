/*
 * Gets the support action bar, or null when the fragment is detached or its host is not an
 * AppCompatActivity.
 */
package co.jp.tallavia.ui.chat.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun Fragment.getSupportActionbar() = (activity as? AppCompatActivity)?.supportActionBar
