/*
 * Plain holder of integer ad context values, read by buildAction and by rewriteUrl.
 */
package app.ad.monitor;

public class AdTrackParams {
    public int clickType;
    public int actionCount;
    public int layoutType;
    public int mediaType;
    public int sceneId;
    public int viewType;
    public int adSlot;
    public int styleType;
}
