/*
 * Runs a getForumGroupsSearchV2 request on a coroutine and returns the result to the caller
 * through a callback. execute calls onPreExecute, then runRequest. runRequest tags stringParams
 * with the call name, sends it with payload through ApiBase, and sorts the reply. A
 * GetForumGroupsSearchResponse triggers onSuccess, an ApiMainFalse goes to ErrorMapper, and
 * anything else becomes false.
 */
package app.forum

import api.calls.GetForumGroupsSearchResponse
import api.model.ApiMainFalse
import app.api.ApiBase
import errors.ErrorMapper
import app.util.AppEnvironment
import app.util.CallerLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class GetForumGroupsSearchTask : CoroutineScope {
    private var job: Job = Job()

	override val coroutineContext: CoroutineContext
        get() = AppEnvironment().provider
        	.plus(job)

	protected suspend fun runRequest(integers: Array<Int>): Any {
		try {
			this.stringParams["call"] = "getForumGroupsSearchV2"
			val response: Any = ApiBase.instance.call(this.payload, this.stringParams)
			try {
				when(response) {
				    is GetForumGroupsSearchResponse -> {
						this.onSuccess()
						CallerLogger().logCallerInfo(null, "-> true apiMain_getForumGroupsSearchV2 -> $response")
						return response
					}
					is ApiMainFalse -> {
						CallerLogger().logCallerInfo(null, "-> false apiMain_getForumGroupsSearchV2 -> $response")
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

	/**
	 * The callback runs inside the launched coroutine after runRequest completes, in the context
	 * from coroutineContext. The returned Job lets the caller wait on or cancel this one run.
	 */
	fun execute(mycallback: (Any) -> Unit): Job {
		return launch {
			this@GetForumGroupsSearchTask.onPreExecute()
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
