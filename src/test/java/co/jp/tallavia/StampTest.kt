package co.jp.tallavia

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import co.jp.tallavia.model.stamp.RedeemItem
import co.jp.tallavia.ui.MainActivity
import co.jp.tallavia.ui.profile.ProfileSettingFragment.Companion.EDIT_PROFILE_KEY
import co.jp.tallavia.ui.stamp.RedeemItemDialogFragment
import co.jp.tallavia.ui.stamp.StampFragment
import co.jp.tallavia.ui.stamp.StampTutorialDialogFragment
import co.jp.tallavia.utils.USER_ID
import co.jp.tallavia.utils.sessionPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class StampTest : AppTest() {

    private fun StampFragment.redeemItems() = (0 until binding.listRedeem.adapter!!.itemCount).map {
        (binding.listRedeem.adapter as co.jp.tallavia.adapter.GenericAdapter<*>).getItem(it) as RedeemItem
    }

    private fun StampFragment.tapItem(position: Int) {
        waitUntil { binding.listRedeem.findViewHolderForAdapterPosition(position) != null }
        binding.listRedeem.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitUntil { true }
    }

    private fun StampFragment.redeemDialog() =
        childFragmentManager.findFragmentByTag("RedeemItemDialogFragment") as RedeemItemDialogFragment?

    @Test
    fun launchReachesStampScreenWithServerConfig() {
        val stamp = launch()
        assertEquals(R.id.fragment_stamp, navController.currentDestination?.id)
        assertEquals("Stamp card", stamp.binding.header.text)
    }

    @Test
    fun cardShowsServerStampsItemsPointsAndCode() {
        signIn()
        val stamp = launch()
        assertEquals(3, stamp.binding.listStamp.adapter!!.itemCount)
        assertEquals(listOf(0, 1, 0), stamp.redeemItems().map { it.used })
        assertEquals("Points: 30", stamp.binding.tvPoint.text)
        assertEquals("Introduction code: HANA2026", stamp.binding.tvIntroductionCode.text)
        stamp.binding.arrowRight.performClick()
        waitUntil { stamp.getCurrentPage() == 1 }
    }

    @Test
    fun unusedItemIsRedeemedAfterTwoYesAndUsedItemOpensNothing() {
        signIn()
        val stamp = launch()
        stamp.tapItem(0)
        val dialog = stamp.redeemDialog()!!
        dialog.binding.btnYes.performClick()
        waitUntil { dialog.binding.tvConfirm.visibility == View.VISIBLE }
        dialog.binding.btnYes.performClick()
        waitUntil { stamp.redeemDialog() == null && stamp.redeemItems()[0].used == 1 }
        stamp.tapItem(0)
        assertNull(stamp.redeemDialog())
    }

    @Test
    fun guestYesShowsRegisterPromptThatOpensAccountSettings() {
        val stamp = launch()
        stamp.tapItem(0)
        stamp.redeemDialog()!!.binding.btnYes.performClick()
        waitUntil { stamp.redeemDialog() == null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { navController.currentDestination?.id == R.id.navigation_account_setting }
        assertEquals(false, navController.currentBackStackEntry!!.arguments!!.getBoolean(EDIT_PROFILE_KEY, true))
    }

    @Test
    fun tutorialControlShowsServerTutorialText() {
        val stamp = launch()
        stamp.binding.btnTutorial.performClick()
        waitUntil { stamp.childFragmentManager.findFragmentByTag("StampTutorialDialogFragment") != null }
        val tutorial = stamp.childFragmentManager.findFragmentByTag("StampTutorialDialogFragment") as StampTutorialDialogFragment
        assertEquals("Get one stamp per visit; redeem items with your stamps.", tutorial.binding.textview.text)
    }

    @Test
    fun shareControlOpensChooserWithSharingTextAndCode() {
        signIn()
        launch().binding.btnShare.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("Collect stamps at Tallavia with my code!\nHANA2026", text)
    }

    @Test
    fun status401InBodyLogsOutAndResetsMainActivity() {
        signIn("unknown-token")
        launch()
        waitUntil { USER_ID == null }
        assertTrue(activity.sessionPreferences().all.isEmpty())
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
