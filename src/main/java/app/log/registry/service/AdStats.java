/*
 * In SdkServiceImpl, each recordStatus call adds one to the total that getTotalCount returns.
 */
package app.log.registry.service;

/** Ad show counter (app.settings.SdkServiceImpl), read as ServiceLocator.adStats. */
public interface AdStats {
    int getTotalCount();

    void recordStatus(int status);
}
