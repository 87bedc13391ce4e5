/*
 * Requests the getForumBoostCountV2 endpoint on a coroutine and delivers the outcome to a callback
 * given to execute. That outcome is the GetForumBoostCountResponse on success or the ErrorMapper
 * result for an ApiMainFalse reply. Any other reply or exception gives false. Fill payload,
 * stringParams and extraParams before calling execute, since runRequest reads them.
 */
package app.forum

import api.calls.GetForumBoostCountResponse
import api.model.ApiMainFalse
import app.api.ApiBase
import errors.ErrorMapper
import app.util.AppEnvironment
import app.util.CallerLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class GetForumBoostCountTask : CoroutineScope {
    private var job: Job = Job()

	override val coroutineContext: CoroutineContext
        get() = AppEnvironment().provider
        	.plus(job)

	protected suspend fun runRequest(integers: Array<Int>): Any {
		try {
			this.stringParams["call"] = "getForumBoostCountV2"
			val response: Any = ApiBase.instance.call(this.payload, this.stringParams)
			try {
				when(response) {
				    is GetForumBoostCountResponse -> {
						this.onSuccess()
						CallerLogger().logCallerInfo(null, "-> true apiMain_getForumBoostCountV2 -> $response")
						return response
					}
					is ApiMainFalse -> {
						CallerLogger().logCallerInfo(null, "-> false apiMain_getForumBoostCountV2 -> $response")
						// extraParams reaches ErrorMapper as the error codes used to map this
						// failure reply, so an empty map gives the mapper no codes to apply.
						return ErrorMapper().mapError(responseObject = response, errorCodes = this.extraParams)
					}
				}
			} catch(e: Exception) {
				return false
			}
			// This is reached when the reply matches neither type, so the caller gets false rather
			// than the raw reply.
			return false
		} catch(e: Exception) {
			return false
		}
	}

	fun execute(mycallback: (Any) -> Unit): Job {
		return launch {
			this@GetForumBoostCountTask.onPreExecute()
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
