/*
 * Issues the setForumDownvoteRemoveV2 API call on a coroutine and reports its outcome through a
 * callback. Each execute call launches a new child of this instance's Job and runs onPreExecute,
 * then doInBackground. The callback then gets either the SetForumDownvoteRemoveCall reply, the
 * ErrorMapper result for an ApiMainFalse reply, or false.
 */
package app.forum

import api.calls.SetForumDownvoteRemoveCall
import api.model.ApiMainFalse
import app.api.ApiBase
import errors.ErrorMapper
import app.util.AppEnvironment
import app.util.CallerLogger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public class SetForumDownvoteRemoveV2 : CoroutineScope {

    var params = HashMap<String, Any>()

    var query = HashMap<String, String>()

    var options = HashMap<String, String>()

    private var job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = AppEnvironment().getProvider() + job

    protected suspend fun doInBackground(vararg p0: Int?): Any? {
        try {

            // put replaces any previous call value, so the map holds one entry for it across
            // repeated runs.
            query.put("call", "setForumDownvoteRemoveV2")


            // get api
            val api = ApiBase

            val response = api.call(this.params, this.query)


            if(response is SetForumDownvoteRemoveCall) {
                this.onSuccess()
                CallerLogger().logCallerInfo(null, "-> true apiMain_setForumDownvoteRemoveV2 -> " + response)
                return response
            } else if (response is ApiMainFalse) {
                CallerLogger().logCallerInfo(null, "-> false apiMain_setForumDownvoteRemoveV2 -> " + response)
                return ErrorMapper().map(response, options)
            }

        } catch (e: Exception) {

        }

        // An exception from ApiBase or ErrorMapper also ends here, because the empty catch lets
        // control fall through.
        return false
    }


    fun execute(mycallback: (Any?) -> Unit) = launch {
        onPreExecute()
        val result = doInBackground()
        mycallback(result)
    }

    fun onSuccess() {

    }

    fun onPreExecute() {

    }
}
