/*
 * Collects the call's parameters through the setters; execute then launches a coroutine that
 * merges the files into the base params, calls ApiBase and hands one result to the callback. The
 * setters must all be called before execute, because the maps are read only inside the coroutine.
 */
package requests

import api.calls.AddComplaintCall
import api.model.ApiMainFalse
import app.api.ApiBase
import app.util.AppEnvironment
import app.util.CallerLogger
import errors.ErrorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Sends a complaint (addComplaintV2): the base params plus the complaint fields, with the files
 * as file parts. The callback gets AddComplaintCall, the mapped ApiError, or false.
 */
class ComplaintRequest : CoroutineScope {

    /**
     * Part of coroutineContext, so every coroutine launched by execute is a child of this job.
     */
    private var job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = AppEnvironment().getProvider() + job

    private var params = HashMap<String, Any>()
    private var stringParams = HashMap<String, String>()
    private var files = HashMap<String, ByteArray>()

    fun getParams() = params

    fun setBaseParams(p: HashMap<String, Any>) { params = p }

    fun setStringParams(p: HashMap<String, String>) { stringParams = p }

    fun setFiles(f: HashMap<String, ByteArray>) { files = f }

    protected suspend fun doInBackground(): Any {
        try {
            // Adds the files to the very map passed to setBaseParams, so the caller's map gains
            // the file entries.
            params.putAll(files)
            val result = ApiBase.call(params, hashMapOf("call" to "addComplaintV2"))
            if (result is AddComplaintCall) {
                CallerLogger().logCallerInfo(null, "-> true apiMain_addComplaintV2 -> $result")
                return result
            }
            if (result is ApiMainFalse) {
                CallerLogger().logCallerInfo(null, "-> false apiMain_addComplaintV2 -> $result")
                // stringParams serves as the message table for the mapped error.
                return ErrorMapper().mapError(result, stringParams)
            }
        } catch (error: Exception) { }
        // Reached on any exception and on a reply of neither expected type.
        return false
    }

    fun execute(mycallback: (Any) -> Unit): Job {
        return launch {
            // The callback runs inside the launched coroutine, on the dispatcher that
            // AppEnvironment provides.
            mycallback(doInBackground())
        }
    }
}
