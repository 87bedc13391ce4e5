package app.loader;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.Options;

/**
 * Loads {@link InputStream}s for {@link Uri}s by wrapping them in a {@link GlideUrl} and
 * delegating to a {@link GlideUrl} {@link ModelLoader}. Only supports {@link Uri}s with the
 * schemes http and https.
 */
public class UriLoader implements ModelLoader<android.net.Uri, InputStream> {

  /**
   * Matching is exact and case-sensitive. A Uri with scheme "HTTP", or with no scheme (getScheme()
   * returns null), is not handled.
   */
  private static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(
      new HashSet<>(Arrays.asList(new String[]{"http", "https"})));

  private final ModelLoader<GlideUrl, InputStream> delegate;

  public UriLoader(ModelLoader<GlideUrl, InputStream> delegate) {
    this.delegate = delegate;
  }

  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(Uri uri, int width, int height,
      Options options) {
    // Only the string form of the Uri is carried over. Width, height and options reach the
    // delegate unchanged.
    return delegate.buildLoadData(new GlideUrl(uri.toString()), width, height, options);
  }

  @Override
  public boolean handles(Uri uri) {
    return SUPPORTED_SCHEMES.contains(uri.getScheme());
  }

  /**
   * Factory for loading {@link InputStream}s from {@link Uri}s.
   */
  public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory factories) {
      // The delegate is whichever GlideUrl-to-InputStream loader the multi-factory resolves at the
      // time this is built.
      return new UriLoader(factories.build(GlideUrl.class, InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
