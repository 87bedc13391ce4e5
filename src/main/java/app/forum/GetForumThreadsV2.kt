/*
 * Runs the getForumThreadsV2 API request in a coroutine and hands the outcome to a callback.
 * execute launches on the AppEnvironment dispatcher plus this instance's Job, runs prepare, then
 * doInBackground, which adds the call name to stringParams and sends both maps through
 * ApiBase.call. The callback gets the ApiMainGetForumThreadsV2 response, the ErrorMapper result
 * for an ApiMainFalse, or false on an exception or any other type.
 */
package app.forum

import api.calls.ApiMainGetForumThreadsV2
import api.model.ApiMainFalse
import app.api.ApiBase
import app.util.AppEnvironment
import app.util.CallerLogger
import errors.ErrorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class GetForumThreadsV2 : CoroutineScope {
    private val job: Job = Job()
    lateinit var parameters: HashMap<String, Any>
    lateinit var stringParams: HashMap<String, String>
    var extras: HashMap<String, String> = HashMap()

    constructor() {
        parameters = HashMap()
        this.stringParams = HashMap()
    }

    protected suspend fun doInBackground(vararg integers: Int?): Any? {
        val result: Any?
        try {
            // The put replaces any "call" entry the caller left in stringParams, so this class
            // always sends getForumThreadsV2.
            stringParams.put("call", "getForumThreadsV2")
            result = ApiBase.call(this.parameters, this.stringParams)
        } catch (e2: Exception) {
            return false
        }
        try {
            if (result is ApiMainGetForumThreadsV2) {
                onSuccess()
                CallerLogger().logCallerInfo(null, "-> true apiMain_getForumThreadsV2 -> $result")
                return result
            } else if (result is ApiMainFalse) {
                CallerLogger().logCallerInfo(null, "-> false apiMain_getForumThreadsV2 -> $result")
                return ErrorMapper().map(result, extras)
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * The callback runs inside the launched coroutine, so it executes on the AppEnvironment
     * dispatcher.
     */
    fun execute(mycallback: (Any?) -> Unit): Job = launch {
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
