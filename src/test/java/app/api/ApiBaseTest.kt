/*
 * Runs ApiBase.call against a freshly reset test server and compares the decoded refusal with an
 * expected ApiMainFalse.
 */
package app.api

import api.model.ApiInvalidParams
import api.model.ApiMainFalse
import com.velvetia.android.TestServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A refused V2 call (application/problem+json) decoded through ApiBase.call. */
@RunWith(RobolectricTestRunner::class)
class ApiBaseTest {
    @Before
    fun start() {
        TestServer.fresh()
    }

    @Test
    fun decodesAProblemIntoApiMainFalse() {
        val expected = ApiMainFalse("about:blank", "session lost", 401, listOf(ApiInvalidParams("11011001", "session lost", "", "", "")))
        // A fresh store knows no session called expired, so the test expects a refusal with the
        // session-lost code and status 401.
        val reply = runBlocking { ApiBase.call(hashMapOf<String, Any>("sessionID" to "expired"), hashMapOf("call" to "getForumGroupsV2")) }
        assertEquals(expected, reply)
    }
}
