/*
 * Sends the setForumAboV2 request in a coroutine and passes its outcome to a callback. execute
 * runs onPreExecute and then doInBackground, which stamps query with the call name, sends params
 * and query through ApiBase and returns a SetForumAboCall, the ErrorMapper result for an
 * ApiMainFalse reply, or false.
 */
package app.forum

import api.calls.SetForumAboCall
import api.model.ApiMainFalse
import app.api.ApiBase
import errors.ErrorMapper
import app.util.AppEnvironment
import app.util.CallerLogger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public class SetForumAboV2 : CoroutineScope {

    var params = HashMap<String, Any>()

    var query = HashMap<String, String>()

    var options = HashMap<String, String>()

    private var job: Job = Job()

    /**
     * Recomputed on each access: a new AppEnvironment provider combined with this instance's
     * single Job, the parent of every coroutine launched here.
     */
    override val coroutineContext: CoroutineContext
        get() = AppEnvironment().getProvider() + job

    protected suspend fun doInBackground(vararg p0: Int?): Any? {
        try {

            query.put("call", "setForumAboV2")


            // get api
            val api = ApiBase

            val response = api.call(this.params, this.query)


            // onSuccess runs first and receives no arguments, so hook code cannot read the reply.
            if(response is SetForumAboCall) {
                this.onSuccess()
                CallerLogger().logCallerInfo(null, "-> true apiMain_setForumAboV2 -> " + response)
                return response
            } else if (response is ApiMainFalse) {
                CallerLogger().logCallerInfo(null, "-> false apiMain_setForumAboV2 -> " + response)
                return ErrorMapper().map(response, options)
            }

        } catch (e: Exception) {

        }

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
