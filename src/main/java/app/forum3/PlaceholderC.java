/*
 * Declares an empty final class with no fields or methods.
 */
package app.forum3;

public final class PlaceholderC {
}
