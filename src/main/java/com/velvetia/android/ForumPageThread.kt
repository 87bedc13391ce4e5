/*
 * Shows one forum thread: it fetches the thread's info, decides whether the viewer may see its
 * answers, and if so mounts the initial answer card and a ForumThreadAdapter on the recycler. A
 * single input field serves five kinds of submission. onPostCreated and showEditView write ids, a
 * mode and positions into hidden TextViews, and the send button's touch listener reads them back
 * to choose a new comment, a new answer, or an edit of the title, an answer or a comment. The
 * spinner follows the app's connectionLiveData: posting true shows it and posting false hides it.
 * The notification subscription state is fetched in onPostCreate and changed in openNotifications,
 * while onResume and onDestroy set and reset the app's maxDistance.
 */
package com.velvetia.android

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import api.calls.ApiMainGetForumThreadV2
import api.calls.GetForumAboResponse
import api.calls.SetForumAboCall
import api.datastream.ApiDataForumAnswers
import errors.ApiError
import app.forum.ForumAnswerSubmitter
import app.forum.ForumCommentSubmitter
import app.forum.EditForumAnswerV2
import app.forum.EditForumCommentV2
import app.forum.EditForumThreadTask
import app.forum.GetForumAboTask
import app.forum.GetForumBoostCountTask
import app.forum.ForumThreadCascadeLoader
import app.forum.GetForumThreadV2
import app.forum.SetForumAboV2
import app.forum3.ForumLoadListener
import app.forum3.ForumThreadActivity
import app.forum3.PostCreatedListener
import app.forum3.PostOptionsDialog
import app.forum3.ThreadSettingsCallback
import app.util.CallerLogger
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * The activity passes itself as the callback for PostOptionsDialog and for four constructor slots
 * of ForumThreadAdapter, so those classes call back into the listener methods below.
 */
class ForumPageThread : ForumThreadActivity(), PostCreatedListener, ForumLoadListener, ThreadSettingsCallback {
    // UI-Elemente
    internal var inputView: EditText? = null
    /**
     * Holds an answer id as text: the answer to comment on in mode "0", the answer being edited in
     * mode "1", or "0" when none applies.
     */
    private var hiddenAnswerView: TextView? = null
    /**
     * Holds the id of the comment being edited as text. In title-edit mode showEditView writes its
     * userid argument here, but the send listener checks the title flag first.
     */
    private var hiddenCommentView: TextView? = null
    /**
     * "0" means the next send creates a post and "1" means it edits one; the send listener reads
     * nothing else to decide between the two.
     */
    private var hiddenModeView: TextView? = null
    /**
     * Shows the thread's boost count as returned by GetForumThreadV2.
     */
    internal var rocketTextView: TextView? = null
    /**
     * This and the two data-position views hold list positions as text. They are filled here and
     * not read inside this class; other classes reach them through the getters at the end.
     */
    internal var hiddenLayoutPositionView: TextView? = null
    internal var hiddenAnswerDataPositionView: TextView? = null
    internal var hiddenCommentDataPositionView: TextView? = null
    /**
     * A non-zero integer here makes the send listener edit the thread title instead of an answer
     * or comment.
     */
    private var hiddenEditTitleView: TextView? = null
    /**
     * Hidden in onCreate and shown again only by onPostCreated or showEditView, so the input row
     * appears once the user picks something to reply to or edit.
     */
    internal var txtSendLayout: LinearLayout? = null
    /**
     * Wraps the separately inflated forum_cardview_thread card. updateLayout sets its body text,
     * onItemsAvailable reveals its actions, and updateSortButtons restyles its best and new
     * buttons.
     */
    internal var initialAnswerHolder: ForumAnswerAdapter.AnswerViewHolder? = null
    private var scrollView: NestedScrollView? = null
    private var conversationLayout: LinearLayout? = null
    private var initialAnswerLayout: LinearLayout? = null
    /**
     * Its antwort field is kept in step with the card body by updateLayout.
     */
    internal var forumData: ApiDataForumAnswers? = null
    private var infoText: TextView? = null
    private var infoText2: TextView? = null
    private var titleView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var channelButton: Button? = null
    private var channelPlusButton: ImageView? = null

    //Automatische Variablen
    var notificationState: Int = 1
    /**
     * Taken from the intent extra; it decides whether the channel button closes this screen or
     * starts ForumThreads.
     */
    private var backToChannel: Boolean = true
    /**
     * Filled from statsCount and groupAccess of the thread info, and used together in onCreate to
     * decide access.
     */
    private var answerCount: Int = 0
    private var viewMode: Int = 0
    /**
     * updateSortButtons treats "new" as one button state and any other value as the other, then
     * passes the value to the adapter.
     */
    var sortOrder: String = "new"
    /**
     * -1 means there is nothing to jump to; scrollToForumJump acts only when this is 0 or greater.
     */
    private var jumpId: Long = -1
    /**
     * Read from the "forumThreadId" extra (default 0) and sent as forum_threadid or threadid in
     * every request made here.
     */
    internal var threadId: Int = 0
    /**
     * The recycler's adapter is created in onCreate and is not stored here. scrollToForumJump
     * reads this field and falls back to position 0 when it is null.
     */
    var adapter: ForumThreadAdapter? = null
    /**
     * reload hands this holder the activity as its context.
     */
    internal var layoutHolder: ForumAnswerAdapter = ForumAnswerAdapter()

    internal var titleText: String = ""


    /**
     * On every touch-down, if an EditText has focus and the touch lands outside its visible
     * bounds, the field loses focus and the keyboard is hidden. The event is always passed on to
     * super, so the touch still reaches its target view.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val view: View? = this.currentFocus
            if (view is EditText) {
                val losefocusrect = Rect()
                view.getGlobalVisibleRect(losefocusrect)
                if (!losefocusrect.contains(
                        event.rawX.toInt(),
                        event.rawY.toInt()
                    )
                ) {
                    view.clearFocus()
                    val imm: InputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }


    /**
     * Prepares the input row for a new reply. The mode is "0" in both cases, and the only
     * difference is the answer id written to the hidden view. For example, type "comment" with id
     * 42 stores "42", and the send listener then posts a comment with answerid 42. Any other type
     * stores "0", so the send listener posts a new answer. The hint replaces "%1" in the string
     * resource with realname.
     */
    override fun onPostCreated(type: String, id: Int, realname: String, layoutPosition: Int, dataPosition: Int) {
        txtSendLayout?.setVisibility(View.VISIBLE)
        inputView?.setText("")

        if (type == "comment") {
            inputView?.setHint(getString(R.string.FORUM_THREAD_COMMENT_TEXT).replace("%1",realname))
            hiddenAnswerView?.setText(id.toString())
            hiddenModeView?.setText("0")
        } else {
            inputView?.setHint(getString(R.string.FORUM_THREAD_ANSWER_TEXT).replace("%1",realname))
            hiddenAnswerView?.setText("0")
            hiddenModeView?.setText("0")
        }
        hiddenLayoutPositionView?.setText(layoutPosition.toString())
        hiddenAnswerDataPositionView?.setText(dataPosition.toString())
        inputView?.requestFocus()
    }

    /**
     * Prepares the input row for editing and sets mode "1". When editTitle is 0, the
     * commentid/userid pair picks the target. For example, userid 17 with commentid 0 stores
     * answer "17" and comment "0", so the send listener runs EditForumAnswerV2 with answerid 17.
     * If neither condition matches, the input stays empty and the hidden ids keep whatever earlier
     * values they held.
     */
    fun showEditView(userid: Int, commentid: Int, title: String, text: String, layoutPosition: Int, dataAnswerPosition: Int, dataCommentPosition: Int, editTitle: Int) {
        CallerLogger().logCallerInfo(Thread.currentThread(), "call edit view ${userid} ${commentid} ${title} ${text} ${layoutPosition} ${dataAnswerPosition} ${dataCommentPosition} ${editTitle}")

        txtSendLayout?.setVisibility(View.VISIBLE)
        inputView?.setText("")

        if(editTitle == 0){
            // Comment edit: only the comment id is set.
            if (commentid > 0 && userid == 0) {
                inputView?.setText(text)
                hiddenAnswerView?.setText("0")
                hiddenCommentView?.setText(commentid.toString())
            } else if (commentid == 0 && userid > 0) {
                inputView?.setText(text)
                hiddenCommentView?.setText("0")
                hiddenAnswerView?.setText(userid.toString())
            }
        } else {
            // Title edit: the input is prefilled with the title, and the stored ids are not
            // consulted because the title flag is checked first on send.
            inputView?.setText(title)
            hiddenAnswerView?.setText("0")
            hiddenCommentView?.setText(userid.toString())
        }

        inputView?.setHint("")
        hiddenModeView?.setText("1")
        hiddenLayoutPositionView?.setText(layoutPosition.toString())
        hiddenAnswerDataPositionView?.setText(dataAnswerPosition.toString())
        hiddenCommentDataPositionView?.setText(dataCommentPosition.toString())
        hiddenEditTitleView?.setText(editTitle.toString())

        inputView?.requestFocus()
    }

    /**
     * Opens the post options bottom sheet, passing every argument through a Bundle. The key
     * strings are sent exactly as written here, so whatever reads these arguments must use the
     * same spellings.
     */
    override fun onForumLoaded( userId: Int, answerId: Int, commentId: Int,
                                title: String, text:String, layoutPosition: Int, dataAnswerPosition: Int, dataCommentPosition: Int, editTitle: Int) {
        CallerLogger().logCallerInfo(Thread.currentThread(), "show forumThreadListDialog")
        val bottomSheetDialogFragment = PostOptionsDialog(this.app, this)
        bottomSheetDialogFragment.arguments =
            Bundle().apply {
                putInt("answerId", answerId)
                putInt("commentId", commentId)
                putInt("userId", userId)
                putString("title", title)
                putString("text", text)
                putInt("layoutPosition", layoutPosition)
                putInt("dataAnwserPosition", dataAnswerPosition)
                putInt("dataCommentPosition", dataCommentPosition)
                putInt("editTitel", editTitle)
            }
        bottomSheetDialogFragment.show(supportFragmentManager, "Custom Bottom Sheet")
    }

    /**
     * Builds the whole screen and registers every listener before super.onCreate is called at the
     * end. Data for the initial answer and the list arrives later through the network callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        CallerLogger().logCallerInfo(Thread.currentThread(),"onCreateView - getForumThreads called")
        setContentView(R.layout.forum_thread)
        this.app = application as VelvetiaApp
        val initalAnswerInflater = LayoutInflater.from(this)
        // Inflated without a parent; it is attached only later, in the access branch of the thread
        // info callback.
        val initalAnswerView = initalAnswerInflater.inflate(R.layout.forum_cardview_thread, null, false)

        //Finde generelle Elemente
        this.scrollView = findViewById(R.id.forum_scroll_view)
        this.conversationLayout = findViewById(R.id.forum_conversation)

        this.initialAnswerHolder = ForumAnswerAdapter().AnswerViewHolder(initalAnswerView)
        val rocketBtn = findViewById<RelativeLayout>(R.id.forum_thread_rocket_rel)
        val btnSendForum = findViewById<ImageView>(R.id.btnSendForum)

        this.initialAnswerLayout = findViewById(R.id.inital_answer_rel)
        this.progressBar = findViewById(R.id.forum_thread_progress)
        this.rocketTextView = findViewById(R.id.forum_thread_rocket_text)
        this.titleView = findViewById(R.id.forum_thread_title)
        this.infoText = findViewById(R.id.forum_thread_infotext)
        this.infoText2 = findViewById(R.id.forum_thread_infotext2)
        this.txtSendLayout = findViewById(R.id.forum_thread_txtSendLayout)
        this.hiddenAnswerView = findViewById(R.id.hiddenAnswerId)
        this.hiddenCommentView = findViewById(R.id.hiddenCommentId)
        this.hiddenModeView = findViewById(R.id.hiddenMode)
        this.hiddenLayoutPositionView = findViewById(R.id.hiddenLayoutPositionId)
        this.hiddenAnswerDataPositionView = findViewById(R.id.hiddenAnswerDataPositionId)
        this.hiddenCommentDataPositionView = findViewById(R.id.hiddenCommentDataPositionId)
        this.hiddenEditTitleView = findViewById(R.id.hiddenEditTitel)
        this.inputView = findViewById(R.id.txtSendForum)
        this.channelButton = findViewById(R.id.forum_to_channel)
        this.channelPlusButton =  findViewById(R.id.forum_channel_plus)

        println("-> progessbar start " + this.progressBar)
        // One holder is created per activity and handed to every BoostCountCallback, so all boost
        // clicks share the same dialog reference.
        var alertDialog: ObjectRef<AlertDialog> = ObjectRef()

        // Posting true shows the spinner through the observer below until some later path posts
        // false. The send row starts hidden.
        this.app?.connectionLiveData?.postValue(true)
        this.txtSendLayout?.setVisibility(View.GONE)

        this.recyclerView = findViewById(R.id.answers_recycler)
        this.recyclerView!!.setLayoutManager(LinearLayoutManager(this))

        val intent = intent
        // Missing extras give channel 0, thread 0 and jump -1, which means no jump.
        val channelId = intent.getIntExtra("forumId", 0)
        this.threadId = intent.getIntExtra("forumThreadId", 0)
        this.jumpId = intent.getLongExtra("forumJumpId", -1)

        // Only an explicit false extra turns off the finish-on-channel behaviour.
        if (!intent.getBooleanExtra("backToChannel", true))
        {
            backToChannel = false
        }

        val iAVComments = initalAnswerView.findViewById<CardView>(R.id.forum_cardview_thread_comment)
        val iAVLoadMore = initalAnswerView.findViewById<CardView>(R.id.forum_cardview_thread_showmore)

        val pageThread = this

        val liveData : LiveData<Boolean>? = this.app?.connectionLiveData
        // When the value is true, the spinner is shown and brought to the front. When it is false,
        // the spinner becomes INVISIBLE, so it keeps its layout space. Because the observer is
        // bound to this activity's lifecycle, it stops receiving updates once the activity is
        // destroyed.
        val progressObserver = Observer<Boolean> { newConnection ->
            if(newConnection)
            {
                runOnUiThread {
                    progressBar?.setVisibility(View.VISIBLE)
                    progressBar?.bringToFront()
                    progressBar?.setEnabled(true)
                    progressBar?.forceLayout()
                    progressBar?.invalidate()
                }
                println("-> progessbar visible " + progressBar)
            } else {
                progressBar?.setVisibility(View.INVISIBLE)
                println("-> progessbar hidden " + progressBar)
            }
        }
        liveData?.observe(this,progressObserver)










        // This call and the request below both fetch the same thread info and set the title and
        // boost count. Only the request below decides access and builds the list.
        this.loadThreadData()

        // Infotext laden
        val infoData = GetForumThreadV2()
        infoData.parameters = this.app?.buildBaseParams() ?: HashMap()
        infoData.parameters.put("forum_threadid",threadId.toString())
        infoData.extras = this.app?.buildStringResources() ?: HashMap()
        infoData.stringParams = HashMap<String, String>()
        // The result is handled by posting to the main looper, so the view work runs on the UI
        // thread. Any result other than ApiMainGetForumThreadV2 is ignored.
        infoData.execute({ data ->
            when (data) {
                is ApiMainGetForumThreadV2 -> {

                    Handler(Looper.getMainLooper()).post {
                        this.titleText = data.data.thema
                        this.titleView?.setText(this.titleText)
                        this.rocketTextView?.setText(data.data.boost.toString())
                        this.answerCount = data.data.statsCount
                        this.viewMode = data.data.groupAccess
                        // Access is granted when the thread has no answers or when groupAccess is
                        // 1. For example, statsCount 5 with groupAccess 0 goes to the no-access
                        // branch, while statsCount 0 always gets the list.
                        if (this.answerCount == 0 || (this.answerCount > 0 && this.viewMode == 1)) {
                            // Requests the thread's initial answer with lim1 0, lim2 1, ascending
                            // order and type 0. ThreadLoadCallback handles the result.
                            val dataThread = ForumThreadCascadeLoader()
                            dataThread.errorMessages = this.app?.buildStringResources() ?: HashMap()
                            dataThread.queryParams = this.app?.buildBaseParams() ?: HashMap()
                            dataThread.queryParams.put("forum_threadid", threadId.toString())
                            dataThread.queryParams.put("lim1", "0")
                            dataThread.queryParams.put("lim2", "1")
                            dataThread.queryParams.put("order", "ASC")
                            dataThread.queryParams.put("type", "0")
                            dataThread.meta = HashMap<String, String>()
                            dataThread.execute(ThreadLoadCallback(pageThread))
                            // The comment and show-more cards of the initial answer are hidden.
                            iAVComments.setVisibility(View.GONE)
                            iAVLoadMore.setVisibility(View.GONE)
                            // getConversationLayout returns the inital_answer_rel layout, not the
                            // conversationLayout field, so the card is attached there.
                            val convoLayout = getConversationLayout()!!
                            convoLayout.addView(initalAnswerView)
                            // The activity fills four of the adapter's constructor slots.
                            recyclerView!!.setAdapter(
                                ForumThreadAdapter(
                                    applicationContext,
                                    app,
                                    pageThread,
                                    channelId,
                                    threadId,
                                    pageThread,
                                    pageThread,
                                    pageThread
                                )
                            )
                            // The send icon gets a fixed colour filter once the thread is
                            // accessible.
                            btnSendForum.setColorFilter(0xffb0b0b0.toInt())
                        } else {
                            infoText?.setVisibility(View.VISIBLE)
                            infoText2?.setVisibility(View.VISIBLE)
                            channelButton?.setVisibility(View.VISIBLE)
                            channelPlusButton?.setVisibility(View.VISIBLE)
                            infoText?.setText(resources.getString(R.string.FORUM_THREAD_NOACCESS))
                            this.app?.connectionLiveData?.postValue(false)
                        }

                        // Registered in both branches, so ScrollReadyListener runs on the
                        // recycler's layout passes whether or not the list was built.
                        recyclerView!!.getViewTreeObserver()
                            .addOnGlobalLayoutListener(ScrollReadyListener(recyclerView!!, this))

                    }
                }

            }
        })



        // Klick auf Bewertung/Likes/Boosts
        rocketBtn.setOnTouchListener { v, event ->
            CallerLogger().logCallerInfo(Thread.currentThread(),"forum boost click")
            if (event!!.getAction() == MotionEvent.ACTION_DOWN) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.INFORMATION)
                val boostTask = GetForumBoostCountTask()
                boostTask.extraParams = this.app?.buildStringResources() ?: HashMap()
                boostTask.payload = this.app?.buildBaseParams() ?: HashMap()
                boostTask.stringParams = HashMap<String, String>()
                boostTask.execute(BoostCountCallback(this, builder, alertDialog))
            }
            false
        }

        // Tastatur ausfahren
        inputView!!.setOnTouchListener { v, event ->
            CallerLogger().logCallerInfo(Thread.currentThread(),"click on txtSendForum click")
            if (event!!.getAction() == MotionEvent.ACTION_DOWN) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm!!.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
            }
            false
        }

        // The watcher receives the send button. The send listener below checks that button's tag
        // before doing anything.
        inputView!!.addTextChangedListener(InputStateWatcher(btnSendForum))


        // With backToChannel true, finishing returns to the previous screen. Otherwise
        // ForumThreads is started with forumMainId set to this channel. It is started from the
        // application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
        channelButton?.setOnTouchListener { v, event ->
            if (event!!.getAction() == MotionEvent.ACTION_DOWN) {
                if (backToChannel) {
                    finish()
                } else {
                    this.app?.getApplicationContext()?.let {
                        val channelIntent = Intent(this.app?.getApplicationContext(), ForumThreads::class.java)
                        channelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        channelIntent.putExtra("forumMainId", channelId)
                        ContextCompat.startActivity(it, channelIntent, null)
                    }
                }
            }
            false
        }

        // Senden-Button
        btnSendForum.setOnTouchListener { v, event ->
            CallerLogger().logCallerInfo(Thread.currentThread(),"btnSendMessageComment click")
            if (event!!.getAction() == MotionEvent.ACTION_DOWN) {
                    if(btnSendForum.getTag() == "true") {
                        // Shows the spinner before the request starts.
                        this.app?.connectionLiveData?.postValue(true)
                    CallerLogger().logCallerInfo(Thread.currentThread(), "-> btnSendMessageComment " + inputView!!.getText())
                    // The hidden views must hold integer text at this point, because toInt()
                    // throws on anything else.
                    if (hiddenModeView!!.text.toString() == "0" && hiddenAnswerView!!.text.toString()
                            .toInt() > 0
                    ) {
                        // A second press while the post runs sends nothing; an error enables it again.
                        btnSendForum.tag = "false"
                        val postTask = ForumCommentSubmitter()
                        postTask.headers = this.app?.buildStringResources() ?: HashMap()
                        postTask.payload = this.app?.buildBaseParams() ?: HashMap()
                        postTask.payload.put("forumid", channelId.toString())
                        postTask.payload.put("threadid", this.threadId.toString())
                        postTask.payload.put("answerid", hiddenAnswerView!!.text ?: "0")
                        postTask.payload.put("comment", inputView!!.text.toString())
                        postTask.fields = HashMap<String, String>()
                        postTask.execute(CommentPostCallback(this))
                    } else if (hiddenModeView!!.text.toString() == "0") {
                        btnSendForum.tag = "false"
                        val postTask = ForumAnswerSubmitter()
                        postTask.headers = this.app?.buildStringResources() ?: HashMap()
                        postTask.payload = this.app?.buildBaseParams() ?: HashMap()
                        postTask.payload.put("forumid", channelId.toString())
                        postTask.payload.put("threadid", this.threadId.toString())
                        postTask.payload.put("answer", inputView!!.text.toString())
                        postTask.fields = HashMap<String, String>()
                        postTask.execute(AnswerPostCallback(this))
                    } else if (hiddenModeView!!.text.toString() == "1") {
                        CallerLogger().logCallerInfo(
                            Thread.currentThread(),
                            " hiddenAnswer: " + hiddenAnswerView!!.text.toString().toInt()
                        )
                        CallerLogger().logCallerInfo(
                            Thread.currentThread(),
                            " hiddenComment: " + hiddenCommentView!!.text.toString().toInt()
                        )
                        // The title flag takes precedence, so the stored answer and comment ids
                        // are ignored for a title edit.
                        if (hiddenEditTitleView!!.text.toString().toInt() != 0) {
                            // edit thread title
                            val postTask = EditForumThreadTask()
                            postTask.extraParams = this.app?.buildStringResources() ?: HashMap()
                            postTask.payload = this.app?.buildBaseParams() ?: HashMap()
                            postTask.payload.put("threadid", this.threadId.toString())
                            postTask.payload.put("title", inputView!!.text.toString())
                            postTask.stringParams = HashMap<String, String>()
                            postTask.execute(TitleHandler(this))
                        } else if (hiddenAnswerView!!.text.toString()
                                .toInt() > 0 && hiddenCommentView!!.text.toString().toInt() == 0
                        ) { // edit forum answer
                            val postTask = EditForumAnswerV2()
                            postTask.errorInfo = this.app?.buildStringResources() ?: HashMap()
                            postTask.params = this.app?.buildBaseParams() ?: HashMap()
                            postTask.params.put("answerid", hiddenAnswerView!!.text.toString())
                            postTask.params.put("text", inputView!!.text.toString())
                            postTask.formFields = HashMap<String, String>()
                            postTask.execute(AnswerHandler(this))
                        } else if (hiddenAnswerView!!.text.toString()
                                .toInt() == 0 && hiddenCommentView!!.text.toString()
                                .toInt() > 0
                        ) { // edit forum comment
                            val postTask = EditForumCommentV2()
                            postTask.errorInfo = this.app?.buildStringResources() ?: HashMap()
                            postTask.params = this.app?.buildBaseParams() ?: HashMap()
                            postTask.params.put("commentid", hiddenCommentView!!.text.toString())
                            postTask.params.put("text", inputView!!.text.toString())
                            postTask.formFields = HashMap<String, String>()
                            postTask.execute(CommentHandler(this))
                        }
                    }
                }

            }
            false
        }
        // The base class's onCreate runs only after every view and listener above is in place.
        super.onCreate(savedInstanceState)
        CallerLogger().logCallerInfo(Thread.currentThread(),"onCreateView - getForumThreads called 2")

    }

    /**
     * Refetches the thread info and refreshes only the title and the boost count. Called from
     * onCreate and from updateSortButtons.
     */
    private fun loadThreadData(){
        val data = GetForumThreadV2()
        this.app = application as VelvetiaApp
        data.parameters = this.app?.buildBaseParams() ?: HashMap()
        data.parameters.put("forum_threadid",this.threadId.toString())
        data.extras = this.app?.buildStringResources() ?: HashMap()
        data.stringParams = HashMap<String, String>()
        data.execute({ info ->
            when (info) {
                is ApiMainGetForumThreadV2 -> {
                    Handler(Looper.getMainLooper()).post {
                            this.titleText = info.data.thema
                        this.titleView?.setText(this.titleText)
                        this.rocketTextView?.setText(info.data.boost.toString())
                    }
                }
            }
        })
    }

    /**
     * Reveals the action row of the initial answer card.
     */
    override fun onItemsAvailable() {
        this.initialAnswerHolder?.answerActions?.setVisibility((View.VISIBLE))
    }

    /**
     * "initalanswer" updates the card body and forumData.antwort together, and "title" updates the
     * title view and titleText together. Any other name changes nothing.
     */
    fun updateLayout(viewName: String, viewText: String){
        if(viewName == "initalanswer") {
            CallerLogger().logCallerInfo(
                Thread.currentThread(),
                "update Layout answer: " + viewName + "  " + viewText
            )
            this.initialAnswerHolder?.answerBody?.setText(viewText)
            forumData?.antwort = viewText
        }
        if(viewName == "title") {
            CallerLogger().logCallerInfo(
                Thread.currentThread(),
                "update Layout title: " + viewName + "  " + viewText
            )
            this.titleView?.setText(viewText)
            this.titleText = viewText
        }
    }

    /**
     * Fetches the subscription state once the activity is created and sets the notification icon
     * from it. A value of 1 or 3 shows the off icon and 2 the active icon; any other value leaves
     * the icon unchanged. An ApiError is shown as a dialog.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        CallerLogger().logCallerInfo(Thread.currentThread(),"ForumPageThread -> onPostCreate")

        val requestTask = GetForumAboTask()
        requestTask.payload = this.app?.buildBaseParams() ?: HashMap()
        requestTask.payload.put("threadid",this.threadId.toString())
        requestTask.extraParams = this.app?.buildStringResources() ?: HashMap()
        requestTask.stringParams = HashMap<String, String>()
        requestTask.execute({ data ->
            when (data) {
                is GetForumAboResponse -> {

                    Handler(Looper.getMainLooper()).post {
                        this.notificationState = data.data
                        if (notificationState == 1) {
                            this.notificationButton?.setBackgroundResource(R.drawable.notifications_off)
                        }
                        if (notificationState == 2) {
                            this.notificationButton?.setBackgroundResource(R.drawable.notifications_active)
                        }
                        if (notificationState == 3) {
                            this.notificationButton?.setBackgroundResource(R.drawable.notifications_off)
                        }
                    }
                }
                is ApiError -> {
                    Handler(Looper.getMainLooper()).post {
                        this.app?.showErrorDialog(
                                this,
                                this.getResources().getString(R.string.INFORMATION),
                                data
                        )
                    }
                }
            }
        })
     }

    override fun onPostResume() {
        super.onPostResume()
        CallerLogger().logCallerInfo(Thread.currentThread(),"ForumPageThread -> onPostResume")
    }


    /**
     * Returns the initial answer container, which is where onCreate attaches the card.
     */
    fun getConversationLayout(): LinearLayout?
    {
        return this.initialAnswerLayout
    }


    /**
     * Scrolls the outer scroll view to the answer with jumpId. The target is the initial answer
     * block's height plus the matching recycler child's y, minus 120. For example, a height of 300
     * and a child y of 800 scroll to 980. The child is looked up by index among the recycler's
     * current children.
     */
    fun scrollToForumJump(){
        if(this.jumpId >= 0)
        {
            val initialAnswerLayout = this.initialAnswerLayout!!

            val dynamicAnswerHeight = initialAnswerLayout.height
            CallerLogger().logCallerInfo(Thread.currentThread(), "forumjumpid " + this.jumpId)
            var position  = this.adapter?.getPositionForId(this.jumpId) ?: 0
            CallerLogger().logCallerInfo(Thread.currentThread(), "forumjump position " + position)
            val positionY = this.recyclerView!!.getChildAt(position).y
            this.scrollView?.smoothScrollTo(0, dynamicAnswerHeight + positionY.toInt() - 120)
        }
    }

    /**
     * Resets the two values that onResume and the constructor set. maxDistance goes back to -1 so
     * the app no longer holds this thread id.
     */
    override fun onDestroy(){
        this.app?.maxDistance = -1
        this.jumpId = -1

        super.onDestroy()
    }

    /**
     * Publishes the open thread's id to the app on every resume. onDestroy clears it again.
     */
    override fun onResume() {
        this.app!!.maxDistance = this.threadId
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }


    /**
     * Shows the spinner, then defers updateSortButtons by 1 ms through a handler on the current
     * thread. The recycler is made visible again, the spinner flag is posted false and the spin
     * stops before that deferred work runs, so the reload of the threads happens after this method
     * returns.
     */
    override fun reload() {
        startSpin()

        this.app?.connectionLiveData?.postValue(true)
        getLayoutHolder().setContext(this)
        recyclerView?.setVisibility(View.GONE)

        val h = Handler()

        h.postDelayed({
            updateSortButtons()
        }, 1)


        recyclerView?.setVisibility(View.VISIBLE)
        this.app?.connectionLiveData?.postValue(false)

        val threadAdapter = recyclerView!!.adapter as ForumThreadAdapter
        stopSpin(spinAnimation)
    }

    /**
     * Needs the recycler adapter set in onCreate's access branch, because the cast fails
     * otherwise. When sortOrder is "new", the best button gets the pressed drawable and the new
     * button the plain one; any other value swaps them. The adapter then reloads with that order.
     */
    private fun updateSortButtons(){
        val pageThread = this

        this.loadThreadData()


        // Eventuell anderer Sortierstatus als zuvor
        val adapter: ForumThreadAdapter = (recyclerView?.adapter as ForumThreadAdapter)
        if (pageThread.sortOrder == "new") {
            pageThread.initialAnswerHolder?.bestButton?.setBackgroundResource(R.drawable.main_button_pressed)
            pageThread.initialAnswerHolder?.newButton?.setBackgroundResource(R.drawable.main_button_background)
        } else {
            pageThread.initialAnswerHolder?.bestButton?.setBackgroundResource(R.drawable.main_button_background)
            pageThread.initialAnswerHolder?.newButton?.setBackgroundResource(R.drawable.main_button_pressed)
        }

        // Adapter reset
        adapter.reloadThreads(pageThread.sortOrder)
    }

    /**
     * Sends the change that matches the current state: 1 sends "add", 2 sends "disable" and 3
     * sends "enable". A reply of 2 or 3 becomes the new state and icon. For example, state 2 sends
     * "disable", and a reply of 3 shows the off icon so the next tap sends "enable". Any other
     * reply leaves the state unchanged.
     */
    override fun openNotifications() {
        super.openNotifications()
        val data = SetForumAboV2()
        data.params = this.app?.buildBaseParams() ?: HashMap()
        data.params.put("threadid",this.threadId.toString())
        if(notificationState == 1) {
            data.params.put("type","add")
        }
        if(notificationState == 2) {
            data.params.put("type","disable")
        }
        if(notificationState == 3) {
            data.params.put("type","enable")
        }
        data.options = this.app?.buildStringResources() ?: HashMap()
        data.query = HashMap<String, String>()
        data.execute({ info ->
            when (info) {
                is SetForumAboCall -> {
                    Handler(Looper.getMainLooper()).post {
                        if (info.data == 2) {
                            this.notificationState = 2
                            this.notificationButton?.setBackgroundResource(R.drawable.notifications_active)
                        } else if (info.data == 3) {
                            this.notificationState = 3
                            this.notificationButton?.setBackgroundResource(R.drawable.notifications_off)
                        }
                 }
                }
                is ApiError -> {
                    Handler(Looper.getMainLooper()).post {
                        this.app?.showErrorDialog(
                            this,
                            this.getResources().getString(R.string.INFORMATION),
                            info
                        )
                    }
                }
            }
        })
    }

    /**
     * The accessors below expose views and state to adapters and callbacks. The setters change
     * only the fields: setTitleText, for example, does not update titleView, whereas updateLayout
     * updates both.
     */
    fun getRocketTextView(): TextView? {
        return rocketTextView
    }

    fun getLayoutHolder(): ForumAnswerAdapter{
        return layoutHolder
    }

    fun getViewMode(): Int {
        return viewMode
    }

    fun getAnswerCount(): Int {
        return answerCount
    }

    fun getForumData(): ApiDataForumAnswers? {
        return forumData
    }

    fun getTitleView(): TextView? {
        return titleView
    }

    fun getTitleText(): String {
        return titleText
    }

    fun setViewMode(viewMode: Int) {
        this.viewMode = viewMode
    }

    fun setAnswerCount(answerCount: Int) {
        this.answerCount = answerCount
    }

    fun setForumData(forumData: ApiDataForumAnswers?) {
        this.forumData = forumData
    }

    fun setTitleText(titleText: String) {
        this.titleText = titleText
    }

    fun getInitialAnswerHolder(): ForumAnswerAdapter.AnswerViewHolder? {
        return initialAnswerHolder
    }

    fun getThreadId(): Int {
        return threadId
    }

    fun getInputView(): EditText? {
        return inputView
    }

    fun getTxtSendLayout(): LinearLayout? {
        return txtSendLayout
    }

    fun getInfoText(): TextView? {
        return infoText
    }

    fun getInfoText2(): TextView? {
        return infoText2
    }

    fun getHiddenLayoutPositionView(): TextView? {
        return hiddenLayoutPositionView
    }

    fun getHiddenAnswerDataPositionView(): TextView? {
        return hiddenAnswerDataPositionView
    }

    fun getHiddenCommentDataPositionView(): TextView? {
        return hiddenCommentDataPositionView
    }

    fun getChannelButton(): Button? {
        return channelButton
    }

    fun getChannelPlusButton(): ImageView? {
        return channelPlusButton
    }

    companion object


}
