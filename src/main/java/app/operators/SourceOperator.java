package app.operators;

abstract class SourceOperator<T, R> extends y8.f_2<R> {

  protected final y8.f_2<T> source;

  SourceOperator(final y8.f_2<T> source) {

    // The upstream is stored once here and cannot be replaced.
    this.source = g9.b_2.d(source, "source is null");
  }
}
