package app.loader;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.io.InputStream;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

/**
 * Loads {@link InputStream}s for {@link GlideUrl}s using {@link HttpUrlFetcher}.
 */
public class GlideUrlLoader implements ModelLoader<GlideUrl, InputStream> {
  /**
   * Timeout handed to the fetcher, 2500 by default.
   */
  public static final Option<Integer> TIMEOUT =
      Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

  /**
   * When this is null, buildLoadData uses each model exactly as passed, with no deduplication.
   */
  private final ModelCache<GlideUrl, GlideUrl> modelCache;

  public GlideUrlLoader(ModelCache<GlideUrl, GlideUrl> modelCache) {
    this.modelCache = modelCache;
  }

  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(
      GlideUrl model, int width, int height, Options options) {
    // Reuse an equal model that is already cached, otherwise cache this one.
    GlideUrl url = model;
    if (modelCache != null) {
      // Width and height are always 0, so the cache is keyed by the URL alone and every requested
      // size shares one cached instance.
      url = modelCache.get(model, 0, 0);
      if (url == null) {
        // The model is stored as its own value, so later equal models resolve to this first
        // instance.
        modelCache.put(model, 0, 0, model);
        url = model;
      }
    }
    int timeout = options.get(TIMEOUT);
    return new LoadData<>(url, new HttpUrlFetcher(url, timeout));
  }

  /**
   * Accepts any {@link GlideUrl} model.
   */
  @Override
  public boolean handles(GlideUrl model) {
    return true;
  }

  public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
    /**
     * Sized 500 and shared by every loader this factory builds. Separate factories keep separate
     * caches.
     */
    private final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<>(500L);

    /**
     * Returns a new loader that shares this factory's model cache.
     */
    @Override
    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new GlideUrlLoader(modelCache);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
