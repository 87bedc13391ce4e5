/*
 * Sends the delGroupUserV2 call through ApiBase on a coroutine and passes the outcome to the
 * callback given to execute. queryParams and meta are read when the launched coroutine runs, not
 * when execute is called. A DelGroupUserResponse is returned unchanged after the onSuccess hook.
 * An ApiMainFalse reply is mapped by ErrorMapper with errorMessages.
 */
package app.forum

import api.model.ApiMainFalse
import api.calls.DelGroupUserV2 as DelGroupUserResponse
import app.api.ApiBase
import errors.ErrorMapper
import app.util.AppEnvironment
import app.util.CallerLogger
import java.util.HashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DelGroupUserV2 : CoroutineScope {
    private var job = Job()
    override val coroutineContext: CoroutineContext get() = AppEnvironment().getProvider() + job

    var queryParams = HashMap<String, Any>()
    var meta = HashMap<String, String>()
    var errorMessages = HashMap<String, String>()

    protected suspend fun doInBackground(vararg params: Int?): Any {
        try {
            meta["call"] = "delGroupUserV2"
            val result = ApiBase.call(this.queryParams, meta)

            if (result is DelGroupUserResponse) {
                onSuccess()
                CallerLogger().logCallerInfo(null, "-> true apiMain_delGroupUserV2 -> $result")
                return result
            } else if (result is ApiMainFalse) {
                CallerLogger().logCallerInfo(null, "-> false apiMain_delGroupUserV2 -> $result")
                return ErrorMapper().map(result,errorMessages)
            }
        } catch (e: Exception) {
            // any failure is reported as false
        }
        // Reached after an exception or a reply of any other type.
        return false
    }

    fun onPreExecute() {}
    fun onSuccess() {}

    fun execute(mycallback: (Any) -> Unit) = launch {
        onPreExecute()
        val result = doInBackground()
        mycallback(result)
    }
}
