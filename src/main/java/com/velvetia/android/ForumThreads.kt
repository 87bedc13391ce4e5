/*
 * Shows the thread list of one forum, chosen by the "forumMainId" extra, and manages the user's
 * membership in the group linked to that forum. onCreate sets up the adapter and then chains
 * loaders: the forum-main result supplies the title and group id, a non-zero group id triggers the
 * group lookup, and an accepted group status triggers the membership lookup that decides which
 * controls stay visible. Loader callbacks post their view changes to the main looper. They also
 * write the shared fields joined, status, isRestricted and groupId, which the new-thread button
 * and the member-count touch handler read later, so those handlers act on whatever the last
 * finished request left behind. New threads come back through an activity-result launcher and are
 * added to the adapter directly.
 */
package com.velvetia.android

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.floatingactionbutton.FloatingActionButton
import errors.ApiError
import app.forum2.ForumSelectionListener
import app.forum.AddGroupUserV2
import app.forum.DelGroupUserV2
import app.forum.ForumMainLoader
import app.forum.GetGroupUserV2
import app.forum.GetGroupV2
import app.util.CallerLogger
import api.model.ApiInvalidParams
import api.calls.AddGroupUserV2 as AddGroupUserResponse
import api.calls.ApiMainGetForumMainV2
import api.calls.DelGroupUserV2 as DelGroupUserResponse
import api.calls.GroupResponse
import api.calls.GroupUserResponse
import java.util.HashMap
import java.util.Locale
import androidx.recyclerview.widget.LinearLayoutManager
import app.forum3.ActionCallback
import app.forum3.ForumThreadActivity
import app.forum3.ForumThreadsAdapter as RecyclerAdapterForumThreads

/**
 * Serves as both the ActionCallback and the ForumSelectionListener handed to the adapter, so the
 * adapter drives reload, onCancel, onRetry and onForumSelected here.
 */
class ForumThreads : ForumThreadActivity(), ActionCallback, ForumSelectionListener {
	private var adapter: RecyclerAdapterForumThreads? = null
	var progressBar: ProgressBar? = null
	/**
	 * Set true when the membership lookup returns a record or an open-group join succeeds, and set
	 * false after leaving or when the lookup returns an Int.
	 */
	var joined = false
	/**
	 * Set when the group's groupart is 1; it selects join type "1" and the pending icon after
	 * joining.
	 */
	private var isRestricted = false
	/**
	 * Only "ok" lets the member-count touch remove the user; "neu" from the server hides the
	 * thread list and the new-thread button.
	 */
	var status = "neu" // "neu"=Anfrage oder "ok"
	/**
	 * Stays 0 when the forum has no linked group; the group panel then stays hidden and the
	 * not-in-channel check before creating a thread is skipped.
	 */
	var groupId = 0

	/**
	 * Fetches the adapter from the recycler view by cast, so it needs the adapter set in onCreate
	 * to be of this type.
	 */
	override fun reload() {
		startSpin()
		(recyclerView?.adapter as RecyclerAdapterForumThreads).loadThreads()
		stopSpin(spinAnimation)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		app = (application as VelvetiaApp)
		app!!.activityHolder = this
		setContentView(R.layout.forum_threads)
		val channelTitle = findViewById<TextView>(R.id.forum_threads_title)
		val threadNew = findViewById<FloatingActionButton>(R.id.forum_threads_new_button)
		val channelCount = findViewById<LinearLayout>(R.id.channel_count)
		val channelCountTxt = findViewById<TextView>(R.id.channel_count_txt)
		val channelDetails = findViewById<RelativeLayout>(R.id.channel_details)
		val channelCountIcon = findViewById<ImageView>(R.id.channel_count_icon)
		val channelInfoTxt = findViewById<TextView>(R.id.channel_info_txt)
		val channelInfoStatus = findViewById<TextView>(R.id.channel_info_status)
		val channelInfoIcon = findViewById<ImageView>(R.id.channel_info_icon)
		recyclerView = findViewById(R.id.answers_recycler)
		recyclerView!!.setLayoutManager(LinearLayoutManager(this))
		// The forum main id, 0 if the extra is missing; it is sent as forum_mainid, given to the
		// adapter and passed on to ForumThreadNew as forumId.
		val uiDesign = intent.getIntExtra("forumMainId", 0)
		progressBar = findViewById(R.id.forum_threads_progress)
		recyclerView!!.setAdapter(RecyclerAdapterForumThreads(applicationContext, app, uiDesign, this, this))

		// ForumMainLoader
		val forumMainLoader = ForumMainLoader()
		// Every loader here is prepared the same way before execute: localized error strings, the
		// app's base parameters and an empty meta map, with empty maps if app is null.
		forumMainLoader.errorMessages = app?.buildStringResources() ?: HashMap()
		forumMainLoader.queryParams = app?.buildBaseParams() ?: HashMap()
		forumMainLoader.queryParams["forum_mainid"] = uiDesign.toString()
		forumMainLoader.meta = HashMap()
		// The result can arrive off the main thread, so all view changes are posted to the main
		// looper.
		forumMainLoader.execute { result: Any ->
			Handler(Looper.getMainLooper()).post {
				if (result is ApiMainGetForumMainV2) {
					channelTitle.text = result.data.titel
					groupId = result.data.lnGroup

					// den vorhandenen Channel holen
					if (groupId != 0) {

						// getGroup
						channelDetails.visibility = View.VISIBLE
						channelInfoTxt.text = ""
						val getGroupV2Loader = GetGroupV2()
						getGroupV2Loader.errorMessages = app?.buildStringResources() ?: HashMap()
						getGroupV2Loader.queryParams = app?.buildBaseParams() ?: HashMap()
						getGroupV2Loader.queryParams["groupid"] = groupId.toString()
						getGroupV2Loader.meta = HashMap<String, String>()
						// This callback does not post as a whole; only its view changes are
						// posted, and the membership loader is started straight from it.
						getGroupV2Loader.execute { getGroupResult: Any ->
							if (getGroupResult is GroupResponse) {
								// Only forumstatus 1 continues to the membership check; any other
								// value shows the no-forum text, hides the list and button, and
								// stops the progress bar through onCancel.
								if (getGroupResult.data.forumstatus == 1) {
									Handler(Looper.getMainLooper()).post {
										if (getGroupResult.data.groupart == 1) isRestricted = true
										val caller = CallerLogger()
										// Anzahl
										caller.logCallerInfo(Thread.currentThread(), "---> getGroupV2 " + getGroupResult.data)
										channelCountTxt.text = getGroupResult.data.membercount.toString()
									}

									// getGroupUser
									// Feststellen, ob zugeordnet
									val checkGroupLoader = GetGroupUserV2()
									checkGroupLoader.errorMessages = app?.buildStringResources() ?: HashMap()
									checkGroupLoader.queryParams = app?.buildBaseParams() ?: HashMap()
									checkGroupLoader.queryParams["groupid"] = groupId.toString()
									checkGroupLoader.queryParams["userid"] = app?.sessionKey.toString()
									checkGroupLoader.meta = HashMap<String, String>()
									checkGroupLoader.execute { checkResult: Any ->
										Handler(Looper.getMainLooper()).post {
											// Three outcomes: a GroupUserResponse means a
											// membership record exists (possibly still pending),
											// an ApiError is a failure, and an Int means there is
											// no record.
											if (checkResult is GroupUserResponse) {
												joined = true
												status = checkResult.data.status
												// A pending request locks the screen: pending icon,
												// waiting text, and no list or new-thread button.
												if (status == "neu") {
													channelCountIcon.setBackgroundResource(R.drawable.ic_pending_circle_24dp)
													channelInfoStatus.visibility = View.VISIBLE
													threadNew.visibility = View.GONE
													channelInfoStatus.text = getString(R.string.FORUM_CHANNEL_WAITING)
													recyclerView!!.visibility = View.GONE
												} else {
													// An approved member sees the remove icon, so a
													// touch on the count leaves the group.
													channelCountIcon.setBackgroundResource(R.drawable.ic_remove_orange_24dp)
												}
											} else if (checkResult is ApiError) {
												// Fehler 10241001 wird nicht angezeigt
												val ignoredErrors = checkResult.errors.filter { it.getName() == "10241001" }
												// If any error is named 10241001 the dialog is
												// suppressed and the list stays visible; otherwise
												// the list is hidden and the error shown.
												if (ignoredErrors.isEmpty()) {
													recyclerView!!.visibility = View.GONE
													val title = resources.getString(R.string.INFORMATION)
													app?.showErrorDialog(this@ForumThreads, title, checkResult)
												}
											} else if (checkResult is Int) {
												joined = false
												// A non-member of a restricted group loses the list
												// and button; in an open group the list stays
												// readable.
												if (getGroupResult.data.groupart == 1) {
													channelInfoStatus.visibility = View.VISIBLE
													threadNew.visibility = View.GONE
													channelInfoStatus.text = getString(R.string.FORUM_CHANNEL_NO_MEMBER)
													recyclerView!!.visibility = View.GONE
												}
											}
										}
									}
								} else {
									Handler(Looper.getMainLooper()).post {
										channelInfoStatus.visibility = View.VISIBLE
										threadNew.visibility = View.GONE
										channelInfoStatus.text = getString(R.string.FORUM_CHANNEL_NO_FORUM)
										recyclerView!!.visibility = View.GONE
										onCancel()
									}
								}
							} else if (getGroupResult is ApiError) {
								Handler(Looper.getMainLooper()).post {
									recyclerView!!.visibility = View.GONE
									val title = resources.getString(R.string.INFORMATION)
									app?.showErrorDialog(this@ForumThreads, title, getGroupResult)
								}
							}
						}
					}
				} else if (result is ApiError) {
					// Failure to load the forum itself hides the list and reports the error.
					recyclerView!!.visibility = View.GONE
					val title = resources.getString(R.string.INFORMATION)
					app?.showErrorDialog(this@ForumThreads, title, result)
				}
			}
		}

		// Neuen Beitrag starten
		val forumNewThread = registerForActivityResult(
			ActivityResultContracts.StartActivityForResult()
		) { result: ActivityResult ->
			adapter = recyclerView!!.adapter as RecyclerAdapterForumThreads
			// Only RESULT_OK adds a thread; forumId falls back to "0", and both ids are converted
			// with toInt, so they must arrive as numeric strings.
			if (result.resultCode == RESULT_OK) {
				val forumId = result.data?.getStringExtra("forumId") ?: "0"
				val threadId = result.data?.getStringExtra("threadId") ?: ""
				val threadTitle = result.data?.getStringExtra("threadTitle") ?: ""
				val threadText = result.data?.getStringExtra("threadText") ?: ""
				val caller = CallerLogger()
				caller.logCallerInfo(Thread.currentThread(), "result " + forumId.toInt() + " " + threadId.toInt() + " " + threadTitle + " " + threadText)
				// The new thread is inserted into the adapter locally without reloading the list
				// from the server.
				adapter?.addThread(forumId.toInt(), threadId.toInt(), threadTitle)
				progressBar?.visibility = View.GONE
			}
		}
		threadNew.setOnClickListener {
			// diese Foren erfordern eine bestätigte Identität
			if (uiDesign == 3 || uiDesign == 4754) {
				if (!app!!.isIdCardConfirmed) {
					var mesage: String
					// Sichere Anmeldung erforderlich testen
					val builder = AlertDialog.Builder(this)
					builder.setTitle(title)
					mesage = resources.getString(R.string.FORUM_CHANNEL_ERROR_SAFE_PLACE)
					builder.setMessage(mesage)
					builder.setNegativeButton(R.string.CANCEL, null)
					builder.setPositiveButton(getString(R.string.IDCARD_CONFIRM), DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
						dialog.cancel()
						val intent = Intent(this, CustomWebView::class.java)
						val bundle = Bundle()
						var link = resources.getString(R.string.CONFIRM_IDENTITY_LINK)
						// Appends query parameters to the base link in order, giving
						// base?sessionID=…&uid=…&language=de for a German locale.
						link = String.format("%s?sessionID=%s", link, app!!.sessionId)
						link = String.format("%s&uid=%s", link, app!!.sessionKey)
						link = String.format("%s&language=%s", link, Locale.getDefault().language)
						bundle.putString("link", link)
						var title = app!!.idCardStatusText
						// Blank-line breaks in the status text become single spaces for the web
						// view title; a null text gives an empty title.
						title = title?.replace("\n\n", " ") ?: ""
						bundle.putString("title", title)
						intent.putExtras(bundle)
						startActivity(intent)
					})
					val alertDialog = builder.create()
					alertDialog?.show()
					// Leaves the click handler so no thread creation starts until the identity is
					// confirmed.
					return@setOnClickListener
				}
			}
			// When a group is linked but the user is not a member, a local ApiError with one
			// ApiInvalidParams entry is built so the same dialog path as server errors shows the
			// message.
			if (groupId > 0 && !joined) {
				val title = resources.getString(R.string.INFORMATION)
				val message = resources.getString(R.string.FORUM_CHANNEL_ERROR_NOT_IN_CHANNEL)
				val apiErrors = listOf(
					ApiInvalidParams("FORUM_CHANNEL_ERROR_NOT_IN_CHANNEL", "FORUM_CHANNEL_ERROR_NOT_IN_CHANNEL", "", "", "")
				)
				val apiError = ApiError(false, message, apiErrors)
				app?.showErrorDialog(this, title, apiError)
			} else {
				val intent = Intent(this, ForumThreadNew::class.java)
				intent.putExtra("forumId", uiDesign)
				forumNewThread.launch(intent)
			}
		}
		// A touch-down opens GroupInfo through the same launcher; returning false leaves the event
		// unconsumed.
		channelInfoIcon.setOnTouchListener label@{ v: View?, event: MotionEvent ->
			when (event.action) {
				MotionEvent.ACTION_DOWN -> {
					val intent = Intent(this, GroupInfo::class.java)
					intent.putExtra("groupId", groupId)
					forumNewThread.launch(intent)
				}
			}
			return@label false
		}
		// A touch-down on the count toggles membership: an approved member is removed, a member
		// with any other status only hides the progress bar again, and a non-member is added.
		channelCount.setOnTouchListener label@{ v: View?, event: MotionEvent ->
			when (event.action) {
				MotionEvent.ACTION_DOWN -> {
					progressBar!!.visibility = View.VISIBLE
					if (joined) {
						// löschen
						val caller = CallerLogger()
						caller.logCallerInfo(Thread.currentThread(), "ForumThreads - step 1")
						if (status == "ok") {
							CallerLogger().logCallerInfo(Thread.currentThread(), "ForumThreads - step 2")
							val delUserFromGroupLoader = DelGroupUserV2()
							delUserFromGroupLoader.errorMessages = app?.buildStringResources() ?: HashMap()
							delUserFromGroupLoader.queryParams = app?.buildBaseParams() ?: HashMap()
							delUserFromGroupLoader.queryParams["groupid"] = groupId.toString()
							delUserFromGroupLoader.queryParams["userid"] = app?.sessionKey.toString()
							delUserFromGroupLoader.meta = HashMap<String, String>()
							delUserFromGroupLoader.execute { delUserResult: Any ->
								Handler(Looper.getMainLooper()).post {
									if (delUserResult is DelGroupUserResponse) {
										channelCountIcon.setBackgroundResource(R.drawable.ic_add_circle_24dp)
										var intVal: Int?
										intVal = channelCountTxt.text.toString().toInt() - 1
										channelCountTxt.text = intVal.toString()
										joined = false
										progressBar!!.visibility = View.GONE
									} else if (delUserResult is ApiError) {
										progressBar!!.visibility = View.GONE
										val title = resources.getString(R.string.INFORMATION)
										app?.showErrorDialog(this, title, delUserResult)
									}
								}
							}
						} else {
							progressBar!!.visibility = View.GONE
						}
					} else {
						// anlegen
						val addUserFromGroupLoader = AddGroupUserV2()
						addUserFromGroupLoader.errorMessages = app?.buildStringResources() ?: HashMap()
						addUserFromGroupLoader.queryParams = app?.buildBaseParams() ?: HashMap()
						addUserFromGroupLoader.queryParams["groupid"] = groupId.toString()
						addUserFromGroupLoader.queryParams["userid"] = app?.sessionKey.toString()
						// Type "1" is sent for restricted groups and "0" for open ones.
						if (isRestricted) {
							addUserFromGroupLoader.queryParams["type"] = "1"
						} else {
							addUserFromGroupLoader.queryParams["type"] = "0"
						}
						addUserFromGroupLoader.meta = HashMap<String, String>()
						addUserFromGroupLoader.execute { addUserResult: Any ->
							Handler(Looper.getMainLooper()).post {
								if (addUserResult is AddGroupUserResponse) {
									// For a restricted group the join becomes a request: the
									// pending icon is shown and the displayed count is left
									// unchanged.
									if (isRestricted) {
										status = "new"
										channelCountIcon.setBackgroundResource(R.drawable.ic_pending_circle_24dp)
										progressBar!!.visibility = View.GONE
									} else {
										status = "ok"
										channelCountIcon.setBackgroundResource(R.drawable.ic_remove_orange_24dp)
										var intVal: Int?
										intVal = channelCountTxt.text.toString().toInt() + 1
										channelCountTxt.text = intVal.toString()
										joined = true
										progressBar!!.visibility = View.GONE
									}
								} else if (addUserResult is ApiError) {
									progressBar!!.visibility = View.GONE
									val title = resources.getString(R.string.INFORMATION)
									app?.showErrorDialog(this, title, addUserResult)
								}
							}
						}
					}
				}
			}
			return@label false
		}
		super.onCreate(savedInstanceState)
	}

	/**
	 * Only errors containing an entry named 10261001 produce a dialog and stop the progress bar;
	 * all others are ignored here.
	 */
	override fun onForumSelected(result: ApiError) {
		// nur Fehler 10261001 wird hier angezeigt
		val invalidParams = result.errors.filter { it.getName() == "10261001" }
		if (invalidParams.isNotEmpty()) {
			val title = resources.getString(R.string.INFORMATION)
			app?.showErrorDialog(this, title, result)
			onCancel()
		}
	}

	/**
	 * Also called from onCreate when the group reports no forum.
	 */
	override fun onCancel() {
		progressBar?.visibility = View.GONE
	}

	/**
	 * Shows the progress bar again when the adapter retries.
	 */
	override fun onRetry() {
		progressBar?.visibility = View.VISIBLE
	}

	override fun onPause() {
		super.onPause()
	}

	override fun onResume() {
		super.onResume()
	}

	override fun onStop() {
		super.onStop()
	}
}
