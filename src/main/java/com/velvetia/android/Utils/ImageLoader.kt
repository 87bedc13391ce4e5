/*
 * Wraps one Coil image loader that is created by initialize and shared through the companion's
 * single instance, which VelvetiaUtils reaches with getInstance. initialize has to run before any
 * load: until then imageLoader is null, and loadFromUrl skips the request without a sign.
 * loadFromUrl sends the image straight into an ImageView. getBitmapFromUrl returns the decoded
 * Bitmap instead. Both use the caller's key as the memory cache key, so requests that share a key
 * share one cache entry even when their URLs differ.
 */
package com.velvetia.android.Utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import coil.ImageLoader as CoilImageLoader
import coil.clear

import com.velvetia.android.R

import app.util.CrashReporter

import coil.util.CoilUtils
import coil.util.DebugLogger

import coil.request.ImageRequest
import coil.transform.BlurTransformation

/**
 *
 * Handles image loading and caching by using Coil.
 *
 */

class ImageLoader() : AppCompatActivity() {


    /**
     * Stays null until initialize runs. Callers can read it, but only this class sets it.
     */
    var imageLoader: CoilImageLoader? = null
        private set
    private lateinit var mainHandler: Handler

    /**
     * The loader may use 35% of the available memory for its cache. Hardware bitmaps are turned
     * off, so decoded images are ordinary software bitmaps that can be read and transformed.
     */
    fun initialize(context: Context) {
        mainHandler = Handler(Looper.getMainLooper())


        imageLoader = CoilImageLoader.Builder(context)
            .launchInterceptorChainOnMainThread(true)
            .availableMemoryPercentage(0.35)
            .crossfade(false)
            .allowHardware(false)
            .logger(DebugLogger())
            .build()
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
        // The placeholder is fetched on every call, even when no branch uses it. A null context
        // throws NullPointerException here.
        val placeholderImage = ContextCompat.getDrawable(context!!, R.drawable.nopic_placeholder)


        // A URL that fails the check is only logged, and the request is still built and sent with
        // it.
        if (!android.webkit.URLUtil.isValidUrl(imageUrl)) {
            var crashReporter = CrashReporter()
            crashReporter.logMessage("VelvetiaImageLoader.kt -> loadFromUrl : URL is not valid -> $imageUrl")
        }

        // The three builders differ only in the placeholder and transformations calls, so keep the
        // shared calls the same in every branch.
        val request = if (usedInNavigationHeader) {
            // The navigation header case is tested first, so it wins even when usePlaceholder is
            // false. It blurs with radius 4 and sampling 4.
            ImageRequest.Builder(context)
                .placeholder(placeholderImage)
                .data(imageUrl)
                .crossfade(false)
                .allowHardware(false)
                .memoryCacheKey(stableKeyPrefix)
                .transformations(BlurTransformation(context, 4.toFloat(), 4.toFloat()))
                .target(view!!)
                .build()
        } else if (usePlaceholder) {
            ImageRequest.Builder(context)
                .placeholder(placeholderImage)
                .data(imageUrl)
                .crossfade(false)
                .allowHardware(false)
                .memoryCacheKey(stableKeyPrefix)
                .target(view!!)
                .build()
        } else {
            ImageRequest.Builder(context)

                .data(imageUrl)
                .crossfade(false)
                .allowHardware(false)
                .memoryCacheKey(stableKeyPrefix)

                .target(view!!)
                .build()
        }


        // execute suspends until the request finishes. The result is not used here, because the
        // target has already been given the image.
        imageLoader?.execute(request)


    }

    /**
     * Cancels any request bound to the view and leaves it showing nothing.
     */
    fun resetImage(view: ImageView?) {
        // The view is cleared to transparent first, so it shows nothing even before clear runs.
        view?.setImageResource(android.R.color.transparent)
        view?.let { it.clear() }
    }

    /**
     * Memory and disk are cleared independently. The disk branch recursively deletes the directory
     * of Coil's default cache.
     */
    fun clearCache(context: Context, memory: Boolean, disk: Boolean) {
        if (memory) {
            imageLoader?.memoryCache?.clear()
        }
        if (disk) {
            CoilUtils.createDefaultCache(context).directory().deleteRecursively()
        }
    }

    /**
     * Builds a request with no target. The result's drawable must be a BitmapDrawable, so
     * initialize must have run first.
     */
    suspend fun  getBitmapFromUrl(context: Context?, imageUrl: String?, stableKeyPrefix: String?): Bitmap {


        if (!android.webkit.URLUtil.isValidUrl(imageUrl)) {

            var crashReporter = CrashReporter()
            crashReporter.logMessage("VelvetiaImageLoader.kt -> getBitmapFromUrl: URL is not valid -> $imageUrl")
        }

        val request = ImageRequest.Builder(context!!)
            .data(imageUrl)
            .allowHardware(false)
            .memoryCacheKey(stableKeyPrefix)
            .build()

        return ((
                imageLoader?.execute(request)
                    ?.drawable
                ) as BitmapDrawable).bitmap

    }

    /**
     * The instance is created when the class loads, so getInstance always returns the same object.
     */
    companion object {
        private var instance: ImageLoader = ImageLoader()

        @JvmStatic
        fun getInstance(): ImageLoader {
            return instance
        }
    }


}
