/*
 * Runs the getForumThreadV2 API request in a coroutine and hands the outcome to a callback.
 * execute launches on the AppEnvironment dispatcher joined with this instance's Job, calls the
 * empty prepare hook, then doInBackground, which adds the call name to stringParams and passes
 * both maps to ApiBase.call. The callback receives the ApiMainGetForumThreadV2 response, the
 * ErrorMapper output for an ApiMainFalse, or false otherwise.
 */
package app.forum

import api.calls.ApiMainGetForumThreadV2
import api.model.ApiMainFalse
import app.api.ApiBase
import app.util.AppEnvironment
import app.util.CallerLogger
import errors.ErrorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class GetForumThreadV2 : CoroutineScope {
    private val job: Job = Job()
    /**
     * Passed to ApiBase.call as is, so callers fill it before execute.
     */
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
            stringParams.put("call", "getForumThreadV2")
            result = ApiBase.call(this.parameters, this.stringParams)
        } catch (e2: Exception) {
            return false
        }
        try {
            if (result is ApiMainGetForumThreadV2) {
                onSuccess()
                CallerLogger().logCallerInfo(null, "-> true apiMain_getForumThreadV2 -> $result")
                return result
            } else if (result is ApiMainFalse) {
                CallerLogger().logCallerInfo(null, "-> false apiMain_getForumThreadV2 -> $result")
                return ErrorMapper().map(result, extras)
            }
        } catch (e: Exception) {
        }
        // Reached when the result is neither expected type, or when logging or mapping throws,
        // since the catch above swallows the exception.
        return false
    }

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
