/*
 * Shows the forum boost dialog once the boost-count request answers, with the work posted to the
 * main looper. A count response fills the shared builder and stores the created dialog in the
 * passed ObjectRef, where the caller can reach it. An ApiError shows an information dialog
 * instead. Choosing Yes sends a SetForumBoostV2 request for the thread's id, and
 * BoostResponseCallback handles its answer; the neutral button opens PurchaseRestoreActivity.
 */
package com.velvetia.android

import android.app.AlertDialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import api.calls.GetForumBoostCountResponse
import errors.ApiError
import app.forum.SetForumBoostV2
import app.util.CallerLogger
import kotlin.jvm.internal.Ref
import java.util.HashMap

class BoostCountCallback(
	val thread: ForumPageThread,
	val builder: AlertDialog.Builder,
	val alertDialog: Ref.ObjectRef<AlertDialog>
) : (Any?) -> Unit {
	override fun invoke(p1: Any?) {
		if (p1 is GetForumBoostCountResponse) {
			Handler(Looper.getMainLooper()).post { showBoostDialog(p1, thread, builder, alertDialog) }
		}
		else if (p1 is ApiError) {
			Handler(Looper.getMainLooper()).post { showInfoDialog(thread, p1) }
		}
	}
}


private fun showBoostDialog(
	result: Any,
	thread: ForumPageThread,
	builder: AlertDialog.Builder,
	alertDialog: Ref.ObjectRef<AlertDialog>
) {
	val call = (result as GetForumBoostCountResponse).data

	// A value of exactly 1 uses the fixed singular text; any other value, e.g. 3, has "%1"
	// replaced by "3" in the second segment.
	val part2 =
		if (call.hours == 1)
			thread.getString(R.string.FORUM_BOOST_TEXT1_SEGMENT1)
		else
			thread.getString(R.string.FORUM_BOOST_TEXT1_SEGMENT2).replace("%1", "${call.hours}", false)

	val part3 =
		if (call.resetLimit == 1)
			thread.getString(R.string.FORUM_BOOST_TEXT2_SEGMENT1)
		else
			thread.getString(R.string.FORUM_BOOST_TEXT2_SEGMENT2).replace("%1", "${call.resetLimit}", false)

	// With a count of zero the dialog offers only Cancel, and it adds one more sentence when the
	// tutorial flag is false.
	if (call.count == 0) {
		val part1 = thread.getString(R.string.FORUM_BOOST_TEXT3_SEGMENT1)
		val part4 =
			if (thread.app?.isTutorialShown == false)
				" " + thread.getString(R.string.FORUM_BOOST_TEXT3_SEGMENT2)
			else
				""
		builder.setMessage("$part1$part4")
		builder.setNegativeButton(thread.resources.getString(R.string.CANCEL), null)
	}
	else
	{
		val part1 = thread.getString(R.string.FORUM_BOOST_TEXT4)
		builder.setMessage(
			"$part1${call.count}\n\n" +
					"$part2 $part3\n\n" +
					thread.getString(R.string.FORUM_BOOST_TEXT5)
		)
		builder.setPositiveButton(thread.resources.getString(R.string.YES)) { _, _ -> onBoostYesClick(thread) }
		builder.setNegativeButton(thread.resources.getString(R.string.NO), null)
	}
	// The neutral button is added on either branch, but only when the flag is exactly false, so a
	// null app leaves it out.
	if (thread.app?.isTutorialShown == false) {
		builder.setNeutralButton(thread.resources.getString(R.string.NOPREMIUM_ACCESS_PUNCHLINE)) { _, _ -> openPurchaseRestore(thread)	}
	}

	CallerLogger().logCallerInfo(Thread.currentThread(), "-> BoostResponseCount: " + call)
	alertDialog.element = builder.create()
	// The dialog is skipped for an activity that is finishing, but it is still stored in the ref.
	if (!thread.isFinishing)
	{
		alertDialog.element?.show()
	}
}

private fun onBoostYesClick(thread: ForumPageThread)
{
	CallerLogger().logCallerInfo(Thread.currentThread(), "forum boost click yes")
	val request = SetForumBoostV2()
	// A missing app falls back to empty maps, so the request still carries article_id.
	request.options = thread.app?.buildStringResources() ?: HashMap<String, String>()
	request.params = thread.app?.buildBaseParams() ?: HashMap<String, Any>()
	request.params.put("article_id", "${thread.threadId}")
	request.query = HashMap<String, String>()
	request.execute(BoostResponseCallback(thread))		
}

private fun openPurchaseRestore(thread: ForumPageThread)
{
	val intent = Intent(thread.app?.applicationContext, PurchaseRestoreActivity::class.java)
	// NEW_TASK is needed because the activity is started from the application context rather than
	// from an activity.
	intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
	thread.app?.applicationContext?.let { ContextCompat.startActivity(it, intent, null) }
}

private fun showInfoDialog(thread: ForumPageThread, result: Any)
{
	thread.app?.showErrorDialog(thread, thread.resources.getString(R.string.INFORMATION), result as ApiError)
}
