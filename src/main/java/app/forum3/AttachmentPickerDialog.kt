/*
 * Shows a bottom sheet of attachment actions for a conversation with the user whose id arrives in
 * the fragment arguments. onCreateView reads that id, wires five buttons, and hides the buttons
 * whose target needs a newer Android release. Each action button launches its screen and then
 * dismisses the sheet. Camera and image-picker results go to the host activity under request codes
 * 1 and 3, because those launches go through the activity rather than this fragment.
 */
package app.forum3

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velvetia.android.ChooseLocation
import com.velvetia.android.R
import com.velvetia.android.SelectMessageImagesView
import com.velvetia.android.SendPicture
import com.velvetia.android.Utils.VelvetiaUtils

import java.io.File

import app.util.CallerLogger

class AttachmentPickerDialog: BottomSheetDialogFragment() {
    /**
     * Holds the recipient id that is forwarded to the location and picture screens; it is replaced
     * in onCreateView.
     */
    private var selectedUserId: String? = "0"
    /**
     * Target file for the camera capture, recreated on each Take Foto click.
     */
    private var photoFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme has to be set here, before the dialog itself is built in a later lifecycle
        // step.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Calling toString() on a missing argument stores the text "null", so the field is never
        // null after this line.
        selectedUserId = arguments?.getString("selectedUserId").toString()
        CallerLogger().logCallerInfo(Thread.currentThread(), "->on Create: " + selectedUserId)

        val view = inflater.inflate(R.layout.fragment_conversations_list_dialog, container, false)
        val btnPosition = view.findViewById<View>(R.id.btnDialogPosition) as Button
        val btnTakeFoto = view.findViewById<View>(R.id.btnDialogTakeFoto) as Button
        val btnChooseFoto = view.findViewById<View>(R.id.btnDialogChooseFoto) as Button
        val btnCloudyFoto = view.findViewById<View>(R.id.btnDialogHiddenFoto) as Button
        val btnCancel = view.findViewById<View>(R.id.btnDialogCancel) as Button

        // Picking from the gallery is offered only from Android 7.0 (API 24, N) upward.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ){
            btnChooseFoto.visibility = View.GONE
        }

        // The location button needs Android 9 (API 28, P); the click handler checks the same bound
        // again before starting the screen.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P ){
            btnPosition.visibility = View.GONE
        }

        btnPosition.setOnClickListener { view ->
            CallerLogger().logCallerInfo(Thread.currentThread(), "-> click Button2 " + selectedUserId)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                val intent = Intent(getActivity(), ChooseLocation::class.java)
                intent.putExtra("selectedUserId", selectedUserId)
                startActivity(intent)
            }else{
                CallerLogger().logCallerInfo(Thread.currentThread(), "Activity will not Start because MAPS is not supported below SDK 28")
            }
            dismiss()
        }

        btnTakeFoto.setOnClickListener { view ->
            CallerLogger().logCallerInfo(Thread.currentThread(), "click Button Take Foto")
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            photoFile = VelvetiaUtils.getPhotoFileUri(requireContext(), PhotoMessageNames.getFileName())
            // wrap File object into a content provider
            val fileProvider: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24, a plain file URI handed to another app raises
                // FileUriExposedException, so the photo path is shared through the FileProvider
                // authority, which must match the provider declared in the manifest. Below API 24
                // no EXTRA_OUTPUT is attached and photoFile is only computed.
                fileProvider = FileProvider.getUriForFile(requireContext(), "com.velvetia.android.provider", photoFile!!)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider)
            }
            // Skips the launch when no camera app can handle the intent; the sheet is dismissed
            // either way.
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                // Started on the host activity, so the activity's onActivityResult receives
                // request code 1, not this fragment; nothing starts if the fragment has no
                // activity.
                getActivity()?.startActivityForResult(intent, 1)
            }
            dismiss()
        }

        btnChooseFoto.setOnClickListener { view ->
            CallerLogger().logCallerInfo(Thread.currentThread(), "click Button Choose Foto")
            val intent = Intent(getActivity(), SendPicture::class.java)
            intent.putExtra("selectedUserId", selectedUserId)
            startActivity(intent)
            dismiss()
        }

        btnCloudyFoto.setOnClickListener { view ->
            CallerLogger().logCallerInfo(Thread.currentThread(), "click Button Cloud")
            val intent = Intent(getActivity(), SelectMessageImagesView::class.java)
            // Request code 3 likewise goes to the host activity's result handler.
            getActivity()?.startActivityForResult(intent, 3)
            dismiss()
        }

        btnCancel.setOnClickListener { view ->
            dismiss()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Looks the list up in the host activity's layout, not in this sheet's view; when it is
        // absent, both calls are skipped.
        val recyclerView = activity?.findViewById<RecyclerView>(R.id.conversationsListDialog)
        recyclerView?.layoutManager = LinearLayoutManager(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
