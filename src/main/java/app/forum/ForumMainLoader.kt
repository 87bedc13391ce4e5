/*
 * Loads the forum main data through ApiBase.call on a coroutine and delivers one result to the
 * callback passed to execute. The caller fills queryParams and meta first, and doInBackground adds
 * the call name to meta. The callback gets an ApiMainGetForumMainV2 on success, the ErrorMapper
 * output for an ApiMainFalse reply, or false for any other reply or any thrown exception.
 */
package app.forum

import app.api.ApiBase
import api.model.ApiMainFalse
import api.calls.ApiMainGetForumMainV2
import errors.ErrorMapper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.util.AppEnvironment
import app.util.CallerLogger

class ForumMainLoader : CoroutineScope {

    private var job: Job = Job()
    var queryParams: HashMap<String, Any> = hashMapOf()
    var meta: HashMap<String, String> = hashMapOf()
    var errorMessages: HashMap<String, String> = hashMapOf()

    /**
     * This is declared as non-null Any, which is why execute takes an (Any) -> Unit callback.
     */
    protected suspend fun doInBackground(vararg unit: Int?): Any {
        var mycallb: Any? = false
        try {
            this.meta["call"] = "getForumMainV2"
            mycallb = ApiBase.call(this.queryParams, this.meta)
        } catch (exception: Exception) {
            return false
        }
        try {
            if (mycallb is ApiMainGetForumMainV2) {
                onSuccess()
                CallerLogger().logCallerInfo(null,"-> true apiMain_getForumMainV2 -> ${mycallb}")
                return mycallb
            } else if (mycallb is ApiMainFalse) {
                CallerLogger().logCallerInfo(null,"-> false apiMain_getForumMainV2 -> ${mycallb}")
                return ErrorMapper().map(mycallb, errorMessages)
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }

    /**
     * onStart, the request and the callback run in that order inside one launched coroutine, so
     * the callback runs on the context that coroutineContext builds.
     */
    fun execute(mycallback: (Any) -> Unit): Job = launch {
        onStart()
        val result = doInBackground()
        mycallback(result)
    }

    fun onSuccess() = Unit
    fun onStart() = Unit


    override val coroutineContext: CoroutineContext
        get() = AppEnvironment().getProvider() + job

}
