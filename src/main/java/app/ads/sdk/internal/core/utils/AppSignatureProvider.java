/*
 * A single int constant, 1000; a quarter of it is 250 and five times it is 5000.
 */
package app.ads.sdk.internal.core.utils;

// Time base of the splash (ms): SplashAdController fades in a quarter of it and times out after
// five, matching its countdown that ticks once a second.
public class AppSignatureProvider {
    public static final int Placeholder = 1000;
}
