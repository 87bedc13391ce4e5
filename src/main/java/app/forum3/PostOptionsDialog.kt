/*
 * Bottom sheet offering edit, edit-title and report actions for one forum answer or comment.
 * onCreateView copies the target's ids, text and list positions out of the arguments. It shows the
 * edit buttons only when the post's author matches the session key on app, and hands edits back to
 * the forumThread passed to the constructor via showEditView. Reporting opens ComplaintView, and
 * every action dismisses the sheet.
 */
package app.forum3

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velvetia.android.ComplaintView
import com.velvetia.android.ForumPageThread
import com.velvetia.android.VelvetiaApp
import com.velvetia.android.R

import app.util.CallerLogger

class PostOptionsDialog(
    private val app:VelvetiaApp?,
    private val forumThread: ForumPageThread): BottomSheetDialogFragment() {
    /**
     * A commentId of 0 is treated below as the answer itself being targeted.
     */
    private var answerId = 0
    private var commentId = 0
    private var userId = 0
    private var title = ""
    private var text = ""
    /**
     * List positions that are passed back unchanged to showEditView.
     */
    private var layoutPosition = 0
    private var answerPosition = 0
    private var commentPosition = 0
    private var editTitleFlag = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Bundle.getInt already yields 0 for a missing key; the ?: 0 covers a fragment created
        // without arguments.
        answerId = arguments?.getInt("answerId") ?: 0
        commentId = arguments?.getInt("commentId") ?: 0
        userId = arguments?.getInt("userId") ?: 0
        text = arguments?.getString("text") ?: ""
        title = arguments?.getString("title") ?: ""
        layoutPosition = arguments?.getInt("layoutPosition") ?: 0
        // These key spellings must match exactly what the caller puts into the arguments.
        answerPosition = arguments?.getInt("dataAnwserPosition") ?: 0
        commentPosition = arguments?.getInt("dataCommentPosition") ?: 0
        editTitleFlag = arguments?.getInt("editTitel") ?: 0

        // String concatenation runs left to right, so ids 12 and 5 log as 125.
        CallerLogger().logCallerInfo(Thread.currentThread(), "->on Create: " + answerId + commentId)

        val view = inflater.inflate(R.layout.fragment_thread_list_dialog, container, false)
        val btnEdit = view.findViewById<View>(R.id.btnDialogEdit) as Button
        val btnEditTitel = view.findViewById<View>(R.id.btnDialogEditTitel) as Button
        val btnReport = view.findViewById<View>(R.id.btnDialogReport) as Button
        val btnCancel = view.findViewById<View>(R.id.btnDialogCancel) as Button

        // Stays null when app or its session key is null, so the owner check below fails and the
        // edit buttons keep their layout visibility.
        var sessionId:Int? = null
        if (null !== app)
            sessionId = app.sessionKey?.toInt()

        if(userId == sessionId)
        {
            btnEdit.visibility = View.VISIBLE
            // Title editing also requires the caller's flag to be 1, so only the owner ever sees
            // it.
            if(editTitleFlag == 1)
                btnEditTitel.visibility = View.VISIBLE
        }

        btnEditTitel.setOnClickListener { view ->
            CallerLogger().logCallerInfo(Thread.currentThread(), "-> click edit title")
            // The last argument 1 selects title editing; the plain edit button below passes 0.
            forumThread.showEditView(answerId,commentId,title,text,layoutPosition,answerPosition,commentPosition,1)
            dismiss()
        }

        btnEdit.setOnClickListener { view ->
            CallerLogger().logCallerInfo(Thread.currentThread(), "-> click edit text")
            forumThread.showEditView(answerId,commentId,title,text,layoutPosition,answerPosition,commentPosition,0)
            dismiss()
        }

        btnReport.setOnClickListener { view ->
            CallerLogger().logCallerInfo(Thread.currentThread(), "-> click complaint forum")
            val intent =
                Intent(getActivity(), ComplaintView::class.java)
            // complaintType 3 reports an answer and 4 a comment: answerId 12 with commentId 0
            // sends type 3, while commentId 5 sends type 4. Both ids are sent in either case.
            if(0 == commentId)
                intent.putExtra("complaintType", 3)
            else
                intent.putExtra("complaintType", 4)
            intent.putExtra("commentId", commentId)
            intent.putExtra("answerId", answerId)
            startActivity(intent)
            dismiss()
        }

        btnCancel.setOnClickListener{
            dismiss()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Looks the list up in the host activity's layout; when it is absent, both calls are
        // skipped.
        val recyclerView = activity?.findViewById<RecyclerView>(R.id.conversationsListDialog)
        recyclerView?.layoutManager = LinearLayoutManager(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
