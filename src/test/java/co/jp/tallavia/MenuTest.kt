package co.jp.tallavia

import android.webkit.WebView
import androidx.core.os.bundleOf
import co.jp.tallavia.ui.event.EventDetailFragment
import co.jp.tallavia.ui.news.detail.MenuDetailFragment
import co.jp.tallavia.ui.news.detail.MenuDetailFragment.Companion.MENU_ID_KEY
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MenuTest : AppTest() {
    private fun openMenu(id: Int): MenuDetailFragment {
        launch()
        navController.navigate(R.id.menuDetailFragment, bundleOf(MENU_ID_KEY to id))
        waitUntil { screen() is MenuDetailFragment }
        return screen() as MenuDetailFragment
    }

    @Test
    fun menuShowsServerTitleAndContentOrServerError() {
        val menu = openMenu(2)
        waitUntil { menu.binding.tvTitle.text == "Dinner menu" }
        assertEquals("<p>Steak.</p>", shadowOf(menu.binding.webView).lastLoadDataWithBaseURL.data)
        openMenu(99)
        waitUntil { ShadowToast.getTextOfLatestToast() == "This menu does not exist." }
    }

    @Suppress("DEPRECATION")
    @Test
    fun onlyNormalLinkOpensEventDetailAndNoneLoadsInPlace() {
        val webView = openMenu(1).binding.webView
        val client = shadowOf(webView).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:shop@tallavia.example"))
        waitUntil { true }
        assertEquals(R.id.menuDetailFragment, navController.currentDestination?.id)
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://tallavia.example/events/1"))
        waitUntil { screen() is EventDetailFragment }
        assertEquals("https://tallavia.example/events/1", (screen()!!.view as WebView).url)
    }
}
