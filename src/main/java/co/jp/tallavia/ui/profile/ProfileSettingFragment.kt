package co.jp.tallavia.ui.profile

import androidx.fragment.app.Fragment

/** The account settings destination; EDIT_PROFILE_KEY false opens it for registration rather than editing. */
class ProfileSettingFragment : Fragment() {
    companion object {
        const val EDIT_PROFILE_KEY = "edit_profile_key"
    }
}
