/*
 * Sends one multipart POST per request to a fixed REST endpoint and turns the reply into a typed
 * result object. call is the entry point: it derives a user-agent string from the post options,
 * builds the query URL from the URL options and the form body from the post options, retries only
 * on EOFException, and hands the outcome to parseResponse. For JSON replies, parseResponse picks a
 * deserializer by the "call" entry of the URL options; problem replies and exceptions are wrapped
 * in an ApiMainFalse. One lazily built HttpClient and the userAgent field are shared by every
 * call.
 */
package app.api

import api.model.ApiInvalidParams
import api.model.ApiMainFalse
import api.calls.AddComplaintCall
import api.calls.AddFeedbackCall
import api.calls.AddForumAnswerCall
import api.calls.AddForumCommentV2
import api.calls.AddForumThreadV2
import api.calls.AddGroupUserV2
import api.calls.AddMessageImageV2
import api.calls.ApiMainGetForumMainV2
import api.calls.ApiMainGetForumStreamV2
import api.calls.ApiMainGetForumThreadCascadeV2
import api.calls.ApiMainGetForumThreadV2
import api.calls.ApiMainGetForumThreadsV2
import api.calls.ApiMainGetForumTopsV2
import api.calls.DelGroupUserV2
import api.calls.DelMessagesV2
import api.calls.EditForumAnswerResponse
import api.calls.EditForumCommentResponse
import api.calls.EditForumThreadResponse
import api.calls.GetForumAboResponse
import api.calls.GetForumBoostCountResponse
import api.calls.GetForumGroupsResponse
import api.calls.GetForumGroupsSearchResponse
import api.calls.GroupResponse
import api.calls.GroupUserResponse
import api.calls.SendMessageResponse
import api.calls.ServerTimeResponse
import api.calls.SetForumAboCall
import api.calls.SetForumBoostCall
import api.calls.SetForumDownvoteCall
import api.calls.SetForumDownvoteRemoveCall
import api.calls.SetForumUpvoteRemoveV2
import api.calls.SetForumUpvoteV2
import app.util.CallerLogger
import app.util.CrashReporter
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.observer.ResponseObserver
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.ParametersBuilder
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.Url
import io.ktor.http.content.PartData
import io.ktor.http.contentType
import java.io.EOFException
import kotlinx.serialization.json.Json

/**
 * Holds no state beyond the userAgent field and the lazily created client, both shared by every
 * caller of the object.
 */
object ApiBase {
    /**
     * Returns the object itself, so ApiBase.instance and ApiBase name the same singleton.
     */
    val instance get() = this

    /**
     * Overwritten at the start of each call with the device string from getDevice; it keeps its
     * default text until the first call.
     */
    var userAgent = "ktor default agent"
        private set

    /**
     * Built on first access; in call that access comes after userAgent has been set, so the first
     * call's device string is what the client sees.
     */
    private val client by lazy {
        HttpClient {
            install(UserAgent) {
                // The configuration block runs once, when the client is built, so the header keeps
                // the userAgent value of that moment; for example a device string " - platform:
                // android" gives the agent "ktor - platform: android", and later changes to
                // userAgent do not reach the header.
                agent = "ktor$userAgent"
            }
            install(ResponseObserver) {
                // Logs the numeric status of every response, success or not, before the caller
                // reads the body.
                onResponse { response ->
                    CallerLogger().log(null, "-> HTTP status: " + response.status.value)
                }
            }

            HttpResponseValidator {
                // Only prints the call attributes; it neither throws nor rejects any response.
                validateResponse { response ->
                    println(response.call.attributes)
                }
            }
        }
    }

    /**
     * Maps the outcome of one request to a result object and returns Any, so callers must cast to
     * the type they expect. type is the content subtype of the reply, postOptions is the map whose
     * "call" entry selects the deserializer (call passes its URL options here), and e is the
     * failure, if any. With e null the body is decoded; with e set the body is ignored and an
     * ApiMainFalse describing the error is built. Decoding errors are not caught here and
     * propagate to the caller.
     */
    private fun parseResponse(type: String?, status: Int, postOptions: HashMap<String, String>, body: String, e: Exception?): Any {
        if (e == null) {
            CallerLogger().log(null, "-> no exception")
            // "json" is the subtype of application/json, and "problem+json" below is the subtype
            // of application/problem+json.
            if (type == "json") {
                CallerLogger().log(null, "-> json response: " + body)

                // Each branch decodes with the default Json configuration, so a body that does not
                // match the target serializer throws instead of returning. A "call" value with no
                // branch here, or no "call" entry at all, falls out of the when to the empty
                // ApiMainFalse after this block.
                when {
                    // Example: URL options {"call": "addFeedbackV2"} with an application/json
                    // reply decode the body into an AddFeedbackCall.
                    postOptions["call"] == "addFeedbackV2" -> {
                        CallerLogger().log(null, "-> json addFeedbackV2")
                        val obj = Json.decodeFromString(AddFeedbackCall.Serializer.INSTANCE, body)
                        return obj
                    }
                    postOptions["call"] == "sendMessageV2" -> {
                        CallerLogger().log(null, "-> json sendMessageV2")
                        val obj = Json.decodeFromString(SendMessageResponse.Serializer.INSTANCE, body)
                        return obj
                    }
                    postOptions["call"] == "delMessagesV2" -> {
                        CallerLogger().log(null, "-> json delMessagesV2")
                        val obj = Json.decodeFromString(DelMessagesV2.Serializer.INSTANCE, body)
                        return obj
                    }
                    postOptions["call"] == "addMessageImageV2" -> {
                        CallerLogger().log(null, "-> json delMessagesV2")
                        val obj = Json.decodeFromString(AddMessageImageV2.Serializer.INSTANCE, body)
                        return obj
                    }
                    postOptions["call"] == "getForumGroupsV2" -> {
                        CallerLogger().log(null, "-> json getForumGroupsV2")
                        val result = Json.decodeFromString(GetForumGroupsResponse.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "getForumThreadsV2" -> {
                        CallerLogger().log(null, "-> json getForumThreadsV2")
                        val result = Json.decodeFromString(ApiMainGetForumThreadsV2.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "getForumMainV2" -> {
                        CallerLogger().log(null, "-> json getForumMainV2")
                        val result = Json.decodeFromString(ApiMainGetForumMainV2.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "getForumThreadV2" -> {
                        CallerLogger().log(null, "-> json getForumThreadV2")
                        val result = Json.decodeFromString(ApiMainGetForumThreadV2.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "getForumThreadCascadeV2" -> {
                        CallerLogger().log(null, "-> json getForumThreadCascadeV2 " + body)
                        val result = Json.decodeFromString(ApiMainGetForumThreadCascadeV2.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "getServerTimeV2" -> {
                        CallerLogger().log(null, "-> json ApiMainGetServerTimeV2")
                        val result = Json.decodeFromString(ServerTimeResponse.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "setForumUpvoteV2" -> {
                        CallerLogger().log(null, "-> json ApiMainSetForumUpvoteV2")
                        val result = Json.decodeFromString(SetForumUpvoteV2.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "setForumDownvoteV2" -> {
                        CallerLogger().log(null, "-> json ApiMainSetForumDownvoteV2")
                        val result = Json.decodeFromString(SetForumDownvoteCall.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "setForumUpvoteRemoveV2" -> {
                        CallerLogger().log(null, "-> json ApiMainSetForumUpvoteRemoveV2")
                        val result = Json.decodeFromString(SetForumUpvoteRemoveV2.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "setForumDownvoteRemoveV2" -> {
                        CallerLogger().log(null, "-> json ApiMainSetForumDownvoteRemoveV2")
                        val result = Json.decodeFromString(SetForumDownvoteRemoveCall.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "setForumBoostV2" -> {
                        CallerLogger().log(null, "-> json ApiMainSetForumBoostV2")
                        val result = Json.decodeFromString(SetForumBoostCall.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "getForumBoostCountV2" -> {
                        CallerLogger().log(null, "-> json ApiMainGetForumBoostCountV2")
                        val result = Json.decodeFromString(GetForumBoostCountResponse.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "addForumCommentV2" -> {
                        CallerLogger().log(null, "-> json ApiMainAddForumCommentV2")
                        val result = Json.decodeFromString(AddForumCommentV2.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "addForumAnswerV2" -> {
                        CallerLogger().log(null, "-> json ApiMainAddForumAnswerV2")
                        val result = Json.decodeFromString(AddForumAnswerCall.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "addForumThreadV2" -> {
                        CallerLogger().log(null, "-> json ApiMainAddForumThreadV2")
                        val result = Json.decodeFromString(AddForumThreadV2.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "editForumAnswerV2" -> {
                        CallerLogger().log(null, "-> json ApiMainEditForumAnswerV2")
                        val result = Json.decodeFromString(EditForumAnswerResponse.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "editForumCommentV2" -> {
                        CallerLogger().log(null, "-> json ApiMainEditForumCommentV2")
                        val result = Json.decodeFromString(EditForumCommentResponse.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "editForumThreadV2" -> {
                        CallerLogger().log(null, "-> json ApiMainEditForumThreadV2")
                        val result = Json.decodeFromString(EditForumThreadResponse.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "getGroupV2" -> {
                        CallerLogger().log(null, "-> json ApiMainGetGroupV2")
                        val result = Json.decodeFromString(GroupResponse.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "getGroupUserV2" -> {
                        CallerLogger().log(null, "-> json ApiMainGetGroupUserV2")
                        val result = Json.decodeFromString(GroupUserResponse.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "addGroupUserV2" -> {
                        CallerLogger().log(null, "-> json ApiMainAddGroupUserV2")
                        val result = Json.decodeFromString(AddGroupUserV2.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "delGroupUserV2" -> {
                        CallerLogger().log(null, "-> json ApiMainDelGroupUserV2")
                        val result = Json.decodeFromString(DelGroupUserV2.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "getForumGroupsSearchV2" -> {
                        CallerLogger().log(null, "-> json ApiMainGetForumGroupsSearchV2")
                        val result = Json.decodeFromString(GetForumGroupsSearchResponse.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "getForumStreamV2" -> {
                        CallerLogger().log(null, "-> json ApiMainGetForumStreamV2")
                        val result = Json.decodeFromString(ApiMainGetForumStreamV2.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "addComplaintV2" -> {
                        CallerLogger().log(null, "-> json ApiMainAddComplaintV2")
                        val result = Json.decodeFromString(AddComplaintCall.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "getForumTopsV2" -> {
                        CallerLogger().log(null, "-> json ApiMainGetForumTopsV2")
                        val result = Json.decodeFromString(ApiMainGetForumTopsV2.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "getForumAboV2" -> {
                        CallerLogger().log(null, "-> json ApiMainGetForumAboV2")
                        val result = Json.decodeFromString(GetForumAboResponse.Serializer.INSTANCE, body)
                        return result
                    }
                    postOptions["call"] == "setForumAboV2" -> {
                        CallerLogger().log(null, "-> json ApiMainSetForumAboV2")
                        val result = Json.decodeFromString(SetForumAboCall.Serializer.INSTANCE, body)
                        return result
                    }
                }
            } else if (type == "problem+json") {
                // Problem replies carry their own error fields in the body; only the HTTP status
                // is taken from the response rather than from the body.
                CallerLogger().log(null, "-> json problem")
                val result = Json.decodeFromString(ApiMainFalse.ApiMainFalseSerializer.INSTANCE, body).apply {
                    setStatus(status)
                }
                return result
            }
            // Reached for a JSON reply with an unknown "call" value and for any other content
            // type, including a reply with no Content-Type (type null); the result is a default
            // ApiMainFalse with no status set here.
            return ApiMainFalse()

        } else if (e is ResponseException) {
            // ResponseException carries the response, so its real HTTP status is kept, and the
            // message becomes the single invalid-params entry named "exception".
            CallerLogger().log(null, "-> response exception")
            val mainFalse = ApiMainFalse().apply {
                setTitle("exception")
                setStatus(e.response.status.value)
                this.invalidParams = listOf(ApiInvalidParams("exception", e.message.toString(), "", "", ""))
            }
            return mainFalse
        }
        // Any other exception has no response, so status is fixed at 0 whatever status the caller
        // passed in; the 900 that call passes from its outer handler is dropped here.
        CallerLogger().log(null, "-> internal exception")
        val mainFalse = ApiMainFalse().apply {
            setTitle("exception")
            setStatus(0)
            CallerLogger().log(null, "-> internal exception:" + e.message)
            // If e.message is null, toString turns it into the text "null" rather than failing.
            this.invalidParams = listOf(ApiInvalidParams("exception", e.message.toString(), "", "", ""))
        }
        return mainFalse
    }

    private fun buildUrl(options: HashMap<String, String>): String {
        val parameterBuilder = ParametersBuilder()
        options.forEach {
            parameterBuilder.append(it.key, it.value)
        }
        // The path segments are fixed; only the query string varies between calls.
        val builder = URLBuilder(
            protocol = URLProtocol.HTTPS,
            host = "api.example",
            pathSegments = listOf("api", "rest", "app.php"),
            parameters = parameterBuilder.build()
        )
        // The system property velvetia.server (a base URL) replaces scheme, host and port.
        System.getProperty("velvetia.server")?.let { Url(it) }?.let { builder.protocol = it.protocol; builder.host = it.host; builder.port = it.port }
        // The string is built twice, once for the log and once for the return, and both come from
        // the same builder state.
        CallerLogger().log(null, "-> url:" + builder.buildString())
        return builder.buildString()
    }

    /**
     * Builds the user-agent suffix from six listed keys whose values are Strings, each adding " -
     * key: value". Example: {"platform": "android", "version": "3"} gives " - platform: android -
     * version: 3", or the same two parts in the other order, since HashMap order is not fixed.
     * Unlisted keys and non-String values are skipped, and with none of the listed keys present
     * the result is the empty string.
     */
    private fun getDevice(options: HashMap<String, Any>): String {
        var returnValue = ""
        options.forEach {
            when (it.key) {
                "version" -> {
                    val value = it.value
                    if (value is String) {
                        returnValue += " - " + it.key + ": " + value
                    }
                }
                "app_version_code" -> {
                    val value = it.value
                    if (value is String) {
                        returnValue += " - " + it.key + ": " + value
                    }
                }
                "app_version_name" -> {
                    val value = it.value
                    if (value is String) {
                        returnValue += " - " + it.key + ": " + value
                    }
                }
                "platform_device" -> {
                    val value = it.value
                    if (value is String) {
                        returnValue += " - " + it.key + ": " + value
                    }
                }
                "platform_version" -> {
                    val value = it.value
                    if (value is String) {
                        returnValue += " - " + it.key + ": " + value
                    }
                }
                "platform" -> {
                    val value = it.value
                    if (value is String) {
                        returnValue += " - " + it.key + ": " + value
                    }
                }
            }

        }
        return returnValue
    }

    /**
     * Turns every post option into one multipart part named by its map key. The same map also
     * feeds getDevice, so device keys are sent as form fields as well.
     */
    private fun buildFormData(postOptions: HashMap<String, Any>): List<PartData> {
        return formData {
            postOptions.forEach {
                val key = it.key
                val dataPart = it.value
                // Byte arrays are sent as file parts labelled image/jpeg whatever their content,
                // with the map key used as both the field name and the file name.
                if (dataPart is ByteArray) {
                    val n = key
                    append(key, dataPart, Headers.build {
                        append(HttpHeaders.ContentType, "image/jpeg")
                        append(HttpHeaders.ContentDisposition, "filename=$n")
                    })
                } else if (dataPart is String) {
                    // Strings and Ints become plain form fields; an Int is sent as its decimal
                    // text.
                    append(key, dataPart)
                } else if (dataPart is Int) {
                    append(key, dataPart)
                } else {
                    // Any other value type, such as Long or Boolean, is only logged and is left
                    // out of the request, so the server never receives that key.
                    CallerLogger().log(null, "!!!! ApiBase -- POST DataType Value WRONG !!!!!")
                    CallerLogger().log(null, "!!!! ApiBase -- POST DataType Value WRONG !!!!!")
                    CallerLogger().log(null, "!!!! ApiBase -- POST DataType Value WRONG !!!!!")
                }
            }
        }
    }

    /**
     * Public entry point. postOptions supplies the multipart body and the device fields for the
     * user agent; options supplies the query string, and its "call" entry picks the response type.
     * Every path returns a value: a decoded response, or an ApiMainFalse for error replies and
     * failures. Exceptions reach CrashReporter only from the outer handler.
     */
    suspend fun call(postOptions: HashMap<String, Any>, options: HashMap<String, String>): Any {
        // Encodes the loop state: a positive value means attempts are left, 0 means stop and
        // report the error, and -1 means a response was fully read. When every attempt fails with
        // EOFException, four attempts are made (4, 3, 2, 1), and then 0 ends the loop.
        var remainTries = 4
        // body, status and type keep the values of the last successful read, and error keeps the
        // last exception.
        var body = ""
        var error: java.lang.Exception? = null
        var status : Int = 0
        var type : String?= ""

        try {
            // The loop ends either by returning from inside once remainTries is negative, or by
            // reaching 0 after a failure.
            while (remainTries != 0) {
                // Only reached on the pass after a successful read; passing a null error discards
                // any EOFException from an earlier, retried attempt.
                if (remainTries < 0) {
                    // no exception
                    return parseResponse(type, status, options, body, null)
                }
                try {
                    // Set before client is touched, so on the first call the lazy client is built
                    // with this device string.
                    userAgent = getDevice(postOptions)
                    val response: HttpResponse = client.submitFormWithBinaryData(
                        buildUrl(options),
                        buildFormData(postOptions)
                    )
                    // Reading the body as a String can itself throw, for example an EOFException
                    // on a cut-off reply, which then counts as a retryable attempt.
                    body = response.body()
                    status = response.status.value
                    // Null when the reply has no Content-Type, which parseResponse treats as an
                    // unknown type.
                    type = response.contentType()?.contentSubtype
                    // a negative count marks a completely read response
                    remainTries = -1
                } catch (e: java.lang.Exception) {
                    // Kept so the parseResponse after the loop can report the last failure.
                    error = e
                    // Only EOFException is retried; any other exception type ends the loop at
                    // once.
                    if (e is java.io.EOFException) {
                        CallerLogger().log(null, "-> EOFEception -1 : " + remainTries)
                        remainTries--
                    } else {
                        CallerLogger().log(null, "-> other Exception to 0: " + remainTries)
                        remainTries = 0
                    }
                }
            }
            // Reached only when remainTries hits 0, which happens only inside the catch, so error
            // is non-null here and the body is passed as empty. Example: four EOFExceptions in a
            // row return an ApiMainFalse with status 0 and the last EOF message.
            return parseResponse(type, status, options, "", error)
        } catch (e: java.lang.Exception) {
            // Catches whatever escapes the loop, most notably a decoding failure thrown by the
            // parseResponse call inside it; the call name is logged first so the crash report
            // shows which request failed.
            CrashReporter().logMessage("ServerCall: " + options["call"])
            CrashReporter().recordException2(e)
            // Because e is not null, the "bad request" type and 900 status are ignored by
            // parseResponse; a serialization error, for instance, comes back as an ApiMainFalse
            // with status 0 and its message in invalidParams.
            return parseResponse("bad request", 900, options, "", e)
        }
    }
}
