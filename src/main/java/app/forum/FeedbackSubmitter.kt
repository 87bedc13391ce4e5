/*
 * Sends a feedback entry through ApiBase on a coroutine and hands the outcome to a callback.
 * Callers fill payload, fields and headers first, then call execute, which runs doInBackground and
 * passes on its result: the reply itself on success, a mapped error for ApiMainFalse, or false
 * otherwise.
 */
package app.forum

import api.calls.AddFeedbackCall
import api.model.ApiMainFalse
import app.api.ApiBase
import app.util.AppEnvironment
import app.util.CallerLogger
import errors.ErrorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class FeedbackSubmitter: CoroutineScope {

    private var job: Job = Job()
    /**
     * Rebuilt on every access from the provider context plus the single job, so each coroutine
     * started by execute is a child of that one job.
     */
    override val coroutineContext: CoroutineContext
        get() = AppEnvironment().getProvider() + job

    var payload = HashMap<String,Any>()
    var fields = HashMap<String,String>()
    var headers = HashMap<String, String>()

    // Returns the API result, the mapped error, or false on failure
    protected suspend fun doInBackground(vararg params: Int?): Any {

        try {
            // Overwrites any call key the caller put in fields, so this operation name always
            // wins.
            fields["call"] = "addFeedbackV2"
            val result = ApiBase.call(payload, fields)
            try {

                if (result is AddFeedbackCall) {
                    onSubmitted()
                    CallerLogger().logCallerInfo(
                        null,
                        "-> true apiMain_addFeedbackV2 -> $result"
                    )
                    return result
                }
                if (result is ApiMainFalse) {
                    CallerLogger().logCallerInfo(
                        null,
                        "-> false apiMain_addFeedbackV2 -> $result"
                    )
                    // The headers map is used only here for error mapping and is never sent with
                    // the request.
                    return ErrorMapper().mapError(result, headers)
                }

            } catch (error: Exception) { }

            return false
        } catch (error: Exception) {
            return false
        }

    }

    fun onSubmitted() {
    }

    fun reset() {

    }

    fun execute(mycallback: (Any) -> Unit):Job {
        return launch {
            reset()
            val result = doInBackground()
            mycallback(result)
        }
    }
}
