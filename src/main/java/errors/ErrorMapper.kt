/*
 * Builds an ApiError from a refused reply, with one message line per invalid param and a relogin
 * flag; map is the same call under another name.
 */
package errors

import api.model.ApiMainFalse

/**
 * Turns an ApiMainFalse into the ApiError the screens show. The text of each invalid param is the
 * string that errorCodes (VelvetiaApp.buildStringResources()) holds under "MSG_" + its code, else
 * the server's reason; code 11011001 (session lost) asks for a relogin.
 */
class ErrorMapper {
    fun mapError(responseObject: ApiMainFalse, errorCodes: HashMap<String, String>): ApiError {
        val params = responseObject.invalidParams
        // Two params give two lines joined by a newline; no params give an empty message.
        val message = params.joinToString("\n") { errorCodes["MSG_" + it.name] ?: it.reason }
        // True when any param carries that code, whatever its position in the list.
        return ApiError(params.any { it.name == "11011001" }, message, params)
    }

    fun map(responseObject: ApiMainFalse, errorCodes: HashMap<String, String>) = mapError(responseObject, errorCodes)
}
