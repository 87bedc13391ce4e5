package app.transcode;

import com.bumptech.glide.load.engine.Resource;
import app.option.Options;

/**
 * 资源转换器
 *
 * @param <Z> 待转换的数据类型 {@link Resource<Z>}
 * @param <R> 转换成的数据类型
 */
public interface ResourceTranscoder<Z, R> {

   /**
    * Converts a resource of type Z into one of type R. Implementations may return null.
    */
   Resource<R> transcode(Resource<Z> toTranscode, Options options);
}
