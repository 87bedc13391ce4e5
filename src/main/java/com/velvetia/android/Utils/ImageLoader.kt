package com.velvetia.android.Utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import a3.c_2
import a3.d_2

import com.velvetia.android.R

import app.util.CrashReporter

import q3.g_2
import q3.i_2

import app.image.request.h_2

/**
 *
 * Handles image loading and caching by using Coil.
 *
 */

class ImageLoader() : AppCompatActivity() {


    private var imageLoader: c_2? = null
    /**
     * initialize must run before loading. Until then imageLoader is null, so loadFromUrl silently
     * does nothing.
     */
    private lateinit var mainHandler: Handler

    fun initialize(context: Context) {
        mainHandler = Handler(Looper.getMainLooper())


        imageLoader = c_2.a_2(context)
            .i(true)
            .c(0.35)
            .h(false)
            .b(false)
            .j(i_2())
            .d()
    }

    suspend fun loadFromUrl(
        context: Context?,
        imageUrl: String?,
        view: ImageView?,
        stableKeyPrefix: String?,
        usePlaceholder: Boolean,
        usedInRecyclerview: Boolean,
        usedInNavigationHeader: Boolean
    ) {
        // context must not be null.
        val placeholderImage = ContextCompat.getDrawable(context!!, R.drawable.nopic_placeholder)


        // An invalid URL is only logged, and the request is still made.
        if (!android.webkit.URLUtil.isValidUrl(imageUrl)) {
            var crashReporter = CrashReporter()
            crashReporter.logMessage("VelvetiaImageLoader.kt -> loadFromUrl : URL is not valid -> $imageUrl")
        }

        // The three builders differ only in the .l and .u calls, so keep the shared calls the same
        // in every branch.
        val request = if (usedInNavigationHeader) {
            h_2.a_2(context)
                .l(placeholderImage)
                .e(imageUrl)
                .d(false)
                .a(false)
                .k(stableKeyPrefix)
                .u(o3.a_2(context, 4.toFloat(), 4.toFloat()))
                .r(view)
                .b()
        } else if (usePlaceholder) {
            h_2.a_2(context)
                .l(placeholderImage)
                .e(imageUrl)
                .d(false)
                .a(false)
                .k(stableKeyPrefix)
                .r(view)
                .b()
        } else {
            h_2.a_2(context)

                .e(imageUrl)
                .d(false)
                .a(false)
                .k(stableKeyPrefix)

                .r(view)
                .b()
        }


        imageLoader?.b(request)


    }

    fun resetImage(view: ImageView?) {
        // The view is cleared to transparent first, so it shows nothing even before d_2.a runs.
        view?.setImageResource(android.R.color.transparent)
        view?.let { d_2.a(it) }
    }

    fun clearCache(context: Context, memory: Boolean, disk: Boolean) {
        // The memory and disk flags are independent, so either cache can be cleared alone.
        if (memory) {
            imageLoader?.c()?.clear()
        }
        if (disk) {
            ha.e_2.c(g_2.b(context).d())
        }
    }

    suspend fun  getBitmapFromUrl(context: Context?, imageUrl: String?, stableKeyPrefix: String?): Bitmap {


        if (!android.webkit.URLUtil.isValidUrl(imageUrl)) {

            var crashReporter = CrashReporter()
            crashReporter.logMessage("VelvetiaImageLoader.kt -> getBitmapFromUrl: URL is not valid -> $imageUrl")
        }

        val request = h_2.a_2(context)
            .e(imageUrl)
            .a(false)
            .k(stableKeyPrefix)
            .b()

        // The cast throws if imageLoader is null or if the result is not a BitmapDrawable.
        return ((
                imageLoader?.b(request)
                    ?.a()
                ) as BitmapDrawable).bitmap

    }

    companion object {
        /**
         * One instance, created when the class loads, is shared by every caller.
         */
        private var instance: ImageLoader = ImageLoader()

        @JvmStatic
        fun getInstance(): ImageLoader {
            return instance
        }
    }

    fun getImageLoader(): c_2? {
        return imageLoader
    }


}
