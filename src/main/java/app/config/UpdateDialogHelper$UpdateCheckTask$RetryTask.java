/*
 * Re-runs dialog scheduling through UpdateDialogHelper.scheduleDialogOn with the same helper,
 * activity, config and flag; UpdateCheckTask posts it after two seconds when its flag is false.
 */
package app.config;

public class UpdateDialogHelper$UpdateCheckTask$RetryTask implements Runnable {
    public final UpdateDialogHelper$UpdateCheckTask task;

    public UpdateDialogHelper$UpdateCheckTask$RetryTask(UpdateDialogHelper$UpdateCheckTask updateDialogHelper$UpdateCheckTask) {
        this.task = updateDialogHelper$UpdateCheckTask;
    }

    @Override
    public void run() {
        UpdateDialogHelper.scheduleDialogOn(this.task.helper, this.task.activity, this.task.config, this.task.showDialog);
    }
}
