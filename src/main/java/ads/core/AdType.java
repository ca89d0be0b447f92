/*
 * Ad formats passed to AdController's load, preload and isLoaded methods.
 */
package ads.core;

public enum AdType {
    Banner, Inter, Video, Native, All
}
