/*
 * Builds image URLs and cache keys for user pictures and loads them through the shared ImageLoader
 * instance. It also holds bitmap helpers and mutable screen state shared across the app. Every
 * load takes the same path: getImageURL and getImageStableKey are computed from the same id and
 * PicType, then passed to loadFromUrl or getBitmapFromUrl. Because the key leaves out the session
 * id, a cached picture can still be found after the session changes. loadImageJava starts the
 * suspend loadImage in a new IO coroutine, so non-coroutine callers can use it and be told when it
 * ends.
 */
package com.velvetia.android.Utils

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.ImageView

import com.velvetia.android.VelvetiaApp

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import app.util.CallerLogger

import app.forum2.ForumThread
import app.model.UserProfile

object VelvetiaUtils {
    const val test = false
    /**
     * These JvmField members are plain static fields that any screen can read or write, with no
     * synchronization.
     */
    @JvmField
    var selectedUserName: String? = null
    @JvmField
    var spatialUser: ForumThread? = null
    @JvmField
    var isComeFromSpatialUserScreen = false
    @JvmField
    var isComeFromProfileViewScreen = false
    @JvmField
    var info: UserProfile? = null
    private val TAG = VelvetiaUtils::class.java.name
    @JvmField
    var selecetImagePosition = 0

    /**
     * If the directory cannot be created, the failure is only logged and the File is still
     * returned.
     */
    @JvmStatic
    fun getPhotoFileUri(context: Context, fileName: String): File {
        // Use `getExternalFilesDir` on Context to access package-specific directories.
        val mediaStorageDir = File(
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "CAMERA"
        )

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            CallerLogger().logCallerInfo(Thread.currentThread(),"failed to create directory")
        }

        // Return the file target for the photo based on filename
        return File(mediaStorageDir.path + File.separator + fileName)
    }

    /**
     * Any failure returns null: a null uri, a missing column, or an empty cursor, where getString
     * throws after moveToFirst finds no row. The cursor is closed on both paths.
     */
    @JvmStatic
    fun getRealPathFromURI(context: Context, contentUri: Uri?): String? {
        var cursor: Cursor? = null
        var result: String? = null
        try {
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            cursor = context.contentResolver.query(contentUri!!, projection, null, null, null)
            val column_index = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            result = cursor.getString(column_index)
        } catch (e: Throwable) {
            cursor?.close()
            return null
        }
        cursor?.close()
        return result
    }


    enum class PicType {
        THUMB, FULL
    }



    private const val PICTURES_URL =
        "https://en.dating-site.example/api/rest/app_img.php?id=%s&type=%s&version=%s&errorhandling=%s&sessionID=%s"

    /**
     * The two checks cover both enum values, and the result depends on the API level. For example,
     * THUMB gives app_thumb2 on API 26 and app_thumb3 on API 30.
     */
    private fun findImageType(picType: PicType): String {
        var returner = "app_full2"


        if (picType == PicType.THUMB) {
            returner = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                "app_thumb2"
            } else {
                "app_thumb3"
            }
        }

        if (picType == PicType.FULL) {
            returner = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                "app_full2"
            } else {
                "app_full5"
            }
        }


        return returner
    }

    /**
     * Placeholders are filled in order: id, type, version "400", errorhandling, sessionID. A null
     * id becomes the text "null". The application context must be a VelvetiaApp, or the cast
     * throws ClassCastException.
     */
    @JvmStatic
    fun getImageURL(
        context: Context, id: String?, picType: PicType, errorhandling: Int
    ): String {

        // The system property velvetia.server (a base URL such as http://127.0.0.1:8123) replaces
        // the scheme and host; path and query stay.
        return String.format(
            System.getProperty("velvetia.server")?.let { PICTURES_URL.replace("https://en.dating-site.example", it) } ?: PICTURES_URL,
            id,
            findImageType(picType),
            "400",
            errorhandling.toString(),
            (context.applicationContext as VelvetiaApp).sessionId
        )

    }

    /**
     * For example, id "42" with THUMB on API 30 gives "42__app_thumb3". A null id gives
     * "null__app_thumb3", so every null id shares one entry.
     */
    @JvmStatic
    fun getImageStableKey(id: String?, picType: PicType): String {
        return id + "__" + findImageType(picType)
    }


    /**
     * A null picType throws at the !! below. A null view still builds the URL and key, but loads
     * nothing.
     */
    suspend fun loadImage(
        context: Context,
        id: String?,
        picType: PicType?,
        view: ImageView?,
        usePlaceholder: Boolean,
        usedInRecyclerview: Boolean,
        usedInNavigationHeader: Boolean
    )  {

        val imageUrl = getImageURL(context, id, picType!!, 0)
        val stableKey = getImageStableKey(id, picType)

            view?.let {
                ImageLoader.getInstance().loadFromUrl(
                    context,
                    imageUrl,
                    it,
                    stableKey,
                    usePlaceholder,
                    usedInRecyclerview,
                    usedInNavigationHeader
                )
            }
    }

    /**
     * Each call creates a new IO scope that no lifecycle owns, so the returned Job is the only way
     * to cancel the load. The callback runs on that coroutine after loadImage returns, always with
     * true, and it is skipped if the load throws or is cancelled.
     */
    @JvmStatic
    fun loadImageJava(
        context: Context,
        id: String?,
        picType: PicType,
        view: ImageView?,
        usePlaceholder: Boolean,
        usedInRecyclerview: Boolean,
        usedInNavigationHeader: Boolean,
        mycallback: (Boolean) -> Boolean
    ): Job {
        val scope = CoroutineScope(Dispatchers.IO)

          return scope.launch {
              loadImage(
                  context,
                  id,
                  picType,
                  view,
                  usePlaceholder,
                  usedInRecyclerview,
                  usedInNavigationHeader
              )
              mycallback(true)

        }


    }


    /**
     * Null context or null picType throw at the !! operators. The id goes through the same URL and
     * key helpers as loadImage, so the memory cache entry is shared.
     */
    @JvmStatic
    suspend fun getImage(context: Context?,id: String?,picType: PicType?): Bitmap {
        val url = getImageURL(context!!, id, picType!!, 0)
        val stableKey = getImageStableKey(id, picType)
        return ImageLoader.getInstance().getBitmapFromUrl(context, url, stableKey)
    }

    /**
     * Same as getImage with PicType.FULL fixed.
     */
    @JvmStatic
    suspend fun getUserImage(context: Context?, userId: String?): Bitmap {
        val url = getImageURL(context!!, userId, PicType.FULL, 0)
        val stableKey = getImageStableKey(userId, PicType.FULL)
        return ImageLoader.getInstance().getBitmapFromUrl(context, url, stableKey)
    }


    // Rotates the bitmap according to the orientation stored in the EXIF data.
    @JvmStatic
    fun rotateImage(bitmap: Bitmap, exif: ExifInterface): Bitmap? {
        // If the tag is missing, the orientation counts as normal, so no rotation is applied.
        val orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )

        var rotate = 0
        CallerLogger().logCallerInfo(Thread.currentThread(),"rotation:" + orientation)
        // Only the three pure rotations are handled. Flipped, transposed and transverse values
        // leave rotate at 0.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                CallerLogger().logCallerInfo(Thread.currentThread(),"rotation2:90")
                rotate = 90
            }

            ExifInterface.ORIENTATION_ROTATE_180 -> {
                CallerLogger().logCallerInfo(Thread.currentThread(),"rotation2:180")
                rotate = 180
            }

            ExifInterface.ORIENTATION_ROTATE_270 -> {
                CallerLogger().logCallerInfo(Thread.currentThread(),"rotation2:270")
                rotate = 270
            }
        }

        // below code is for matrix transformation.
        // in this we are passing orientation in
        // form of degrees to rotate our bitmap.
        val matrix: Matrix = Matrix()
        matrix.postRotate(rotate.toFloat())

        // in this line we are creating the rotated bitmap.
        return Bitmap.createBitmap(
            bitmap,
            0, 0, bitmap.getWidth(),
            bitmap.getHeight(), matrix, true
        )
    }


    // Resizes bitmap while maintaining aspect ratio
    @JvmStatic
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap? {
        // Scales the longer side to maxSize and can enlarge as well as shrink. For example,
        // 400x200 with maxSize 100 has ratio 2 and gives 100x50, while 200x400 has ratio 0.5 and
        // gives 50x100. A square image takes the else branch.
        var width = image.width
        var height = image.height

        val aspectRatio = width.toFloat() / height.toFloat()
        if (aspectRatio > 1) {
            width = maxSize
            height = (maxSize / aspectRatio).toInt()
        } else {
            height = maxSize
            width = (maxSize * aspectRatio).toInt()
        }

        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    @JvmStatic
    fun getScreenSize(activity : Activity): DisplayMetrics {

        // Fills the metrics from the activity's default display.
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)

        return metrics

    }

    @JvmStatic
    fun CreateNewBitmap(ctx: Context, bitmap: Bitmap): Bitmap {

        // The width scales 200 by the display width over 640, and the height keeps the bitmap's
        // aspect ratio. For example, a 1080 display gives round(337.5) = 338, and a 500x400 bitmap
        // then gets height round(270.4) = 270.
        val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        var size = wm.getDefaultDisplay()

        var newThumbWidth = (Math.round(200 * (size!!.width / 640f)))
        val newThumbHeight = Math.round(newThumbWidth.toFloat() / bitmap.width * bitmap.height)

        return Bitmap.createScaledBitmap(bitmap, newThumbWidth, newThumbHeight, false)
    }

    fun createEmptyBitmap(width: Int, height: Int): Bitmap {
        // ALPHA_8 stores one byte of alpha per pixel and no colour.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
    }
}
