/*
 * Single-method interface that turns a parameter of type P into a result of type R.
 */
package app.runtime;

public interface Converter<R, P> {
  R convert(P param);
}
