package app.loader;

import java.io.InputStream;
import java.net.URL;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.Options;

/**
 * A simple model loader for loading data for {@link URL URL}s using a wrapped {@link GlideUrl}
 * {@link ModelLoader}.
 */

public class UrlLoader implements ModelLoader<URL, InputStream> {
  private final ModelLoader<GlideUrl, InputStream> delegate;

  public UrlLoader(ModelLoader<GlideUrl, InputStream> delegate) {
    this.delegate = delegate;
  }

  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(URL url, int width, int height, Options options) {
    // Wraps the URL in a GlideUrl. Width, height and options reach the delegate unchanged.
    return delegate.buildLoadData(new GlideUrl(url), width, height, options);
  }

  @Override
  public boolean handles(URL model) {
    // Every URL is accepted.
    return true;
  }

  /**
   * Factory for wrapping {@link GlideUrl} model loaders for {@link URL}s.
   */
  public static class Factory implements ModelLoaderFactory<URL, InputStream> {
    @Override
    public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory) {
      // The GlideUrl-to-InputStream delegate is resolved from the multi-factory at build time, the
      // same way as in UriLoader.Factory.
      return new UrlLoader(multiFactory.build(GlideUrl.class,  InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
