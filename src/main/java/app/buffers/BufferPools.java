package app.buffers;

import java.nio.ByteBuffer;

import v8.b_2;
import v8.g_2;

public final class BufferPools {

    /**
     * A single process-wide pool created at class load; the arguments are 2048 and 4098.
     */
    private static final g_2<ByteBuffer> pool = new b_2(
            2 * 1024,
            2 * 2049);

    /**
     * Returns a pool of {@link java.nio.ByteBuffer}s.
     *
     * @return
     *          an wrapper instance (non-null) for managing a pool of byte buffers.
     */
    public static final g_2<ByteBuffer> getPool() {
        return pool;
    }
}
