/*
 * Sends the call that removes a forum upvote and passes the outcome to a callback from a
 * coroutine. execute launches doInBackground on the context made from AppEnvironment's provider
 * plus this object's job. The callback sees the typed reply, an ErrorMapper result built with
 * options, or false.
 */
package app.forum

import api.calls.SetForumUpvoteRemoveV2
import api.model.ApiMainFalse
import app.api.ApiBase
import app.util.AppEnvironment
import app.util.CallerLogger
import errors.ErrorMapper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Sent by ForumAnswerAdapter.removeUpvote; its UpvoteRemoveCallback handles the
 * SetForumUpvoteRemoveV2 reply, so this request asks for setForumUpvoteRemoveV2.
 */
class UpvoteRemoveRequest : CoroutineScope {

    var params = HashMap<String, Any>()

    var query = HashMap<String, String>()

    var options = HashMap<String, String>()

    private var job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = AppEnvironment().getProvider() + job

    protected suspend fun doInBackground(): Any? {
        try {
            // Written into query on every run, so any call entry the caller put there is
            // overwritten before sending.
            query.put("call", "setForumUpvoteRemoveV2")
            val response = ApiBase.call(this.params, this.query)
            if (response is SetForumUpvoteRemoveV2) {
                CallerLogger().logCallerInfo(null, "-> true apiMain_setForumUpvoteRemoveV2 -> " + response)
                return response
            } else if (response is ApiMainFalse) {
                CallerLogger().logCallerInfo(null, "-> false apiMain_setForumUpvoteRemoveV2 -> " + response)
                return ErrorMapper().map(response, options)
            }
        } catch (e: Exception) {
        }
        // Any exception or unexpected reply type ends here as false.
        return false
    }

    fun execute(mycallback: (Any?) -> Unit) = launch {
        mycallback(doInBackground())
    }
}
