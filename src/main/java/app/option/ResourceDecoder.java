/*
 * handles reports whether a source is supported; decode turns it into a Resource of the requested
 * size.
 */
package app.option;

import java.io.IOException;

import app.cache.Resource;

public interface ResourceDecoder<T, Z> {

    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;

    boolean handles(T source, Options options) throws IOException;


}
