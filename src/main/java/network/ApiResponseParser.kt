/*
 * Walks the invalid params in order and keys each param's two-entry map by its position.
 */
package network

import api.model.ApiMainFalse

/**
 * Turns a failed V2 reply into the map VelvetiaApp.buildErrorFeedback reads: one entry per invalid
 * param, holding its "errorCode" and, as "errorStr", the text stored under "MSG_" + that code in
 * strings, else the server's reason.
 */
class ApiResponseParser {
    fun parse(response: ApiMainFalse, strings: HashMap<String, String>): HashMap<Int, HashMap<String, String>> {
        val result = HashMap<Int, HashMap<String, String>>()
        for ((index, param) in response.invalidParams.withIndex()) {
            // Index 0 is the first param. A code with no MSG_ string falls back to the server's
            // reason, and an empty param list gives an empty map.
            result[index] = hashMapOf("errorCode" to param.name, "errorStr" to (strings["MSG_" + param.name] ?: param.reason))
        }
        return result
    }
}
