package startup.guide.core.instance;

import app.log.registry.service.ApproveDialog;

/** The approve-dialog service registered by com.seltalor.ServiceRegistry: this build has no approval step to show. */
public class Placeholder implements ApproveDialog {
    @Override
    public void show() {
    }
}
