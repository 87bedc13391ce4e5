/*
 * Runs the editForumAnswerV2 call on a coroutine and reports the result to a callback. execute
 * runs onPreExecute, then doInBackground, which stamps the call name into formFields and sends it
 * with params through ApiBase.call. The callback gets the EditForumAnswerResponse, ErrorMapper's
 * value for an ApiMainFalse reply using errorInfo, or false.
 */
package app.forum

import api.model.ApiMainFalse
import api.calls.EditForumAnswerResponse
import app.api.ApiBase
import errors.ErrorMapper
import app.util.AppEnvironment
import app.util.CallerLogger
import java.util.HashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditForumAnswerV2 : CoroutineScope {
    private var job = Job()
    override val coroutineContext: CoroutineContext get() = AppEnvironment().getProvider() + job

    var params = HashMap<String, Any>()
    var formFields = HashMap<String, String>()
    var errorInfo = HashMap<String, String>()

    protected suspend fun doInBackground(vararg params: Int?): Any {
        try {
            formFields["call"] = "editForumAnswerV2"
            // this.params is required because the vararg parameter, also named params, shadows the
            // property inside this method.
            val result = ApiBase.call(this.params, formFields)

            if (result is EditForumAnswerResponse) {
                onSuccess()
                CallerLogger().logCallerInfo(null, "-> true apiMain_editForumAnswerV2 -> $result")
                return result
            } else if (result is ApiMainFalse) {
                CallerLogger().logCallerInfo(null, "-> false apiMain_editForumAnswerV2 -> $result")
                return ErrorMapper().map(result,errorInfo)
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
