/*
 * Base for Flowable operators that wrap an upstream Flowable, rejecting a null source at
 * construction.
 */
package app.operators;

abstract class SourceOperator<T, R> extends io.reactivex.Flowable<R> {

  protected final io.reactivex.Flowable<T> source;

  SourceOperator(final io.reactivex.Flowable<T> source) {

    this.source = io.reactivex.internal.functions.ObjectHelper.requireNonNull(source, "source is null");
  }
}
