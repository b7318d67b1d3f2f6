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
        navController.navigate(R.id.menuDetailFragment, bundleOf(MENU_ID_KEY to id))
        waitUntil { screen() is MenuDetailFragment }
        return screen() as MenuDetailFragment
    }

    @Test
    fun menuShowsServerTitleAndContentOrServerError() {
        launch()
        val menu = openMenu(1)
        waitUntil { menu.binding.tvTitle.text == "Lunch menu" }
        assertTrue(shadowOf(menu.binding.webView).lastLoadDataWithBaseURL.data.startsWith("<p>Pasta and salad."))
        openMenu(99)
        waitUntil { ShadowToast.getTextOfLatestToast() == "This menu does not exist." }
    }

    @Test
    fun onlyNormalLinkOpensEventDetailAndNoLinkLoadsInPlace() {
        launch()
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
