/*
 * Shows forum main entries as cards in a RecyclerView, where each card shows a title and a member
 * count, and releasing a touch on a card opens ForumThreads with that entry's id. The displayed
 * items list is appended to by loadItems from app.feedbackList and replaced in place by the
 * filter's results. Android's Filter runs performFiltering on a worker thread and publishResults
 * on the UI thread. Reading the filter property starts the loading indicator, and publishResults
 * stops it.
 */
package app.forum3

import android.content.Intent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import api.datastream.ApiDataForumMains
import app.util.CallerLogger
import com.velvetia.android.ForumThreads
import com.velvetia.android.GroupSearch
import com.velvetia.android.VelvetiaApp
import com.velvetia.android.R
import java.util.Locale

class ForumAdapter(
    app: VelvetiaApp?,
    val callLoadingIndicator: GroupSearch,
    private val callSearch: DoneCallback
) :
    RecyclerView.Adapter<ForumAdapter.ForumViewHolder>() {
    private var app: VelvetiaApp? = app
    /**
     * Starts at 0, so the first query whose trimmed length is at least 1 narrows the current
     * items. A query of only spaces trims to length 0 and matches every title in app.feedbackList.
     */
    var minQueryLength = 0
    /**
     * Other classes can read this list but cannot replace it. Filtering clears and refills it, and
     * loadItems appends to it.
     */
    var items: ArrayList<ApiDataForumMains> = ArrayList<ApiDataForumMains>()
        private set
    override fun getItemCount(): Int {
        var count: Int = 0
        val size = (items?.size)
        if (size != null) {
            count = size
        }
        return count
    }

    override fun onBindViewHolder(viewHolder: ForumViewHolder, i: Int) {
        viewHolder.cardView.visibility = View.VISIBLE
        viewHolder.groupText.visibility = View.GONE
        CallerLogger().logCallerInfo(Thread.currentThread(), "forum pos: $i")

        viewHolder.mainText1.setText(items.get(i).titel)
        // A null member count throws here. A count of 0 leaves the second text blank rather than
        // showing "0".
        if (items.get(i).statsMembercount!! != 0) {
            viewHolder.mainText2.setText(items.get(i).statsMembercount.toString())
        } else {
            viewHolder.mainText2.setText("")
        }

        viewHolder.cardView.visibility = View.VISIBLE
        viewHolder.groupText.visibility = View.GONE
        // The listener captures the position i from bind time. It returns false, so the touch is
        // not reported as consumed.
        viewHolder.cardView.setOnTouchListener({ view, event ->
            if (MotionEvent.ACTION_UP == event.getAction()) {
                val intent =
                    Intent(app?.getApplicationContext(), ForumThreads::class.java)
                // This flag is required because the activity is started from the application
                // context, not from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val tmpForumMainId:Int? = items.get(i).id
                intent.putExtra("forumMainId", tmpForumMainId)

                CallerLogger().logCallerInfo(Thread.currentThread(), "test")
                // If app is null, no activity is started.
                app?.getApplicationContext()?.let { it1 -> ContextCompat.startActivity(it1, intent, null) }
            }
            false
        })
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ForumAdapter.ForumViewHolder {
        val mainParentView: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.forum_cardview, viewGroup, false)

        val viewHolder = ForumViewHolder(mainParentView)
        return viewHolder

    }

    // Showing the loading indicator each time the filter is requested; publishResults stops it again.
    val filter: Filter = object : Filter() {
        override fun performFiltering(
            charSequence: CharSequence?
        ): FilterResults {
            val filteredList: ArrayList<ApiDataForumMains> =
                ArrayList<ApiDataForumMains>()
            // A null or empty query restores the full list.
            if (charSequence == null || charSequence.length == 0) {

                // If app.feedbackList is null, the current items are copied back unchanged.
                filteredList.addAll(app?.feedbackList ?: items)

            } else {

                val filterPattern = charSequence.toString().trim()
                    .lowercase(Locale.getDefault())
                // minQueryLength only grows. A query longer than any before narrows the current
                // items; a shorter or equal one searches app.feedbackList instead, so
                // deleting characters searches the full list again.
                var source: Collection<ApiDataForumMains> = items
                if (filterPattern.length > minQueryLength)
                    minQueryLength = filterPattern.length
                else {
                    if (app?.feedbackList !== null) {
                        source = app?.feedbackList!!
                    }
                }

                val list = source
                for (item in list) {

                    // The match is a case-insensitive substring test. For example, the query " Kot
                    // " becomes "kot" and matches the title "Kotlin Help".
                    if (item.titel.lowercase(Locale.ROOT).contains(filterPattern)) {
                        filteredList.add(item)
                    }
                }
            }

            val filterResults = FilterResults()
            filterResults.values = filteredList
            return filterResults
        }

        override fun publishResults(
            charSequence: CharSequence?,
            filterResults: FilterResults?
        ) {
            if (filterResults != null) {
                // Any other result type leaves items untouched, but the indicator is still stopped
                // below.
                if (filterResults.values is ArrayList<*>) {
                    items.clear()
                    items.addAll(
                        filterResults.values as java.util.ArrayList<ApiDataForumMains>
                    )
                    notifyDataSetChanged()
                }
            }
            // This runs even when filterResults is null, so every filter pass that reaches
            // publishing ends the loading state.
            callLoadingIndicator.stopLoading()
        }
    }
        get() {
            callLoadingIndicator.startLoading()
            return field
        }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    /**
     * Looks up the card, its two main texts and the group text once per inflated view.
     * onBindViewHolder then hides the group text on every bind.
     */
    inner class ForumViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var cardView: CardView = itemView.findViewById(R.id.forum_cardview_main)
        var mainText1: TextView
        var mainText2: TextView
        var groupText: TextView


        init {
            mainText1 = itemView.findViewById(R.id.forum_cardview_main_text1)
            mainText2 = itemView.findViewById(R.id.forum_cardview_main_text2)
            groupText = itemView.findViewById(R.id.forum_cardview_group_text1)
        }
    }

    // Copies the first 100 entries when i is 0, otherwise the entries after the first i.
    fun loadItems(i: Int): Boolean  {

        // A null app.feedbackList throws at the loop below. If i is 0 and there are fewer than 100
        // entries, the entries are added but no notification is sent. For example, with 250
        // entries and i = 100, entries 101 to 250 are appended, and the notification fires when
        // count reaches 250.
        val max = app?.feedbackList?.size
        var count: Int = 0
        for (item in app?.feedbackList!!) {
            count++
            if (i == 0) {
                items.add(item)
                if (count == 100) {
                    notifyDataSetChanged()
                    notifyItemRangeInserted(
                        count, 100
                    )
                    break;
                }
            }
            else {
                if (count > i) items.add(item)
                if (count == max) {
                    notifyDataSetChanged()
                    notifyItemRangeInserted(
                        count, max!! - 100
                    )
                    break;
                }
            }
        }
        // Returns true whenever the loop finishes without throwing.
        return (true)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }
}
