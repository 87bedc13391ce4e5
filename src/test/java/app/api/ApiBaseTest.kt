package app.api

import api.calls.ApiMainGetForumThreadCascadeV2
import api.calls.GetForumGroupsResponse
import api.model.ApiInvalidParams
import api.model.ApiMainFalse
import com.velvetia.android.TestServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** Replies of the stub server decoded through ApiBase.call: one of each shape the forum and message jobs use. */
@RunWith(RobolectricTestRunner::class)
class ApiBaseTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = TestServer.fresh()
        server.store.sessions["session-anna"] = 1
    }

    private fun call(name: String, vararg form: Pair<String, Any>, session: String = "session-anna") =
        runBlocking { ApiBase.call(hashMapOf<String, Any>("sessionID" to session, *form), hashMapOf("call" to name)) }

    @Test
    fun decodesAList() {
        val reply = call("getForumGroupsV2") as GetForumGroupsResponse
        assertEquals(listOf("General", "Groups"), reply.data.map { it.name })
        assertEquals(listOf("Chat", "Books"), reply.data[0].mains.map { it.titel })
    }

    @Test
    fun decodesANestedCascade() {
        val reply = call("getForumThreadCascadeV2", "forum_threadid" to "200", "type" to "1") as ApiMainGetForumThreadCascadeV2
        val answer = reply.data.answers.single()
        assertEquals("Hello everyone!", answer.antwort)
        assertEquals(listOf("Hi Bea!"), answer.comment.map { it.comment })
    }

    @Test
    fun decodesAProblemIntoApiMainFalse() {
        val expected = ApiMainFalse("about:blank", "session lost", 401, listOf(ApiInvalidParams("11011001", "session lost", "", "", "")))
        assertEquals(expected, call("getForumGroupsV2", session = "expired"))
    }
}
