/*
 * Sends the editForumThreadV2 API call on a coroutine and hands the outcome to a callback. Callers
 * fill payload, stringParams and extraParams, then call execute. execute runs onPreExecute, sends
 * the request through ApiBase and passes back one of three results: the typed response, the
 * ErrorMapper result for an ApiMainFalse reply, or false.
 */
package app.forum

import api.calls.EditForumThreadResponse
import api.model.ApiMainFalse
import app.api.ApiBase
import errors.ErrorMapper
import app.util.AppEnvironment
import app.util.CallerLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class EditForumThreadTask : CoroutineScope {
    private var job: Job = Job()

	override val coroutineContext: CoroutineContext
        get() = AppEnvironment().provider
        	.plus(job)

	protected suspend fun runRequest(integers: Array<Int>): Any {
		try {
			// This overwrites any "call" entry the caller put in stringParams, so the request
			// always names this endpoint.
			this.stringParams["call"] = "editForumThreadV2"
			val response: Any = ApiBase.instance.call(this.payload, this.stringParams)
			try {
				when(response) {
				    is EditForumThreadResponse -> {
						this.onSuccess()
						CallerLogger().logCallerInfo(null, "-> true apiMain_editForumThreadV2 -> $response")
						return response
					}
					is ApiMainFalse -> {
						CallerLogger().logCallerInfo(null, "-> false apiMain_editForumThreadV2 -> $response")
						return ErrorMapper().mapError(responseObject = response, errorCodes = this.extraParams)
					}
				}
			} catch(e: Exception) {
				return false
			}
			// A response that is neither type returns false, the same as a thrown exception.
			return false
		} catch(e: Exception) {
			return false
		}
	}

	fun execute(mycallback: (Any) -> Unit): Job {
		return launch {
			this@EditForumThreadTask.onPreExecute()
			val integers = arrayOf<Int>()
			val response = runRequest(integers)
			mycallback(response)
		}
	}

	var payload: HashMap<String, Any> = HashMap()
	var stringParams: HashMap<String, String> = HashMap()
	var extraParams: HashMap<String, String> = HashMap()

	open fun onSuccess() {
	}

	open fun onPreExecute() {
	}

}
