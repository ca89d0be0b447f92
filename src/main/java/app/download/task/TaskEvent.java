package app.download.task;

/**
 * 任务事件
 * 事件ID、事件消息、下载进度、任务状态
 */
public class TaskEvent {

    public long taskId;
    public String message;
    public int progress;
    public int status;

    /**
     * 构造
     *
     * @param taskId   任务ID
     * @param status   任务状态
     * @param progress 任务进度
     * @param total    未使用
     */
    public TaskEvent(long taskId, int status, int progress, long total) {
        this.taskId = taskId;
        this.status = status;
        this.progress = progress;
    }

    /**
     * 构造
     *
     * @param taskId   任务ID
     * @param status   任务状态
     * @param progress 任务进度
     * @param length   未使用
     */
    public TaskEvent(long taskId, int status, int progress, int length) {
        this.taskId = taskId;
        this.status = status;
        this.progress = progress;
    }

    /**
     * 构造
     *
     * @param taskId  任务ID
     * @param status  任务状态
     * @param message 事件消息
     */
    public TaskEvent(long taskId, int status, String message) {
        this.taskId = taskId;
        this.status = status;
        this.message = message;
    }

    /**
     * 构造
     *
     * @param taskId  任务ID
     * @param status  任务状态
     * @param length  未使用
     * @param message 未使用
     */
    public TaskEvent(long taskId, int status, int length, String message) {
        this.taskId = taskId;
        this.status = status;
    }

    /**
     * 事件ID
     */
    public long getTaskId() {
        return taskId;
    }

    /**
     * 下载进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 事件消息
     */
    public String getMessage() {
        return message;
    }

    /**
     * 任务状态
     */
    public int getStatus() {
        return status;
    }
}
