/*
 * Counts calls only: every recordStatus adds one whatever the status is. Both methods synchronize
 * on the instance, so increments from several threads are not lost.
 */
package app.settings;

import app.log.registry.service.AdStats;

/** Ad show counter registered by com.welnofen.ServiceRegistry: counts each ad status it is told of. */
public class SdkServiceImpl implements AdStats {
    private int totalCount;

    @Override
    public synchronized int getTotalCount() {
        return totalCount;
    }

    @Override
    public synchronized void recordStatus(int status) {
        totalCount++;
    }
}
