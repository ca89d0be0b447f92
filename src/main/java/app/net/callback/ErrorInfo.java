/*
 * Declares an empty interface; implementers need to provide no methods at all.
 */
package app.net.callback;

public interface ErrorInfo {
}
