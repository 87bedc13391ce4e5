/*
 * Glide model loader that serves media store video Uris as InputStreams through a video
 * ThumbFetcher. It does so only when the requested size is a thumbnail size and the target-frame
 * option equals -1. handles limits it to media store video Uris, and any other request gets null
 * from buildLoadData. Factory creates loaders from the context it was given.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import java.io.InputStream;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.signature.ObjectKey;

public class VideoUriLoader implements ModelLoader<Uri, InputStream> {
  private final Context context;

  public VideoUriLoader(Context context) {
    // Keeps the application context so the loader does not hold a shorter-lived context.
    this.context = context.getApplicationContext();
  }

  /**
   * Checks the null first so the comparison never unboxes a null Long. Examples: -1 gives true;
   * 1000 gives false; an option value of null gives false.
   */
  private boolean isFrameTimeUnspecified(Options options) {
    Long timeUs = options.get(VideoDecoder.TARGET_FRAME);
    return timeUs != null && timeUs == -1;
  }

  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options) {
    // Both conditions must hold. A request for a specific frame, or one above thumbnail size,
    // returns null from this loader.
    if (MediaStoreUtil.isThumbnailSize(width, height) && isFrameTimeUnspecified(options)) {
      return new LoadData<InputStream>(new ObjectKey(uri),
              ThumbFetcher.buildVideoFetcher(context, uri));
    }

    return null;
  }

  @Override
  public boolean handles(Uri uri) {
    return MediaStoreUtil.isMediaStoreVideoUri(uri);
  }

  /**
   * Loads {@link InputStream}s from {@link Uri}s pointing to media store videos.
   */
  public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
    private final Context context;

    public Factory(Context context) {
      // Stored as given; the loader's constructor switches to the application context.
      this.context = context;
    }

    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new VideoUriLoader(context);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
