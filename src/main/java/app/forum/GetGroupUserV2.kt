/*
 * Runs the getGroupUserV2 API request in a coroutine and passes the outcome to a callback. execute
 * launches on the AppEnvironment dispatcher combined with this instance's Job, runs the empty
 * prepare hook, then doInBackground, which adds the call name to meta and sends queryParams and
 * meta through ApiBase.call. A successful GroupUserResponse also triggers the empty onSuccess hook
 * before it is returned. The callback receives whatever doInBackground yields, in the same
 * coroutine.
 */
package app.forum

import api.calls.GroupUserResponse
import api.model.ApiMainFalse
import app.api.ApiBase
import app.util.AppEnvironment
import app.util.CallerLogger
import errors.ErrorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class GetGroupUserV2 : CoroutineScope {
    private val job: Job = Job()
    lateinit var queryParams: HashMap<String, Any>
    /**
     * Carries the call name added in doInBackground along with any entries the caller sets, and
     * goes to ApiBase.call as the second map.
     */
    lateinit var meta: HashMap<String, String>
    var errorMessages: HashMap<String, String> = HashMap()

    constructor() {
        queryParams = HashMap()
        this.meta = HashMap()
    }

    /**
     * A GroupUserResponse is returned as is, and ApiMainFalse goes through ErrorMapper with
     * errorMessages. Exceptions and unexpected types yield false.
     */
    protected suspend fun doInBackground(vararg integers: Int?): Any {
        val result: Any?
        try {
            // Fixed per class, overriding any "call" entry already in meta.
            meta.put("call", "getGroupUserV2")
            result = ApiBase.call(this.queryParams, this.meta)
        } catch (e2: Exception) {
            return false
        }
        try {
            if (result is GroupUserResponse) {
                onSuccess()
                CallerLogger().logCallerInfo(null, "-> true apiMain_getGroupUserV2 -> $result")
                return result
            } else if (result is ApiMainFalse) {
                CallerLogger().logCallerInfo(null, "-> false apiMain_getGroupUserV2 -> $result")
                return ErrorMapper().map(result, errorMessages)
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * The callback takes non-null Any, matching doInBackground's return type.
     */
    fun execute(mycallback: (Any) -> Unit): Job = launch {
        prepare()
        val callback = arrayOf<Int>()
        val result = doInBackground(*callback)
        mycallback(result)
    }

    fun onSuccess() {}

    fun prepare() {}

    override val coroutineContext: CoroutineContext
        get() = AppEnvironment().dispatcher() + job

}
