package co.jp.tallavia

import co.jp.tallavia.network.handle.Status
import co.jp.tallavia.repositoty.StampRepository
import co.jp.tallavia.utils.TOKEN
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

class BackendTest : AppTest() {

    @Test
    fun refusedOrFailedCallGivesErrorWithMessage() {
        val repository = GlobalContext.get().get<StampRepository>()
        TOKEN = "hanako-token"
        val refused = runBlocking { repository.useRedeemItem(2) }
        assertEquals(Status.ERROR, refused.status)
        assertEquals("This item has already been used.", refused.message)
        stopServer()
        val failed = runBlocking { repository.getStamp() }
        assertEquals(Status.ERROR, failed.status)
        assertTrue(failed.message!!.isNotEmpty())
    }
}
