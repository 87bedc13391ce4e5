package app.bravavia

import t8.c

/**
 * Builds a new c_2 from call's c, d and e plus content.
 */
suspend fun save(call: a_2): a_2 {
    // Content is read through e(), which is passed on unchanged.
    val content = call.e().b().a().c()
    return c_2(call.c(), call.d(), call.e(), content)
}
