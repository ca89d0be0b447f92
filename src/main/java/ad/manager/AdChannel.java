/*
 * Declaration order fixes the ordinals: SUCCESS is 0 and FAILURE is 1.
 */
package ad.manager;

/** Result channel of an ad event; its ordinal is passed on to native code. */
public enum AdChannel {
    SUCCESS,
    FAILURE
}
