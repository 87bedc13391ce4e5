/*
 * Fetches getForumAboV2 from the API in a coroutine launched by execute, then reports the result
 * through the caller's callback. The three maps are set by the caller beforehand: payload and
 * stringParams go to ApiBase, and extraParams serves as the error codes for ErrorMapper. onSuccess
 * fires only when a GetForumAboResponse arrives.
 */
package app.forum

import api.calls.GetForumAboResponse
import api.model.ApiMainFalse
import app.api.ApiBase
import errors.ErrorMapper
import app.util.AppEnvironment
import app.util.CallerLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class GetForumAboTask : CoroutineScope {
    private var job: Job = Job()

	/**
	 * The getter builds the context anew from AppEnvironment's provider on each read, always
	 * joined to this task's single job, so every launch from this task runs under that one job.
	 */
	override val coroutineContext: CoroutineContext
        get() = AppEnvironment().provider
        	.plus(job)

	protected suspend fun runRequest(integers: Array<Int>): Any {
		try {
			this.stringParams["call"] = "getForumAboV2"
			val response: Any = ApiBase.instance.call(this.payload, this.stringParams)
			try {
				when(response) {
				    is GetForumAboResponse -> {
						this.onSuccess()
						CallerLogger().logCallerInfo(null, "-> true apiMain_getForumAboV2 -> $response")
						return response
					}
					is ApiMainFalse -> {
						CallerLogger().logCallerInfo(null, "-> false apiMain_getForumAboV2 -> $response")
						return ErrorMapper().mapError(responseObject = response, errorCodes = this.extraParams)
					}
				}
			} catch(e: Exception) {
				return false
			}
			return false
		} catch(e: Exception) {
			return false
		}
	}

	fun execute(mycallback: (Any) -> Unit): Job {
		return launch {
			this@GetForumAboTask.onPreExecute()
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
