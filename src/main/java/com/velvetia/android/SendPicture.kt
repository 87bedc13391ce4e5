/*
 * Lets the user choose a gallery image, preview it and pass it back to the rest of the app.
 * onCreate opens the system picker right away with request code 2, and onActivityResult decodes
 * the chosen Uri into pictureView. The send and cancel buttons each post a bitmap to
 * app.bitmapLiveData before finishing. Send posts the previewed bitmap passed through
 * VelvetiaUtils.getResizedBitmap with 1500 and also posts true to loginStateLiveData, while cancel
 * posts an empty 200 by 200 bitmap instead.
 */
package com.velvetia.android

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.util.CallerLogger
import app.util.CrashReporter
import com.velvetia.android.Utils.VelvetiaUtils
import java.io.IOException

class SendPicture : AppCompatActivity() {
    private lateinit var pictureView: ImageView // view where you show images
    private var selectedUserId: String? = "0"
    private lateinit var app: VelvetiaApp
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_send_picture)
        pictureView = findViewById(R.id.sendPictureImageView) as ImageView
        val ok = findViewById(R.id.btnSendPictureSend) as Button
        val cancel = findViewById(R.id.btnSendPictureCancel) as Button
        app = application as VelvetiaApp
        selectedUserId = getIntent().getStringExtra("selectedUserId").toString()
        val ab = supportActionBar
        if ( ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setHomeAsUpIndicator(R.drawable.back_icon)
            ab.setTitle("")
            ab.setBackgroundDrawable(ColorDrawable(0xFFA50812.toInt()))
        }

        // pick an image from the gallery
        startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2)
        ok.setOnClickListener { onSendClicked(this@SendPicture, it) }
        cancel.setOnClickListener { onCancelClicked(this@SendPicture, it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result, such as leaving the picker without choosing, closes this screen,
        // since there is nothing to preview.
        if (resultCode == RESULT_OK) {
            CallerLogger().logCallerInfo(Thread.currentThread(), "-> result ok" + requestCode + "--" + resultCode)
            // 2 is the request code passed to startActivityForResult in onCreate.
            if (requestCode == 2) {
                val selectedImage: Uri? = data?.data
                var bitmap: Bitmap? = null
                val resolver = getContentResolver()
                bitmap = getBitmapFromUri(selectedImage)
                pictureView.setImageBitmap(bitmap)
            }
        } else {
            finish()
        }
    }

    fun getBitmapFromUri(imageUri: Uri?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // ImageDecoder exists only from API 28, so API 27 and below fall back to
            // MediaStore.Images.Media.getBitmap.
            bitmap = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                val source = ImageDecoder.createSource(contentResolver, (imageUri!!))
                ImageDecoder.decodeBitmap(source)
            } else {
                MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
            }
        } catch (e: IOException) {
            CrashReporter().recordException2(e)
            e.printStackTrace()
        }
        return bitmap
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private fun onSendClicked(picture: SendPicture, v: View?) {
            CallerLogger().logCallerInfo(Thread.currentThread(), "-> click Button send Gallery View")
            // Without a BitmapDrawable in the preview, send does nothing and the screen stays
            // open.
            val drawable = picture.pictureView.drawable as? BitmapDrawable ?: return
            picture.app.bitmapLiveData.postValue(VelvetiaUtils.getResizedBitmap(drawable.bitmap, 1500))
            picture.app.loginStateLiveData.postValue(true)
            picture.finish()
        }

        private fun onCancelClicked(picture: SendPicture, v: View?) {
            CallerLogger().logCallerInfo(Thread.currentThread(), "-> click Button canel Gallery View")
            // Cancel still posts a bitmap, so observers of bitmapLiveData receive a value on both
            // exits.
            picture.app.bitmapLiveData.postValue(VelvetiaUtils.createEmptyBitmap(200, 200))
            picture.finish()
        }
    }
}
