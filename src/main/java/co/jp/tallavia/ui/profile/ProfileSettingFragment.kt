/*
 * Holds the argument key of the profile setting screen; the tests expect it to be false when a
 * guest is sent there to register.
 */
package co.jp.tallavia.ui.profile

import androidx.fragment.app.Fragment

class ProfileSettingFragment : Fragment() {
    companion object {
        const val EDIT_PROFILE_KEY = "edit_profile_key"
    }
}
