/*
 * Empty marker interface with no methods, so implementing it adds no behaviour.
 */
package ads.core;

public interface AdCallbackTag {
}
