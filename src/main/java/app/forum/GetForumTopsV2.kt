/*
 * Runs the getForumTopsV2 API request in a coroutine and passes the outcome to a callback. execute
 * launches on the AppEnvironment dispatcher combined with this instance's Job, runs prepare, then
 * doInBackground, which puts the call name into stringParams and forwards both maps to
 * ApiBase.call. The callback receives the ApiMainGetForumTopsV2 response, the ErrorMapper output
 * for an ApiMainFalse, or false for exceptions and other types.
 */
package app.forum

import api.calls.ApiMainGetForumTopsV2
import api.model.ApiMainFalse
import app.api.ApiBase
import app.util.AppEnvironment
import app.util.CallerLogger
import errors.ErrorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class GetForumTopsV2 : CoroutineScope {
    private val job: Job = Job()
    lateinit var parameters: HashMap<String, Any>
    lateinit var stringParams: HashMap<String, String>
    /**
     * Given to ErrorMapper with an ApiMainFalse result; it starts empty, so entries must be added
     * before execute.
     */
    var extras: HashMap<String, String> = HashMap()

    constructor() {
        parameters = HashMap()
        this.stringParams = HashMap()
    }

    protected suspend fun doInBackground(vararg integers: Int?): Any? {
        val result: Any?
        try {
            stringParams.put("call", "getForumTopsV2")
            result = ApiBase.call(this.parameters, this.stringParams)
        } catch (e2: Exception) {
            return false
        }
        try {
            if (result is ApiMainGetForumTopsV2) {
                onSuccess()
                CallerLogger().logCallerInfo(null, "-> true apiMain_getForumTopsV2 -> $result")
                return result
            } else if (result is ApiMainFalse) {
                CallerLogger().logCallerInfo(null, "-> false apiMain_getForumTopsV2 -> $result")
                return ErrorMapper().map(result, extras)
            }
        } catch (e: Exception) {
        }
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

    /**
     * A new AppEnvironment is built on each read, while the Job stays the same for the instance's
     * lifetime, so every coroutine launched by execute is a child of it.
     */
    override val coroutineContext: CoroutineContext
        get() = AppEnvironment().dispatcher() + job

}
