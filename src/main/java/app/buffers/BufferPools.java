package app.buffers;

import java.nio.ByteBuffer;

import io.ktor.utils.io.pool.ByteBufferPool;
import io.ktor.utils.io.pool.ObjectPool;

public final class BufferPools {

    /**
     * A single process-wide pool created at class load; the arguments are 2048 and 4098.
     */
    private static final ObjectPool<ByteBuffer> pool = new ByteBufferPool(
            2 * 1024,
            2 * 2049);

    /**
     * Returns a pool of {@link java.nio.ByteBuffer}s.
     *
     * @return
     *          an wrapper instance (non-null) for managing a pool of byte buffers.
     */
    public static final ObjectPool<ByteBuffer> getPool() {
        return pool;
    }
}
