package co.jp.tallavia

import co.jp.tallavia.repositoty.StampRepository
import co.jp.tallavia.utils.TOKEN
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.koin.core.context.GlobalContext

class BackendTest : AppTest() {
    @Test
    fun refusedOrFailedCallGivesErrorWithMessage() {
        val repository = GlobalContext.get().get<StampRepository>()
        TOKEN = "hanako-token"
        assertEquals("This item has already been used.", runBlocking { repository.useRedeemItem(2) }.message)
        stopServer()
        val failed = runBlocking { repository.getStamp() }
        assertNull(failed.data)
        assertEquals(true, failed.message?.contains("Failed to connect"))
    }
}
