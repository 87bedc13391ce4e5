/*
 * Sends a forum upvote call and hands the outcome to a callback from a coroutine. Callers fill
 * params, query and options, then call execute. The callback gets the SetForumUpvoteV2 reply, an
 * ErrorMapper result for an ApiMainFalse reply, or false.
 */
package app.forum

import api.calls.SetForumUpvoteV2
import api.model.ApiMainFalse
import app.api.ApiBase
import app.util.AppEnvironment
import app.util.CallerLogger
import errors.ErrorMapper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UpvoteRequest : CoroutineScope {

    var params = HashMap<String, Any>()

    var query = HashMap<String, String>()

    var options = HashMap<String, String>()

    private var job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = AppEnvironment().getProvider() + job

    protected suspend fun doInBackground(): Any? {
        try {
            query.put("call", "setForumUpvoteV2")
            val response = ApiBase.call(this.params, this.query)
            if (response is SetForumUpvoteV2) {
                CallerLogger().logCallerInfo(null, "-> true apiMain_setForumUpvoteV2 -> " + response)
                return response
            } else if (response is ApiMainFalse) {
                CallerLogger().logCallerInfo(null, "-> false apiMain_setForumUpvoteV2 -> " + response)
                return ErrorMapper().map(response, options)
            }
        } catch (e: Exception) {
        }
        // Exceptions are swallowed and end here, as does any other reply type.
        return false
    }

    fun execute(mycallback: (Any?) -> Unit) = launch {
        mycallback(doInBackground())
    }
}
