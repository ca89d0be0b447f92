/*
 * Receives a log call's level, tag, text and optional throwable for custom output.
 */
package app.log.sink;

public interface LogSink {

    void log(int level, String tag, String txt, Throwable tr);
}
