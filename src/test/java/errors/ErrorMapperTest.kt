/*
 * Checks ErrorMapper on a 400 reply built from invalid-param codes, each with the server reason
 * "reason <code>". A code's text comes from the strings map under MSG_ plus the code, else from
 * the server reason, and the texts are joined by newlines. The code 11011001 alone marks the error
 * as needing a relogin.
 */
package errors

import api.model.ApiInvalidParams
import api.model.ApiMainFalse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ErrorMapperTest {
    private fun reply(vararg codes: String) =
        ApiMainFalse("about:blank", "error", 400, codes.map { ApiInvalidParams(it, "reason $it", "", "", "") })

    @Test
    fun takesEachTextFromTheStringsByCodeElseTheServerReason() {
        val error = ErrorMapper().mapError(reply("10261001", "10999999"), hashMapOf("MSG_10261001" to "Members only"))
        assertEquals("Members only\nreason 10999999", error.errorMessage)
        assertFalse(error.isReloginRequired)
    }

    @Test
    fun asksForAReloginWhenTheSessionIsLost() {
        assertTrue(ErrorMapper().map(reply("11011001"), hashMapOf()).isReloginRequired)
    }
}
