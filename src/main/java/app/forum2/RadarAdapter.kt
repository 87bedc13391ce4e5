/*
 * Binds a list of ForumThread entries to rows that show an avatar, a username and a presence icon;
 * tapping the avatar opens that user's profile through AppHelper. A null list counts as empty. Any
 * exception while binding a row is logged and leaves that row partly filled.
 */
package app.forum2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api2.AppHelper
import app.util.CallerLogger
import com.velvetia.android.VelvetiaApp
import com.velvetia.android.R

class RadarAdapter(
    private val items: ArrayList<ForumThread>?,
    private var app: VelvetiaApp?,
    private var host: FragmentActivity?
) : RecyclerView.Adapter<RadarAdapter.RadarViewHolder>() {

    /**
     * Views are looked up once per holder and reused across rebinds.
     */
    class RadarViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val avatar: ImageView = itemView.findViewById(R.id.imageView)
        val nameView: TextView = itemView.findViewById(R.id.txtUserName)
        val statusIcon: ImageView = itemView.findViewById(R.id.imgStatus)
    }

    override fun onBindViewHolder(holder: RadarViewHolder, position: Int) {
        // The cast sits outside the try, but a null items list never reaches it because
        // getItemCount then reports 0.
        val userInfo: ForumThread = this.items?.get(position) as ForumThread
        try {
            holder.avatar.setImageBitmap(userInfo.image)
            // The listener captures this bind's entry, so a recycled holder opens the user it now
            // shows; app!! is read only when the avatar is tapped.
            holder.avatar.setOnClickListener { view ->
                AppHelper.openUserProfile(
                    this.host,
                    userInfo.userId,
                    userInfo.username,
                    this.app!!.isIdCardConfirmed
                )
            }
            holder.nameView.text = userInfo.username

            // Status code selects the presence icon; other codes leave the icon unchanged
            when (userInfo.onlineStatus) {
                0 -> holder.statusIcon.setBackgroundResource(R.drawable.status_online)
                1 -> holder.statusIcon.setBackgroundResource(R.drawable.status_brb)
                2 -> holder.statusIcon.setBackgroundResource(R.drawable.status_busy)
                3 -> holder.statusIcon.setBackgroundResource(R.drawable.status_away)
                4 -> holder.statusIcon.setBackgroundResource(R.drawable.status_invisible)
                5 -> holder.statusIcon.setBackgroundResource(R.drawable.status_mobile)
            }
        } catch (e: Exception) {
            CallerLogger().logCallerError(Thread.currentThread(), "GridLayout Adapter", e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadarViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies its layout params.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.radar2_layout_item, parent, false)
        return RadarViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return this.items?.size ?: 0
    }

    fun destroy() {
    }
}
