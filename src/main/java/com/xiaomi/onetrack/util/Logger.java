package com.xiaomi.onetrack.util;

// The same logger under its other name: the static members of Logger2 serve both.
public class Logger extends Logger2 {
}
