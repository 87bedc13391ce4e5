/*
 * Performs the setForumBoostV2 API call inside a coroutine and delivers the result to a
 * caller-supplied callback. The call name is written into query, params and query go to ApiBase,
 * and the reply is returned unchanged when it is a SetForumBoostCall, mapped through ErrorMapper
 * with options when it is ApiMainFalse, and returned as false otherwise.
 */
package app.forum

import api.calls.SetForumBoostCall
import api.model.ApiMainFalse
import app.api.ApiBase
import errors.ErrorMapper
import app.util.AppEnvironment
import app.util.CallerLogger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public class SetForumBoostV2 : CoroutineScope {

    var params = HashMap<String, Any>()

    var query = HashMap<String, String>()

    /**
     * Used only to map an ApiMainFalse reply, and empty unless the caller fills it.
     */
    var options = HashMap<String, String>()

    private var job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = AppEnvironment().getProvider() + job

    protected suspend fun doInBackground(vararg p0: Int?): Any? {
        try {

            query.put("call", "setForumBoostV2")


            // get api
            val api = ApiBase

            val response = api.call(this.params, this.query)


            if(response is SetForumBoostCall) {
                this.onSuccess()
                CallerLogger().logCallerInfo(null, "-> true apiMain_setForumBoostV2 -> " + response)
                return response
            } else if (response is ApiMainFalse) {
                CallerLogger().logCallerInfo(null, "-> false apiMain_setForumBoostV2 -> " + response)
                return ErrorMapper().map(response, options)
            }

        } catch (e: Exception) {

        }

        return false
    }


    /**
     * The callback runs inside the launched coroutine, on whatever dispatcher the provider
     * supplies, after doInBackground finishes.
     */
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
