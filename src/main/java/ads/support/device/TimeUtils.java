package ads.support.device;

public final class TimeUtils {
    public static int DAY_MS = 86400000;
    public static int HOUR_MS = 3600000;
    public static int MINUTE_MS = 60000;
    public static int SECOND_MS = 1000;
    public static int SECOND = SECOND_MS;
    // Unit of the popup times sent with an ad (popExposedTime etc.): seconds.
    public static long UNIT_MILLIS = SECOND_MS;
    // How long after the download starts an install still leads to the popup.
    public static long INSTALL_CACHE_MILLIS = DAY_MS;
    public static final long INSTALL_VALID_MILLIS = DAY_MS;

    public static boolean isExpired(long timestamp, long delta) {
        return Math.abs(System.currentTimeMillis() - timestamp) > delta;
    }
}
