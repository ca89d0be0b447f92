/*
 * Contract with a single call, show, which takes nothing and returns nothing.
 */
package app.log.registry.service;

/** The common approval dialog, read as ServiceLocator.approveDialog. */
public interface ApproveDialog {
    void show();
}
