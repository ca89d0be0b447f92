/*
 * Marker interface that adds no members to AdViewHost.
 */
package ad.manager;

public interface AdProvider extends AdViewHost {

}
