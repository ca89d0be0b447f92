/*
 * An empty marker interface with no methods to implement.
 */
package app.sdk.bridge2;

public interface Callback {
}
