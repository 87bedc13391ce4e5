/*
 * Fills in the opening answer of a forum thread once the cascade request returns, then wires up
 * its buttons, with the work posted to the main looper. On success the first answer becomes the
 * thread's forumData and the adapter is cached on the thread. The holder is then bound and its
 * picture loaded. Touch listeners are attached for replying, sorting by best or new, and opening
 * the more view. Each handler acts only on ACTION_DOWN and returns false, so the view still gets
 * the event.
 */
package com.velvetia.android

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import api.calls.ApiMainGetForumThreadCascadeV2
import errors.ApiError
import app.util.CallerLogger

class ThreadLoadCallback(val thread: ForumPageThread): (Any?) -> Unit {
	override fun invoke(result: Any?)
	{
		if (result is ApiMainGetForumThreadCascadeV2) {
			Handler(Looper.getMainLooper()).post { handleThreadLoaded(thread, result) }
		}
		else if (result is ApiError) {
			Handler(Looper.getMainLooper()).post { showInfoDialog(thread, result) }
		}
	}
}

private fun handleThreadLoaded(thread: ForumPageThread, result: Any)
{
	// Only the answer at index 0 is used; an empty answers list throws here.
	val call = result as ApiMainGetForumThreadCascadeV2
	thread.forumData = call.data.answers.get(0)
	val recyclerView = thread.recyclerView!!
	// Caching the adapter lets the sort handlers call sortThreads later without going through the
	// RecyclerView.
	thread.adapter = recyclerView.adapter as ForumThreadAdapter

	thread.layoutHolder.bindAnswer(thread.app!!, thread, thread.applicationContext, thread.initialAnswerHolder!!, thread.forumData!!)
	thread.layoutHolder.loadPicture(thread.app!!, thread, thread.initialAnswerHolder!!, call.data.answers.get(0), call.data.answers.get(0)!!.picid)
	CallerLogger().logCallerInfo(Thread.currentThread(), "-> true apiMain_getForumThreadsV2 -> $result")	
	if (thread.initialAnswerHolder?.answerCommentActionLayout != null) {
		// The listener keeps the whole result, so the handler reads the first answer's id and
		// login at touch time.
		thread.initialAnswerHolder?.answerCommentActionLayout?.setOnTouchListener { v, e -> onAnswerTouch(thread, result, v!!, e!!)}
	}
	// In the initial state best is shown pressed and new shows the plain background.
	if (thread.initialAnswerHolder?.bestButton != null)
	{
		thread.initialAnswerHolder?.bestButton?.setBackgroundResource(R.drawable.main_button_pressed)
	}
	if (thread.initialAnswerHolder?.newButton != null)
	{
		thread.initialAnswerHolder?.newButton?.setBackgroundResource(R.drawable.main_button_background)
	}
	if (thread.initialAnswerHolder?.bestButton != null)
	{
		thread.initialAnswerHolder?.bestButton?.setOnTouchListener { v, e -> onBestTouch(thread, v!!, e!!)}
	}
	if (thread.initialAnswerHolder?.newButton != null)
	{
		thread.initialAnswerHolder?.newButton?.setOnTouchListener { v, e -> onNewTouch(thread, v!!, e!!)}
	}
	if (thread.initialAnswerHolder?.answerActionMoreLayout != null)
	{
		 thread.initialAnswerHolder?.answerActionMoreLayout?.setOnTouchListener { v, e -> onShowMoreTouch(thread, result, v!!, e!!)}
	}
}

private fun onAnswerTouch(thread: ForumPageThread, result: Any, v: View, event: MotionEvent): Boolean
{
	CallerLogger().logCallerInfo(Thread.currentThread(), "answer click")
	// The send layout is made visible on every touch event, but the reply target is set only on
	// ACTION_DOWN.
	thread.txtSendLayout?.visibility = View.VISIBLE
	if (event.action == MotionEvent.ACTION_DOWN) 
	{
		val call = result as ApiMainGetForumThreadCascadeV2
		val id = call.data.answers.get(0)!!.id
		val login = call.data.answers.get(0)!!.login
		// The hidden layout view's text must parse as an integer, or toInt throws.
		thread.onPostCreated("answer", id,  login, thread.hiddenLayoutPositionView!!.text.toString().toInt(), 0)				
	}	
	return false
}	

private fun onBestTouch(thread: ForumPageThread, v: View, event: MotionEvent): Boolean
{
	CallerLogger().logCallerInfo(Thread.currentThread(), "best button click")
	if (event.action == MotionEvent.ACTION_DOWN) 
	{
		thread.sortOrder = "best"
		CallerLogger().logCallerInfo(Thread.currentThread(), "best button click 2")
		thread.runOnUiThread {showBestSelected(thread)}
		thread.adapter?.sortThreads("best")
	}	
	return false
}

private fun showBestSelected(thread: ForumPageThread)
{
	if (thread.initialAnswerHolder?.bestButton != null)
	{
		thread.initialAnswerHolder?.bestButton?.setBackgroundResource(R.drawable.main_button_background)
	}
	if (thread.initialAnswerHolder?.newButton != null)
	{
		thread.initialAnswerHolder?.newButton?.setBackgroundResource(R.drawable.main_button_pressed)
	}
}

private fun onNewTouch(thread: ForumPageThread, v: View, event: MotionEvent): Boolean
{
	CallerLogger().logCallerInfo(Thread.currentThread(), "new button click")
	// Sets the same backgrounds as the initial state, best pressed and new plain, before resorting
	// by new.
	if (event.action == MotionEvent.ACTION_DOWN) 
	{
		thread.sortOrder = "new"
		if (thread.initialAnswerHolder?.bestButton != null)
		{
			thread.initialAnswerHolder?.bestButton?.setBackgroundResource(R.drawable.main_button_pressed)
		}
		if (thread.initialAnswerHolder?.newButton != null)
		{
				thread.initialAnswerHolder?.newButton?.setBackgroundResource(R.drawable.main_button_background)
		}
		thread.adapter?.sortThreads("new")
	}	
	return false
}

private fun onShowMoreTouch(thread: ForumPageThread, result: Any, v: View, event: MotionEvent): Boolean
{
	CallerLogger().logCallerInfo(Thread.currentThread(), "call showMore view click answer")		
	if (event.action == MotionEvent.ACTION_DOWN) 
	{
		val call = result as ApiMainGetForumThreadCascadeV2
			val userId = call.data.answers.get(0)!!.userid
			val articleId = call.data.answers.get(0)!!.id
			// A null titleText becomes an empty string before stripBackslashes runs.
			val title = thread.layoutHolder.stripBackslashes(thread.titleText ?: "")
			val comment = thread.layoutHolder.stripBackslashes(call.data.answers.get(0)!!.antwort)
			// The hidden layout position must parse as an integer, or toInt throws.
			thread.onForumLoaded(userId, articleId, 0, title, comment, thread.hiddenLayoutPositionView!!.text.toString().toInt(), -1, -1, 1)		
	}	
	return false
}	

/**
 * The cast holds because invoke only calls this after its ApiError check.
 */
private fun showInfoDialog(thread: ForumPageThread, result: Any)
{
	thread.app?.showErrorDialog(thread, thread.resources.getString(R.string.INFORMATION), result as ApiError)
}
