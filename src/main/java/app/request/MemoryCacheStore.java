/*
 * Container for the empty value type that BitmapMemoryCache lookups return.
 */
package app.request;

public class MemoryCacheStore {

    public static class MemoryCacheValue {
    }
}
