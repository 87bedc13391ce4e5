/*
 * Binds a list of chat messages to conversation rows for a list view, in the reverse of the order
 * it is given, with an optional extra first row when more items can be loaded. Each getView call
 * decodes the message text, which is either plain or a JSON wrapper carrying a link, and turns it
 * into HTML with smileys. It then formats the message age, styles the balloon by direction, and
 * queues Coil loads for the avatar and the first attached picture. Row clicks open the gallery, a
 * location view, a profile, a link, or a friendship confirmation dialog. The host sets
 * hasMoreItems, the status value and a ProgressListener, and these take effect on the next bind.
 */
package app.adapters

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.velvetia.android.CustomWebView
import com.velvetia.android.DialogTracker
import com.velvetia.android.VelvetiaApp
import com.velvetia.android.PicturesGalleryView
import com.velvetia.android.R
import com.velvetia.android.UserProfileView
import com.velvetia.android.ViewLocationActivity
import com.velvetia.android.Utils.ImageLoader
import com.velvetia.android.Utils.VelvetiaUtils

import app.api2.AppHelper
import app.api2.SmileyImageGetter
import app.api2.TextPlaceholder
import app.forum3.ProgressListener
import app.util.CallerLogger
import app.util.CrashReporter
import app.model.Message2
import app.forum2.AccountTab

import java.text.SimpleDateFormat
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * The list given here also goes to ArrayAdapter, but init replaces the messages field with a
 * reversed copy, and getCount and getView read only that copy.
 */
class MessagesListAdapter(
    private val activity: Activity,
    resource: Int,
    textViewResourceId: Int,
    private var messages: ArrayList<Message2>,
) : ArrayAdapter<Message2>(activity, resource, textViewResourceId, messages) {

    /**
     * Stays null unless the hosting activity implements DialogTracker.DialogCallback;
     * onFriendshipClick dereferences it with !! and needs it set.
     */
    private var dialogHost: DialogTracker.DialogCallback? = null
    private val app: VelvetiaApp
    private val inflater: LayoutInflater
    /**
     * Used only for messages that are a month or more old, giving absolute text in the pattern
     * year-month-day hour:minute.
     */
    private val dateFormat: SimpleDateFormat
    /**
     * Width applied to photo and location images: two thirds of the screen width, truncated, so a
     * 1080 px screen gives 712 px.
     */
    private val imageWidth: Int

    /**
     * Drawables are resolved once here and shared by every row, so binding a row never decodes
     * these resources again.
     */
    private val placeholderDrawable: Drawable?
    private val transparentDrawable: Drawable?

    private val statusOnlineDrawable: Drawable?
    private val statusBrbDrawable: Drawable?
    private val statusBusyDrawable: Drawable?
    private val statusAwayDrawable: Drawable?
    private val statusInvisibleDrawable: Drawable?
    private val statusMobileDrawable: Drawable?

    private var dialog: AlertDialog? = null
    /**
     * Readable from outside, but written only through setHasMoreItems; when true, getCount adds
     * one row and position 0 becomes the load-more row.
     */
    var hasMoreItems = false
        private set
    private var listener: ProgressListener? = null
    /**
     * Status code used for the status badge on incoming messages; outgoing messages use
     * app.selectedIndex instead.
     */
    private var ownStatus = 0

    /**
     * Age thresholds in milliseconds used by getView to pick seconds, minutes, hours, days or an
     * absolute date.
     */
    private val monthMillis: Long
    private val dayMillis: Long
    private val hourMillis: Long
    private val minuteMillis: Long

    init {
        // The 1000L literal makes the product a Long; 31 days is 2,678,400,000 ms, which is larger
        // than Int.MAX_VALUE.
        monthMillis = 31 * 24 * 3600 * 1000L
        dayMillis = 86_400_000L
        hourMillis = 3_600_000L
        minuteMillis = 60_000L

        // Runs before the other fields are set, which is fine because setMessages touches only the
        // messages field.
        setMessages(messages)

        if (activity is DialogTracker.DialogCallback) {
            dialogHost = activity
        }

        app = activity.application as VelvetiaApp
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

        val width = VelvetiaUtils.getScreenSize(activity).widthPixels.toDouble()
        // The 0.66 factor sets how wide pictures appear inside a balloon.
        imageWidth = (width * 0.66).toInt()

        placeholderDrawable =
            ContextCompat.getDrawable(context, R.drawable.nopic_placeholder)
        transparentDrawable =
            ContextCompat.getDrawable(context, R.drawable.transparent)

        statusOnlineDrawable =
            ContextCompat.getDrawable(context, R.drawable.status_online)
        statusBrbDrawable =
            ContextCompat.getDrawable(context, R.drawable.status_brb)
        statusBusyDrawable =
            ContextCompat.getDrawable(context, R.drawable.status_busy)
        statusAwayDrawable =
            ContextCompat.getDrawable(context, R.drawable.status_away)
        statusInvisibleDrawable =
            ContextCompat.getDrawable(context, R.drawable.status_invisible)
        statusMobileDrawable =
            ContextCompat.getDrawable(context, R.drawable.status_mobile)
    }

    /**
     * Builds a new list by inserting each element at index 0, so [a, b, c] becomes [c, b, a] while
     * the caller's list stays unchanged. A null argument throws a NullPointerException at mes!!.
     * The host must call notifyDataSetChanged after this call for the view to refresh.
     */
    fun setMessages(mes: ArrayList<Message2>?) {
        val newMessages = ArrayList<Message2>()
        val size = mes!!.size
        for (i in 0 until size) {
            newMessages.add(0, mes[i])
        }
        messages = newMessages
    }

    fun getMessages(): ArrayList<Message2>? {
        return messages
    }

    fun hasMoreItems(): Boolean {
        return hasMoreItems
    }

    /**
     * Set this before notifying the list, because getCount and every position in getView read it.
     */
    fun setHasMoreItems(value: Boolean) {
        hasMoreItems = value
    }

    fun setListener(listener: ProgressListener?) {
        this.listener = listener
    }

    /**
     * Expects the same codes 0 to 5 that getView maps to badge drawables.
     */
    fun setOwnStatus(i: Int) {
        ownStatus = i
    }

    override fun getCount(): Int {
        return if (messages == null) {
            0
        } else {
            // With three messages and hasMoreItems set, this returns 4: row 0 is the load-more
            // row, and rows 1 to 3 show messages 0 to 2.
            if (hasMoreItems()) messages!!.size + 1 else messages!!.size
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val vh: ViewHolder
        // rows whose photo progress bar is marked are not reused
        if (view != null && view.findViewById<View>(R.id.imgMessagePhotoProgress).tag == null) {
            vh = view.tag as ViewHolder
        } else {
            // Inflating with a null parent leaves the root layout params unset; the row's own
            // children still get theirs from the layout.
            view = inflater.inflate(R.layout.conversation_row_layout, null)
            vh = ViewHolder().apply {
                messageText = view.findViewById(R.id.txtConversationRowMessageText)
                cardView = view.findViewById(R.id.cardViewWithCorners)
                if (messageText != null) {
                    // LinkMovementMethod makes spans inside the HTML text clickable and is set
                    // once per inflated row.
                    messageText!!.movementMethod = LinkMovementMethod.getInstance()
                }
                dateText = view.findViewById(R.id.txtConversationRowMessageDate)
                progressBar = view.findViewById(R.id.imgMessagePhotoProgress)
                statusImage = view.findViewById(R.id.imgConversationRowStatus)
                avatarImage = view.findViewById(R.id.imgConversationRowAvatar)
                photoImage = view.findViewById(R.id.imgMessagePhoto)
                photoLayout = view.findViewById(R.id.imgMessagePhotoLayout)
                locationImage = view.findViewById(R.id.imgMessageLocation)
                friendshipButton = view.findViewById(R.id.btnFriendshipRequest)
                contentLayout = view.findViewById(R.id.messagesRowContentLayout)
                imageLayout = view.findViewById(R.id.image_layout)
                balloonLayout = view.findViewById(R.id.baloon_layout)
                gravityView = view.findViewById(R.id.gravity_view)
                moreLayout = view.findViewById(R.id.messagesRowMoreLayout)
                whiteCircleImage = view.findViewById(R.id.white_circle_image)
                // The holder is stored as the row tag, and the reuse branch above reads it back
                // with a cast.
                view.tag = this
            }
        }

        // Hidden on every bind; nothing in this adapter shows it again.
        vh.progressBar?.visibility = View.GONE

        if (hasMoreItems() && position == 0) {
            vh.contentLayout?.visibility = View.GONE
            vh.moreLayout?.visibility = View.VISIBLE
            // The load-more row returns early, so no message data is read for position 0.
            return view!!
        }

        vh.contentLayout?.visibility = View.VISIBLE
        vh.moreLayout?.visibility = View.GONE

        // Maps the list position to a message index; with the extra row present, position 1 reads
        // messages[0].
        val pos = if (hasMoreItems()) position - 1 else position

        var finalText = messages!![pos].getText()
        // Clears any link click handler a recycled row may still hold; only a JSON message with a
        // non-empty url_link sets a new one.
        vh.messageText!!.setOnClickListener(null)
        try {
            val obj = JSONObject(finalText)
            // If "text" parses but "url_text" or "url_link" is missing, getString throws and
            // finalText keeps only the "text" value, not the raw JSON.
            finalText = obj.getString("text")
            val urlText = obj.getString("url_text")
            val urlLink = obj.getString("url_link")
            if (urlText != null) {
                // Every literal occurrence of url_text is wrapped in underline tags.
                // escapeReplacement stops characters such as $ or backslash in the link text from
                // being read as group references.
                finalText = finalText.replace(
                    Regex.fromLiteral(urlText),
                    Regex.escapeReplacement("<u>$urlText</u>")
                )
            }
            if (urlLink != null && urlLink.length > 0) {
                bindLinkClick(vh.messageText!!, urlLink)
            }
        } catch (_: JSONException) {
            // no special format, keep raw text
        }

        // Smiley replacement runs before newline conversion so that the later Html.fromHtml call
        // can resolve smiley images through SmileyImageGetter.
        finalText = AppHelper.replaceSmileys(finalText)
        // HTML ignores raw newlines, so they become <br>. Carriage returns are then dropped, and
        // "&\r" is first collapsed so that an ampersand survives.
        finalText = finalText.replace("\n", "<br>")
        finalText = finalText.replace("&\r", "&")
        finalText = finalText.replace("\r", "")

        // Strips trailing breaks one at a time: "hi\n\n" becomes "hi<br><br>" and ends as "hi", so
        // no blank lines are left at the end of the balloon.
        while (finalText.endsWith("<br>")) {
            finalText = finalText.substring(0, finalText.length - 4)
        }

        vh.messageText!!.text = Html.fromHtml(
            finalText,
            SmileyImageGetter(activity),
            null
        )

        val now = System.currentTimeMillis()
        // Age in milliseconds from the device clock; a message time in the future gives a negative
        // delta, which the first branch shows as zero seconds.
        val delta = now - messages!![pos].getDate().time

        when {
            delta < 0 -> {
                vh.dateText!!.text = String.format(
                    "0 %s",
                    activity.resources.getString(R.string.SEC)
                )
            }

            // Each branch uses integer division, so a delta of 90,000 ms shows 1 minute and a
            // delta of 5,400,000 ms shows 1 hour.
            delta < minuteMillis -> {
                val secs = (delta / 1000).toString()
                vh.dateText!!.text = String.format(
                    "%s %s",
                    secs,
                    activity.resources.getString(R.string.SEC)
                )
            }

            delta < hourMillis -> {
                val mins = (delta / 1000 / 60).toString()
                vh.dateText!!.text = String.format(
                    "%s %s",
                    mins,
                    activity.resources.getString(R.string.MIN)
                )
            }

            delta < dayMillis -> {
                val hours = (((delta / 1000) / 60) / 60)
                if (hours == 1L) {
                    vh.dateText!!.text = String.format(
                        "%d %s",
                        hours,
                        activity.getString(R.string.HRS)
                    )
                } else {
                    vh.dateText!!.text = String.format(
                        "%d %s",
                        hours,
                        activity.getString(R.string.HRS)
                    )
                }
            }

            // From one day up to 31 days the age is shown in days, with a separate string resource
            // when the count is exactly 1.
            delta < monthMillis -> {
                val days = ((((delta / 1000) / 60) / 60) / 24)
                if (days == 1L) {
                    vh.dateText!!.text = String.format(
                        "%d %s",
                        days,
                        activity.getString(R.string.DAY)
                    )
                } else {
                    vh.dateText!!.text = String.format(
                        "%d %s",
                        days,
                        activity.getString(R.string.DAYS)
                    )
                }
            }

            else -> {
                vh.dateText!!.text = dateFormat.format(messages!![pos].getDate())
            }
        }

        val res = context.resources
        var gone = false
        // Status values 1 and 2 hide the text and set gone, so the card still shows even when the
        // message has no picture or location.
        if (messages!![pos].getStatus() == 1 || messages!![pos].getStatus() == 2) {
            vh.messageText!!.visibility = View.GONE
            CallerLogger().logCallerInfo(
                Thread.currentThread(),
                "GONE:" + pos + "--" + messages!![pos].getId() + "--" + messages!![pos].getText()
            )
            gone = true
        } else {
            vh.messageText!!.visibility = View.VISIBLE
        }

        // Direction -1 marks an incoming message: avatar column visible, dark text on the remote
        // balloon, 5 dp left and 60 dp right margins, aligned left. Other values take the mirrored
        // layout.
        if (messages!![pos].getDirection() == -1) {
            // message from other user
            vh.imageLayout!!.visibility = View.VISIBLE
            vh.balloonLayout!!.setBackgroundResource(R.drawable.remote_message_baloon)
            vh.messageText!!.setTextColor(Color.BLACK)

            var lp =
                vh.balloonLayout!!.layoutParams as LinearLayout.LayoutParams
            // Margins are converted from dp so that the balloon inset looks the same on every
            // screen density.
            lp.leftMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, res.displayMetrics)
                    .toInt()

            // The same LayoutParams object is fetched again each time; all three assignments
            // change one shared instance.
            lp = vh.balloonLayout!!.layoutParams as LinearLayout.LayoutParams
            lp.rightMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, res.displayMetrics)
                    .toInt()

            lp = vh.balloonLayout!!.layoutParams as LinearLayout.LayoutParams
            lp.gravity = Gravity.LEFT

            vh.gravityView!!.visibility = View.GONE
        } else {
            // own message
            vh.imageLayout!!.visibility = View.GONE
            vh.balloonLayout!!.setBackgroundResource(R.drawable.remote_message_baloon2)
            vh.messageText!!.setTextColor(Color.WHITE)

            var lp =
                vh.balloonLayout!!.layoutParams as LinearLayout.LayoutParams
            lp.leftMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, res.displayMetrics)
                    .toInt()

            lp = vh.balloonLayout!!.layoutParams as LinearLayout.LayoutParams
            lp.rightMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, res.displayMetrics)
                    .toInt()

            vh.gravityView!!.visibility = View.VISIBLE
        }

        // Incoming messages take ownStatus and outgoing ones take app.selectedIndex. Codes 0 to 5
        // pick a badge, and code 5 also hides the white circle behind it.
        val myStatus: Int =
            if (messages!![pos].getDirection() == -1) ownStatus else app.selectedIndex

        vh.whiteCircleImage!!.visibility = View.VISIBLE
        when (myStatus) {
            0 -> vh.statusImage!!.background = statusOnlineDrawable
            1 -> vh.statusImage!!.background = statusBrbDrawable
            2 -> vh.statusImage!!.background = statusBusyDrawable
            3 -> vh.statusImage!!.background = statusAwayDrawable
            4 -> vh.statusImage!!.background = statusInvisibleDrawable
            5 -> {
                vh.statusImage!!.background = statusMobileDrawable
                vh.whiteCircleImage!!.visibility = View.GONE
            }
        }

        val path: String? = if (messages!![pos].getDirection() == -1) {
            messages!![pos].getAvatarPath()
        } else {
            app.lastPath
        }

        val manager = ImageLoader.getInstance()
        // Resets the avatar view before any new load, so a recycled row does not go on showing the
        // previous sender's image.
        manager.resetImage(vh.avatarImage!!)

        if (messages!![pos].getDirection() == -1) {
            // An empty or missing avatar path keeps the placeholder and an empty tag, and no
            // request is made.
            if (path == null || path.isEmpty()) {
                vh.avatarImage!!.setImageDrawable(placeholderDrawable)
                vh.avatarImage!!.tag = ""
            } else {
                vh.avatarImage!!.tag = path
                // The placeholder shows until Coil delivers the thumbnail into the same view.
                vh.avatarImage!!.setImageDrawable(placeholderDrawable)

                val avatarLoader = ImageLoader.getInstance()
                // Loads are skipped while the shared ImageLoader has no Coil loader, and the
                // placeholder then stays.
                if (avatarLoader.imageLoader != null) {
                    val avatarView = vh.avatarImage!!
                    val avatarUrl = VelvetiaUtils.getImageURL(
                        context,
                        path,
                        VelvetiaUtils.PicType.THUMB,
                        0
                    )
                    val loader = avatarLoader.imageLoader!!
                    val builder = coil.request.ImageRequest.Builder(avatarView.context).data(avatarUrl).target(avatarView)
                    // A stable memory cache key built from the path and picture type lets the same
                    // thumbnail be reused across rows, even if the URL changes.
                    builder.memoryCacheKey(VelvetiaUtils.getImageStableKey(path, VelvetiaUtils.PicType.THUMB))
                    // The listener callbacks are empty, so load results have no effect beyond what
                    // Coil does to the target view.
                    builder.listener(object : coil.request.ImageRequest.Listener {
                        override fun onStart(request: coil.request.ImageRequest) {}
                        override fun onSuccess(request: coil.request.ImageRequest, metadata: coil.request.ImageResult.Metadata) {}
                        override fun onError(request: coil.request.ImageRequest, throwable: Throwable) {}
                        override fun onCancel(request: coil.request.ImageRequest) {}
                    })
                    loader.enqueue(builder.build())
                }
            }
        }

        // Type 4 shows the friendship button. The click handler captures this message's user and
        // message ids, so a later tap confirms for the right request.
        if (messages!![pos].getType() == 4) {
            // friendship request
            val messageId = messages!![pos].getId()
            val frUserId = messages!![pos].getUserId()

            vh.friendshipButton!!.visibility = View.VISIBLE
            vh.friendshipButton!!.setOnClickListener { v ->
                onFriendshipClick(frUserId, messageId, v)
            }
            gone = true
        } else {
            vh.friendshipButton!!.visibility = View.GONE
        }

        // Only the first entry of the pictures array is shown in the row; the full list is read
        // again in onImageClick.
        if (messages!![pos].getPictures() != null && messages!![pos].getPictures().length() > 0) {
            val lp = vh.photoImage?.layoutParams
            if (lp != null) {
                lp.width = imageWidth
            }

            vh.photoImage!!.setBackgroundResource(R.drawable.transparent)
            vh.photoImage!!.visibility = View.VISIBLE
            vh.photoLayout!!.visibility = View.VISIBLE

            var picId: String = messages!![pos]
                .getPictures()
                .optJSONObject(0)
                .optString("picid")
            // A missing picid falls back to "0", so the tag and URL are never empty.
            if (picId == "") {
                picId = "0"
            }

            vh.photoImage!!.tag = picId
            // Marks this row so getView inflates a fresh row instead of reusing it for another
            // message.
            vh.progressBar!!.tag = "Dirty"

            val manager2 = ImageLoader.getInstance()
            if (manager2.imageLoader != null) {
                val photoView = vh.photoImage!!
                // The final argument here is 1, while the avatar request passes 0; both go to
                // VelvetiaUtils.getImageURL.
                val imgUrl = VelvetiaUtils.getImageURL(
                    activity,
                    picId,
                    VelvetiaUtils.PicType.FULL,
                    1
                )
                val loader = manager2.imageLoader!!
                val builder = coil.request.ImageRequest.Builder(photoView.context).data(imgUrl).target(photoView)
                builder.memoryCacheKey(VelvetiaUtils.getImageStableKey(picId, VelvetiaUtils.PicType.FULL))
                // The second crossfade call sets the fade to 500 ms.
                builder.crossfade(true)
                builder.crossfade(500)
                // SDK 26 and below get the picture placeholder on a failed load; later versions
                // get a drawable rendered from text.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    builder.error(R.drawable.nopic_placeholder)
                } else {
                    // API 27+: text drawable instead of the placeholder picture
                    builder.error(TextPlaceholder(context, "Bild nicht verfügbar").createDrawable())
                }
                builder.listener(object : coil.request.ImageRequest.Listener {
                    override fun onStart(request: coil.request.ImageRequest) {}
                    override fun onSuccess(request: coil.request.ImageRequest, metadata: coil.request.ImageResult.Metadata) {}
                    override fun onError(request: coil.request.ImageRequest, throwable: Throwable) {}
                    override fun onCancel(request: coil.request.ImageRequest) {}
                })
                loader.enqueue(builder.build())
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                // The gallery click is attached only above SDK 26, so on older devices the photo
                // cannot be tapped.
                vh.photoImage!!.setOnClickListener { v -> onImageClick(vh, pos, v) }
            }
            gone = true
        } else {
            vh.photoImage!!.visibility = View.GONE
        }

        // A location is shown as a static image; the coordinates are read only when it is tapped.
        if (messages!![pos].getLocation() != null) {
            val lp = vh.locationImage?.layoutParams
            if (lp != null) {
                lp.width = imageWidth
            }

            vh.locationImage!!.visibility = View.VISIBLE

            val location = messages!![pos].getLocation()
            vh.locationImage!!.setOnClickListener { v ->
                onLocationClick(location, v)
            }
            gone = true
        } else {
            vh.locationImage!!.visibility = View.GONE
        }

        // The card is visible only if a step above set gone, meaning hidden text, a friendship
        // request, a photo or a location.
        if (gone) {
            vh.cardView!!.visibility = View.VISIBLE
        } else {
            vh.cardView!!.visibility = View.GONE
        }

        view!!.setBackgroundResource(R.color.white)

        val frUserId = messages!![pos].getUserId()
        val frUserName = messages!![pos].getUserName()

        // The avatar click is rebound on every call with this message's user id and name, so a
        // recycled row never opens the previous sender.
        vh.avatarImage!!.setOnClickListener { v ->
            onUserClick(frUserId, frUserName, v)
        }

        return view
    }

    private fun onImageClick(vh: ViewHolder, pos: Int, v: View) {
        try {
            // Throws if the view has no drawable yet; the catch below reports the error instead of
            // crashing.
            val bounds = vh.photoImage!!.drawable.bounds

            // The gallery opens only when neither the height nor the width of the drawable bounds
            // equals 500.
            if (bounds.height() != 500 && bounds.width() != 500) {
                val imageIDs = ArrayList<String>()
                val amountImages = messages!![pos].getPictures().length()

                var i = 0
                while (i < amountImages) {
                    imageIDs.add(
                        messages!![pos].getPictures().optJSONObject(i).optString("picid")
                    )
                    i++
                }

                // All picture ids of the message are stored on the application object, so the
                // gallery can read them after it starts.
                app.nearbyList = imageIDs

                val intent = Intent(activity, PicturesGalleryView::class.java)
                val extras = Bundle()
                // The id comes from the view tag that getView set to the first picid, or "0" if
                // that was missing.
                val picId = v.tag.toString()

                extras.putString("picId", picId)
                extras.putInt("userID", messages!![pos].getUserId())
                intent.putExtras(extras)
                activity.startActivity(intent)
            }
        } catch (e: Exception) {
            CrashReporter().logMessage("MessagesListAdapter: no drawable assigned")
            CrashReporter().recordException2(e)
        }
    }

    private fun onLocationClick(location: JSONObject, v: View) {
        try {
            val i = Intent(activity, ViewLocationActivity::class.java)
            // getDouble throws if "lat" or "lon" is missing or not numeric; the error is logged
            // and no activity starts.
            i.putExtra("lat", location.getDouble("lat"))
            i.putExtra("lon", location.getDouble("lon"))
            activity.startActivity(i)
        } catch (e: Exception) {
            CallerLogger().logCallerError(
                Thread.currentThread(),
                "Error loading location",
                e
            )
        }
    }

    private fun onUserClick(frUserId: Int, frUserName: String?, v: View) {
        val i = Intent(activity, UserProfileView::class.java)
        i.putExtra("userID", frUserId)
        // The empty string prefix turns a null name into the text "null" instead of passing a null
        // extra.
        i.putExtra("username", "" + frUserName)
        activity.startActivity(i)
    }

    private fun onFriendshipClick(frUserId: Int, messageId: Int, v: View) {
        // Closes any dialog still open from an earlier tap, so the dialog field holds at most one
        // showing dialog.
        dismissDialog()

        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.CONFIRM_FRIENDSHIP)

        builder.setPositiveButton(
            activity.resources.getString(R.string.YES)
        ) { dialog, which ->
            onFriendshipConfirmed(frUserId, messageId, dialog, which)
        }

        // A null listener means No only closes the dialog.
        builder.setNegativeButton(
            activity.resources.getString(R.string.NO),
            null
        )

        dialog = builder.create()
        // Throws if the activity does not implement DialogCallback. The dialog is handed to the
        // host before show is called.
        dialogHost!!.onDialogDismissed(dialog)
        dialog?.show()
    }

    private fun onFriendshipConfirmed(
        frUserId: Int,
        messageId: Int,
        dialog: DialogInterface,
        which: Int
    ) {
        // Confirmation only forwards the user and message ids; any follow-up action belongs to the
        // listener, and without one nothing happens.
        if (listener != null) {
            listener!!.onProgressChanged(frUserId, messageId)
        }
    }

    private fun onLinkClick(url: String, v: View) {
        // Links matching this fixed prefix, in any letter case, are handled inside the app through
        // AccountTab.linkHelper; every other URL opens in CustomWebView under the "link" extra.
        if (url.startsWith("https://de.messenger.example", ignoreCase = true)) {
            val res = context.resources
            val intent = AccountTab.linkHelper.buildLinkIntent(
                activity,
                url,
                app,
                res
            )
            activity.startActivity(intent)
        } else {
            val intent = Intent(activity, CustomWebView::class.java)
            val bundle = Bundle()
            bundle.putString("link", url)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    private fun bindLinkClick(targetView: TextView, url: String) {
        targetView.setOnClickListener { v -> onLinkClick(url, v) }
    }

    /**
     * Public so the host can close the pending confirmation dialog; any exception from dismiss is
     * printed, not thrown.
     */
    fun dismissDialog() {
        try {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * One holder per inflated row, filled once by findViewById in getView and reached later
     * through the row tag.
     */
    private inner class ViewHolder {
        var cardView: CardView? = null
        var photoLayout: FrameLayout? = null
        var friendshipButton: Button? = null
        var locationImage: ImageView? = null
        var avatarImage: ImageView? = null
        var statusImage: ImageView? = null
        var whiteCircleImage: ImageView? = null
        var photoImage: ImageView? = null
        var messageText: TextView? = null
        var dateText: TextView? = null
        var progressBar: ProgressBar? = null
        var moreLayout: RelativeLayout? = null
        var contentLayout: LinearLayout? = null
        var imageLayout: FrameLayout? = null
        var balloonLayout: FrameLayout? = null
        var gravityView: View? = null
    }

    companion object
}
