package ads.support.device;

public final class TimeUtils {
    public static int DAY_MS = 86400000;
    public static int HOUR_MS = 3600000;
    public static int MINUTE_MS = 60000;
    public static int SECOND_MS = 1000;

    public static boolean isExpired(long timestamp, long delta) {
        return Math.abs(System.currentTimeMillis() - timestamp) > delta;
    }
}
