/*
 * Runs the forum-groups API request on a coroutine and hands its outcome to a callback. execute
 * launches in this scope and calls onStart, then doInBackground, which tags meta with the call
 * name and sends queryParams and meta through ApiBase.call. A GetForumGroupsResponse is returned
 * as is, an ApiMainFalse is passed through ErrorMapper with errorMessages, and any other reply or
 * exception becomes false.
 */
package app.forum

import app.api.ApiBase
import api.model.ApiMainFalse
import api.calls.GetForumGroupsResponse
import errors.ErrorMapper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.util.AppEnvironment
import app.util.CallerLogger

class ForumGroupsLoader : CoroutineScope {

    /**
     * Each launch from execute becomes a child of this one job, because coroutineContext adds it
     * on every read.
     */
    private var job: Job = Job()
    var queryParams: HashMap<String, Any> = hashMapOf()
    var meta: HashMap<String, String> = hashMapOf()
    var errorMessages: HashMap<String, String> = hashMapOf()

    protected suspend fun doInBackground(vararg unit: Int?): Any? {
        var mycallb: Any? = false
        try {
            // This overwrites any "call" entry the caller put in meta; other meta entries are sent
            // unchanged.
            this.meta["call"] = "getForumGroupsV2"
            mycallb = ApiBase.call(this.queryParams, this.meta)
        } catch (exception: Exception) {
            return false
        }
        try {
            if (mycallb is GetForumGroupsResponse) {
                onSuccess()
                CallerLogger().logCallerInfo(null,"-> true apiMain_getForumGroupsV2 -> ${mycallb}")
                return mycallb
            } else if (mycallb is ApiMainFalse) {
                CallerLogger().logCallerInfo(null,"-> false apiMain_getForumGroupsV2 -> ${mycallb}")
                return ErrorMapper().map(mycallb, errorMessages)
            }else {
                CallerLogger().logCallerInfo(null,"-> false something")
                println("test")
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


    override val coroutineContext: CoroutineContext
        get() = AppEnvironment().getProvider() + job

}
