package co.jp.tallavia

import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import co.jp.tallavia.adapter.GenericAdapter
import co.jp.tallavia.model.stamp.RedeemItem
import co.jp.tallavia.ui.MainActivity
import co.jp.tallavia.ui.profile.ProfileSettingFragment.Companion.EDIT_PROFILE_KEY
import co.jp.tallavia.ui.stamp.RedeemItemDialogFragment
import co.jp.tallavia.ui.stamp.StampFragment
import co.jp.tallavia.ui.stamp.StampTutorialDialogFragment
import co.jp.tallavia.utils.USER_ID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class StampTest : AppTest() {
    @Suppress("UNCHECKED_CAST")
    private fun StampFragment.used() = (binding.listRedeem.adapter as GenericAdapter<RedeemItem>).run { (0 until itemCount).map { getItem(it).used } }

    private fun StampFragment.tapItem(): RedeemItemDialogFragment? {
        waitUntil { binding.listRedeem.getChildAt(0) != null }
        binding.listRedeem.getChildAt(0).performClick()
        waitUntil { true }
        return childFragmentManager.findFragmentByTag("RedeemItemDialogFragment") as RedeemItemDialogFragment?
    }

    @Test
    fun launchShowsServerCardAndArrowsPageIt() {
        assertEquals("Stamp card", launch().binding.header.text)
        signIn("hanako-token")
        val stamp = launch()
        assertEquals(R.id.fragment_stamp, navController.currentDestination?.id)
        assertEquals(3, stamp.binding.listStamp.adapter!!.itemCount)
        assertEquals(listOf(0, 1, 0), stamp.used())
        assertEquals("Points: 30", stamp.binding.tvPoint.text)
        assertEquals("Introduction code: HANA2026", stamp.binding.tvIntroductionCode.text)
        stamp.binding.arrowRight.performClick()
        waitUntil { stamp.getCurrentPage() == 1 }
    }

    @Test
    fun unusedItemIsUsedAfterTwoYesThenOpensNothing() {
        signIn("hanako-token")
        val stamp = launch()
        val dialog = stamp.tapItem()!!
        dialog.binding.btnYes.performClick()
        waitUntil { dialog.binding.tvConfirm.visibility == View.VISIBLE }
        dialog.binding.btnYes.performClick()
        waitUntil { stamp.used()[0] == 1 }
        assertNull(stamp.tapItem())
    }

    @Test
    fun guestYesShowsRegisterPromptLeadingToAccountSettings() {
        launch().tapItem()!!.binding.btnYes.performClick()
        waitUntil { true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
        waitUntil { navController.currentDestination?.id == R.id.navigation_account_setting }
        assertEquals(false, navController.currentBackStackEntry!!.arguments!!.getBoolean(EDIT_PROFILE_KEY, true))
    }

    @Test
    fun tutorialControlShowsServerTutorial() {
        val stamp = launch()
        stamp.binding.btnTutorial.performClick()
        waitUntil { stamp.childFragmentManager.fragments.isNotEmpty() }
        val tutorial = stamp.childFragmentManager.fragments[0] as StampTutorialDialogFragment
        assertEquals("One stamp a visit; redeem items with them.", tutorial.binding.textview.text)
    }

    @Test
    fun shareControlOpensChooserWithSharingTextAndCode() {
        signIn("hanako-token")
        launch().binding.btnShare.performClick()
        val chooser = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Collect stamps at Tallavia with my code!\nHANA2026", chooser.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun status401InBodyLogsOutAndResetsMainActivity() {
        signIn("unknown-token")
        launch()
        waitUntil { USER_ID == null }
        assertEquals(mapOf<String, Any>(), activity.getSharedPreferences("session", 0).all)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
