/*
 * Shows a feed of forum activity entries as cards in a RecyclerView, and turns taps on those cards
 * into activity launches. The adapter keeps no list of its own. Every count, bind and tap reads
 * ForumStreamFragment.instance.threads by position, so that shared list decides what is shown and
 * what each tap opens. onBindViewHolder uses each entry's activityType to pick one payload (v2,
 * v9, v14 or v15) and fill the texts. It also picks the card color and attaches touch and click
 * handlers that capture the position. The handlers reread the same entry and open ForumPageThread,
 * ForumThreads or a user profile through AppHelper.
 */
package app.forum2

import android.content.Intent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import api.datastream.ApiDataStreamDataAnswer
import api.datastream.ApiDataStreamDataComment
import api.datastream.ApiDataStreamDataForum
import api.datastream.ApiDataStreamDataGroup
import app.api2.AppHelper
import app.util.CallerLogger
import app.util.TimeAgoFormatter
import com.velvetia.android.ForumPageThread
import com.velvetia.android.ForumThreads
import com.velvetia.android.VelvetiaApp
import com.velvetia.android.R

/**
 * The app's application context is used for every color lookup and every launch. If app is null,
 * intents are still built but startActivity is skipped. onBindViewHolder and onTypeClick use
 * app!!, so both need a non-null app.
 */
class ForumStreamAdapter(
    private val app: VelvetiaApp?,
    private val callLoadingIndicator: ForumStreamFragment,
    private val callShowError: ForumStreamFragment
) : RecyclerView.Adapter<ForumStreamAdapter.StreamViewHolder>() {

    /**
     * One formatter is reused for every bind. It turns each entry's createtime into relative text,
     * using time units that the app builds from its context.
     */
    private val formatter = TimeAgoFormatter()
    /**
     * Caches the card's child views once per holder, so that binding a recycled holder does not
     * call findViewById again.
     */
    inner class StreamViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val date: TextView = itemView.findViewById(R.id.forum_cardview_streams_main_date)
        val text1: TextView = itemView.findViewById(R.id.forum_cardview_streams_main_text1)
        val text2: TextView = itemView.findViewById(R.id.forum_cardview_streams_main_text2)
        val text3: TextView = itemView.findViewById(R.id.forum_cardview_streams_main_text3)
        val type: TextView = itemView.findViewById(R.id.forum_cardview_streams_main_type)
        private val rocket: ImageView = itemView.findViewById(R.id.forum_cardview_rocket)
        val card: CardView = itemView.findViewById(R.id.forum_cardview_streams_main)
    }

    /**
     * Acts only when event.action is 1 (MotionEvent.ACTION_UP), so down and move events open
     * nothing. position is the value captured when the card was last bound, not a fresh adapter
     * position.
     */
    private fun onItemTouch(adapter: ForumStreamAdapter, position: Int, view: View, event: MotionEvent): Boolean {
        var vReturn = false

        if (1 == event.action) {
            // The intent is started from the application context, not from an activity, so
            // FLAG_ACTIVITY_NEW_TASK is set before launching.
            val intent = Intent(adapter.app?.applicationContext, ForumPageThread::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("backToChannel", false)
            // Each branch casts the payload slot that matches the activity type. If data is null
            // or the slot holds another type, the `as` cast throws. Entries of any other type
            // still start ForumPageThread, carrying only backToChannel.
            if (ForumStreamFragment.instance.threads.get(position).activityType == 2) {
                intent.putExtra("forumId", (ForumStreamFragment.instance.threads.get(position).data?.v2 as ApiDataStreamDataForum).forum)
                intent.putExtra(
                    "forumThreadId",
                    ForumStreamFragment.instance.threads.get(position).contentId.toInt()
                )
            } else if (ForumStreamFragment.instance.threads.get(position).activityType == 9) {
                intent.putExtra("forumId", (ForumStreamFragment.instance.threads.get(position).data?.v9 as ApiDataStreamDataGroup).forum)
                intent.putExtra(
                    "forumThreadId",
                    ForumStreamFragment.instance.threads.get(position).contentId.toInt()
                )
            } else if (ForumStreamFragment.instance.threads.get(position).activityType == 14) {
                intent.putExtra("forumId", (ForumStreamFragment.instance.threads.get(position).data?.v14 as ApiDataStreamDataComment).forum)
                intent.putExtra(
                    "forumThreadId",
                    ForumStreamFragment.instance.threads.get(position).contentId.toInt()
                )
                // The jump id is built as text and then parsed. "1002" is put in front of the
                // comment id: commentid 57 gives "100257", which becomes 100257L.
                intent.putExtra(
                    "forumJumpId",
                    ("1002" + (ForumStreamFragment.instance.threads.get(position).data?.v14 as ApiDataStreamDataComment).commentid).toLong()
                )
            } else if (ForumStreamFragment.instance.threads.get(position).activityType == 15) {
                intent.putExtra("forumId", (ForumStreamFragment.instance.threads.get(position).data?.v15 as ApiDataStreamDataAnswer).forum)
                intent.putExtra(
                    "forumThreadId",
                    ForumStreamFragment.instance.threads.get(position).contentId.toInt()
                )
                // The same scheme with the prefix "1001": answerid 8 gives "10018", which becomes
                // 10018L.
                intent.putExtra(
                    "forumJumpId",
                    ("1001" + (ForumStreamFragment.instance.threads.get(position).data?.v15 as ApiDataStreamDataAnswer).answerid).toLong()
                )
            }
            // The activity starts only when a context is available.
            adapter.app?.applicationContext?.let {
                ContextCompat.startActivity(
                    it,
                    intent, null
                )
            }
        }

        return vReturn
    } //onItemTouch

    /**
     * Opens the forum list for the entry's forum, passed as forumMainId and read from the payload
     * that matches activityType. For other types no id is set. The click is logged first.
     */
    private fun onForumClick(adapter: ForumStreamAdapter, position: Int, view: View) {
        val log = CallerLogger()
        log.logCallerInfo(Thread.currentThread(), "button click")

        val intent = Intent(adapter.app?.applicationContext, ForumThreads::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (ForumStreamFragment.instance.threads.get(position).activityType == 2) {
            intent.putExtra("forumMainId", (ForumStreamFragment.instance.threads.get(position).data?.v2 as ApiDataStreamDataForum).forum)
        } else if (ForumStreamFragment.instance.threads.get(position).activityType == 9) {
            intent.putExtra("forumMainId", (ForumStreamFragment.instance.threads.get(position).data?.v9 as ApiDataStreamDataGroup).forum)
        } else if (ForumStreamFragment.instance.threads.get(position).activityType == 14) {
            intent.putExtra("forumMainId", (ForumStreamFragment.instance.threads.get(position).data?.v14 as ApiDataStreamDataComment).forum)
        } else if (ForumStreamFragment.instance.threads.get(position).activityType == 15) {
            intent.putExtra("forumMainId", (ForumStreamFragment.instance.threads.get(position).data?.v15 as ApiDataStreamDataAnswer).forum)
        }
        adapter.app?.applicationContext?.let {
            ContextCompat.startActivity(
                it,
                intent, null
            )
        }
    }

    /**
     * Counts the entries by walking the shared list on every call, so three entries give 3. Any
     * change to the list shows up the next time RecyclerView asks for the count.
     */
    override fun getItemCount(): Int {
        var n = 0
        if (null != ForumStreamFragment.instance.threads)
            for (item in ForumStreamFragment.instance.threads)
                n++

        return n
    }

    /**
     * Every row returns the default view type, so all rows share one holder type and one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the inflated card itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): StreamViewHolder {
        @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") val streamView: View =
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.forum_cardview_streams, viewGroup, false)

       return StreamViewHolder(streamView)
    }

    /**
     * Collects the author's userid and login from the payload that matches activityType and opens
     * that user's profile. Other types keep the defaults 0 and "".
     */
    private fun onTypeClick(adapter: ForumStreamAdapter, position: Int, view: View) {
        val log = CallerLogger()
        log.logCallerInfo(Thread.currentThread(), "button type click")

        var intent: Intent = Intent(adapter.app?.applicationContext, ForumThreads::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        var userid = 0
        var userlogin = ""
        if (ForumStreamFragment.instance.threads.get(position).activityType == 2) {
            userid = (ForumStreamFragment.instance.threads.get(position).data?.v2 as ApiDataStreamDataForum).userid
            userlogin = (ForumStreamFragment.instance.threads.get(position).data?.v2 as ApiDataStreamDataForum).login
        } else if (ForumStreamFragment.instance.threads.get(position).activityType == 9) {
            userid = (ForumStreamFragment.instance.threads.get(position).data?.v9 as ApiDataStreamDataGroup).userid
            userlogin = (ForumStreamFragment.instance.threads.get(position).data?.v9 as ApiDataStreamDataGroup).login
        } else if (ForumStreamFragment.instance.threads.get(position).activityType == 14) {
            userid = (ForumStreamFragment.instance.threads.get(position).data?.v14 as ApiDataStreamDataComment).userid
            userlogin = (ForumStreamFragment.instance.threads.get(position).data?.v14 as ApiDataStreamDataComment).login
        } else if (ForumStreamFragment.instance.threads.get(position).activityType == 15) {
            userid = (ForumStreamFragment.instance.threads.get(position).data?.v15 as ApiDataStreamDataAnswer).userid
            userlogin = (ForumStreamFragment.instance.threads.get(position).data?.v15 as ApiDataStreamDataAnswer).login
        }
        // Passes the app's isIdCardConfirmed flag on to the profile helper. This dereferences app
        // with !!, so a null app throws here.
        AppHelper.openUserProfile(adapter.app?.applicationContext, userid, userlogin, adapter.app!!.isIdCardConfirmed)

    }

    override fun onBindViewHolder(viewHolder: ForumStreamAdapter.StreamViewHolder, position: Int) {
        // Resources supply the localized title templates used below.
        val res = viewHolder.itemView.context.resources
        val adapter = this

        viewHolder.card.visibility = View.VISIBLE
        // The date text is rebuilt on every bind, so the relative time is current at the moment
        // the card is shown.
        viewHolder.date.setText(formatter.formatRelativeTime(
            ForumStreamFragment.instance.threads.get(position).createtime,
            app!!.buildTimeUnits(app?.applicationContext!!))) //createtime
        // Focus changes of the whole card are forwarded to onFocusChanged.
        viewHolder.itemView.setOnFocusChangeListener { view: View?, hasFocus: Boolean ->
            this.onFocusChanged(view, hasFocus)
        }

        ForumStreamFragment.instance.threads.get(position).id
        // Entries with an id above lastForumCommentRead get gray_250, the rest gray_200. With a
        // last-read value of 120, id 121 gets gray_250 and id 120 gets gray_200. Both branches set
        // a color because holders are recycled and would otherwise keep the previous color.
        if (ForumStreamFragment.instance.threads.get(position).id > ForumStreamFragment.instance.lastForumCommentRead) {
            viewHolder.card.setCardBackgroundColor(
                ContextCompat.getColor(
                    app?.applicationContext!!,
                    R.color.gray_250
                )
            )
        } else {
            viewHolder.card.setCardBackgroundColor(
                ContextCompat.getColor(
                    app?.applicationContext!!,
                    R.color.gray_200
                )
            )
        }

        //Thread
        if (ForumStreamFragment.instance.threads.get(position).activityType == 2) {
            // A blank login is replaced with "..." before it fills the %1 placeholder. An empty
            // author therefore reads as "..." in the title.
            var nick = ""
            nick = (ForumStreamFragment.instance.threads.get(position).data?.v2 as ApiDataStreamDataForum).login
            if ("" == nick) {
                nick = "..."
            }
            // Backslashes are stripped from the topic text, so "it\'s" is shown as "it's".
            viewHolder.text1.text =
                (ForumStreamFragment.instance.threads.get(position).data?.v2 as ApiDataStreamDataForum).thema.replace("\\", "")
            viewHolder.text3.text =
                (ForumStreamFragment.instance.threads.get(position).data?.v2 as ApiDataStreamDataForum).forumTitel
            // The third text view shows awnserCount as a plain number.
            viewHolder.text2.text = (ForumStreamFragment.instance.threads.get(position).data?.v2 as ApiDataStreamDataForum).awnserCount.toString()
            viewHolder.type.text = res.getString(R.string.FORUM_STREAM_TITLE_THREAD)
                .replace("%1", nick)

        } else if (ForumStreamFragment.instance.threads.get(position).activityType == 9) {
            var nick = ""
            nick = (ForumStreamFragment.instance.threads.get(position).data?.v9 as ApiDataStreamDataGroup).login
            if ("" == nick) {
                nick = "..."
            }
            // Uses the same layout as the type 2 branch, except that the group payload supplies
            // groupTitel where the others use forumTitel.
            viewHolder.text1.text =
                (ForumStreamFragment.instance.threads.get(position).data?.v9 as ApiDataStreamDataGroup).thema.replace("\\", "")
            viewHolder.text3.text =
                (ForumStreamFragment.instance.threads.get(position).data?.v9 as ApiDataStreamDataGroup).groupTitel
            viewHolder.text2.text = (ForumStreamFragment.instance.threads.get(position).data?.v9 as ApiDataStreamDataGroup).awnserCount.toString()
            viewHolder.type.text = res.getString(R.string.FORUM_STREAM_TITLE_THREAD)
                .replace("%1", nick)

            //Comment
        } else if (ForumStreamFragment.instance.threads.get(position).activityType == 14) {
            var nick = (ForumStreamFragment.instance.threads.get(position).data?.v14 as ApiDataStreamDataComment).login
            if ("" == nick) {
                nick = "..."
            }
            viewHolder.text1.text = (ForumStreamFragment.instance.threads.get(position).data?.v14 as ApiDataStreamDataComment).thema.replace("\\", "")
            viewHolder.text3.text = (ForumStreamFragment.instance.threads.get(position).data?.v14 as ApiDataStreamDataComment).forumTitel
            viewHolder.text2.text = (ForumStreamFragment.instance.threads.get(position).data?.v14 as ApiDataStreamDataComment).awnserCount.toString()
            // Comment entries take their title from FORUM_STREAM_TITLE_COMMENT, with the author
            // put in for %1.
            viewHolder.type.text = res.getString(R.string.FORUM_STREAM_TITLE_COMMENT).replace("%1", nick)

            //Answer
        } else if (ForumStreamFragment.instance.threads.get(position).activityType == 15) {// Answer
            var nick = ""
            nick = (ForumStreamFragment.instance.threads.get(position).data?.v15 as ApiDataStreamDataAnswer).login
            if ("" == nick) {
                nick = "..."
            }
            viewHolder.text1.text = (ForumStreamFragment.instance.threads.get(position).data?.v15 as ApiDataStreamDataAnswer).thema.replace("\\", "")
            viewHolder.text3.text = (ForumStreamFragment.instance.threads.get(position).data?.v15 as ApiDataStreamDataAnswer).forumTitel
            viewHolder.text2.text = (ForumStreamFragment.instance.threads.get(position).data?.v15 as ApiDataStreamDataAnswer).awnserCount.toString()
            // Answer entries use FORUM_STREAM_TITLE_ANSWER, filled the same way.
            viewHolder.type.text = res.getString(R.string.FORUM_STREAM_TITLE_ANSWER).replace("%1", nick)
        } else {
            // Any other activity type clears the three text fields, so a recycled card does not
            // show an earlier entry's texts.
            viewHolder.text1.text = ""
            viewHolder.text3.text = ""
            viewHolder.text2.text = ""
        }

        // Handlers are set again on every bind, replacing those on the recycled views. Each one
        // captures the position of this bind, which the handlers then use to index the shared
        // list.
        viewHolder.card.setOnTouchListener { v, event ->
            this.onItemTouch(
                adapter, position,
                v,
                event
            )
        }
        viewHolder.text3.setOnClickListener { v -> this.onForumClick(adapter, position, v) }
        viewHolder.type.setOnClickListener { v -> this.onTypeClick(adapter, position, v) }

    }

    /**
     * Logs the attach through CallerLogger, then lets the base class handle it.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val log = CallerLogger()
        log.logCallerInfo(Thread.currentThread(), "ForumPageStream: attached")
        super.onAttachedToRecyclerView(recyclerView)
    } //onAttachedToRecyclerView

    private fun onFocusChanged(view: View?, hasFocus: Boolean) {

    }
}
