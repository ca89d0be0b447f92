package com.qq.e.base;

/**
 * Stand-in for a host marker interface (the game's own activities implement it on the device).
 * Empty: it only marks an activity whose play time the event reporter measures.
 */
public interface IBase {
}
