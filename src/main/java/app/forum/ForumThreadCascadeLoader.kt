/*
 * Requests the forum thread cascade through ApiBase.call on a coroutine and hands the outcome to
 * the callback given to execute. queryParams and meta are set by the caller, and errorMessages is
 * passed to ErrorMapper when the reply is an ApiMainFalse. A successful
 * ApiMainGetForumThreadCascadeV2 is returned unchanged, and every other outcome, including
 * exceptions, yields false.
 */
package app.forum

import app.api.ApiBase
import api.model.ApiMainFalse
import api.calls.ApiMainGetForumThreadCascadeV2
import errors.ErrorMapper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.util.AppEnvironment
import app.util.CallerLogger

class ForumThreadCascadeLoader : CoroutineScope {

    private var job: Job = Job()
    var queryParams: HashMap<String, Any> = hashMapOf()
    var meta: HashMap<String, String> = hashMapOf()
    var errorMessages: HashMap<String, String> = hashMapOf()

    protected suspend fun doInBackground(vararg unit: Int?): Any? {
        var mycallb: Any? = false
        try {
            // The "call" key is set on every run, so reusing a loader keeps the same call name in
            // meta.
            this.meta["call"] = "getForumThreadCascadeV2"
            mycallb = ApiBase.call(this.queryParams, this.meta)
        } catch (exception: Exception) {
            return false
        }
        try {
            if (mycallb is ApiMainGetForumThreadCascadeV2) {
                onSuccess()
                CallerLogger().logCallerInfo(null,"-> true apiMain_getForumThreadCascadeV2 -> ${mycallb}")
                return mycallb
            } else if (mycallb is ApiMainFalse) {
                CallerLogger().logCallerInfo(null,"-> false apiMain_getForumThreadCascadeV2 -> ${mycallb}")
                return ErrorMapper().map(mycallb, errorMessages)
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }

    /**
     * The returned Job belongs to this single request. Cancelling it cancels only this child, and
     * the shared parent job stays usable.
     */
    fun execute(mycallback: (Any?) -> Unit): Job = launch {
        onStart()
        val result = doInBackground()
        mycallback(result)
    }

    /**
     * Both hooks do nothing here. onSuccess runs only for an ApiMainGetForumThreadCascadeV2 reply,
     * before it is logged.
     */
    fun onSuccess() = Unit
    fun onStart() = Unit


    override val coroutineContext: CoroutineContext
        get() = AppEnvironment().getProvider() + job

}
