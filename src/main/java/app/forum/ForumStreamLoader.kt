/*
 * Fetches the forum stream with ApiBase.call inside a coroutine and reports the result through a
 * callback. execute calls onStart, awaits doInBackground, and then passes its value on. The value
 * is an ApiMainGetForumStreamV2, the ErrorMapper result for an ApiMainFalse reply, or false, so
 * callers must check its type.
 */
package app.forum

import app.api.ApiBase
import api.model.ApiMainFalse
import api.calls.ApiMainGetForumStreamV2
import errors.ErrorMapper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.util.AppEnvironment
import app.util.CallerLogger

class ForumStreamLoader : CoroutineScope {

    private var job: Job = Job()
    var queryParams: HashMap<String, Any> = hashMapOf()
    var meta: HashMap<String, String> = hashMapOf()
    var errorMessages: HashMap<String, String> = hashMapOf()

    /**
     * If ApiBase.call throws, the first catch returns false before anything is logged. If logging
     * or ErrorMapper throws, the second catch also returns false, so false covers both cases.
     */
    protected suspend fun doInBackground(vararg unit: Int?): Any? {
        var mycallb: Any? = false
        try {
            this.meta["call"] = "getForumStreamV2"
            mycallb = ApiBase.call(this.queryParams, this.meta)
        } catch (exception: Exception) {
            return false
        }
        try {
            if (mycallb is ApiMainGetForumStreamV2) {
                onSuccess()
                CallerLogger().logCallerInfo(null, "-> true apiMain_getForumStreamV2 -> ${mycallb}")
                return mycallb
            } else if (mycallb is ApiMainFalse) {
                CallerLogger().logCallerInfo(null, "-> false apiMain_getForumStreamV2 -> ${mycallb}")
                return ErrorMapper().map(mycallb, errorMessages)
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }

    fun execute(mycallback: (Any?) -> Unit): Job = launch {
        onStart()
        val result = doInBackground()
        mycallback(result)
    }

    fun onSuccess() = Unit
    fun onStart() = Unit


    /**
     * Each read builds a new AppEnvironment and combines its provider with the shared job.
     */
    override val coroutineContext: CoroutineContext
        get() = AppEnvironment().getProvider() + job

}
