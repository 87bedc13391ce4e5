package app.bravavia

import io.ktor.client.call.HttpClientCall
import io.ktor.client.call.save as saveCall

/**
 * Builds a new saved call from call's client, request and response plus content.
 */
suspend fun save(call: HttpClientCall): HttpClientCall {
    // Ktor's SavedHttpCall constructor is internal; its public save() reads the content once and
    // builds the same call from client, request, response and content.
    return call.saveCall()
}
