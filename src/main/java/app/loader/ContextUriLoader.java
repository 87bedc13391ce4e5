/*
 * Glide model loader that serves media store image Uris as InputStreams, but only for
 * thumbnail-sized requests. handles limits it to media store image Uris. buildLoadData returns a
 * ThumbFetcher-backed load keyed by the Uri, or null for other sizes. Factory creates loaders from
 * the context it was given.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.signature.ObjectKey;

public class ContextUriLoader implements ModelLoader<Uri, InputStream> {

  private final Context context;

  public ContextUriLoader(Context context) {
    // Keeps the application context rather than the caller's, so the loader does not hold on to a
    // shorter-lived context such as an Activity.
    this.context = context.getApplicationContext();
  }

  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options) {
    // Only sizes that MediaStoreUtil counts as thumbnail sizes get a fetcher, with the Uri itself
    // as the cache key.
    if (MediaStoreUtil.isThumbnailSize(width, height)) {
      return new LoadData<InputStream>(new ObjectKey(uri),
                                      ThumbFetcher.buildImageFetcher(context, uri));
    }

    // Null means this loader offers no load data for the request.
    return null;
  }

  @Override
  public boolean handles(Uri model) {
    return MediaStoreUtil.isMediaStoreImageUri(model);
  }

  /**
   * Loads {@link InputStream}s from {@link Uri}s pointing to media store URIs.
   */
  public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
    private final Context context;

    public Factory(Context context) {
      // Stored as given; the loader's constructor switches to the application context.
      this.context = context;
    }

    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new ContextUriLoader(context);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
