// Stand-in for the risk detection library, which can't be had here: small checks of this device's state.
package com.geek.detection;

import android.os.Build;
import android.os.Debug;

import java.io.File;

public class DetectionEntry {
    /** An emulator. */
    public static boolean isDeviceRisky() {
        return Build.FINGERPRINT.contains("generic") || Build.HARDWARE.matches("goldfish|ranchu");
    }

    /** A build signed with test keys, or one with su. */
    public static boolean isSystemRisky() {
        return String.valueOf(Build.TAGS).contains("test-keys") || new File("/system/xbin/su").exists();
    }

    /** A debugger is attached. */
    public static boolean isAppRisky() {
        return Debug.isDebuggerConnected();
    }

    /** Traffic goes through a proxy. */
    public static boolean isEnvironmentRisky() {
        return System.getProperty("http.proxyHost") != null;
    }
}
