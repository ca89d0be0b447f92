/*
 * Plain static fields with no values set here, so each stays null until some code writes it; any
 * reader must allow for null.
 */
package com.xiaomi.gamecenter.sdk;

// Device facts of the game-center SDK side, filled by the SDK's start-up and read by the stats
// header (ReportData). Apps cannot read the IMEI, so its hashes stay empty unless set.
public class DeviceInfo {
    public static String imeiMd5;
    public static String imeiSha1;
    public static String imeiSha2;
    public static String ua;
    public static String oaid;
    public static String network;
}
