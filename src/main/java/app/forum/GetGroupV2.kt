/*
 * Sends the getGroupV2 request off the caller's coroutine and reports the outcome to a callback.
 * execute launches in this object's scope, runs onPreExecute, then doInBackground, whose result
 * goes straight to the callback: a GroupResponse, the ErrorMapper result for an ApiMainFalse
 * reply, or false.
 */
package app.forum

import api.calls.GroupResponse
import api.model.ApiMainFalse
import app.api.ApiBase
import errors.ErrorMapper
import app.util.AppEnvironment
import app.util.CallerLogger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public class GetGroupV2 : CoroutineScope {

    var queryParams = HashMap<String, Any>()

    var meta = HashMap<String, String>()

    /**
     * Handed to ErrorMapper only together with an ApiMainFalse reply.
     */
    var errorMessages = HashMap<String, String>()

    private var job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = AppEnvironment().getProvider() + job

    protected suspend fun doInBackground(vararg p0: Int?): Any {
        try {

            // put overwrites the key, so repeated runs still send a single call entry.
            meta.put("call", "getGroupV2")


            // get api
            val api = ApiBase

            val response = api.call(this.queryParams, this.meta)


            if(response is GroupResponse) {
                this.onSuccess()
                CallerLogger().logCallerInfo(null, "-> true apiMain_getGroupV2 -> " + response)
                return response
            } else if (response is ApiMainFalse) {
                CallerLogger().logCallerInfo(null, "-> false apiMain_getGroupV2 -> " + response)
                return ErrorMapper().map(response, errorMessages)
            }

        } catch (e: Exception) {

        }

        // Also reached after any exception, since the catch block falls through here.
        return false
    }


    fun execute(mycallback: (Any) -> Unit) = launch {
        onPreExecute()
        val result = doInBackground()
        mycallback(result)
    }

    fun onSuccess() {

    }

    fun onPreExecute() {

    }
}
