/*
 * Stand-in for the Windows 7 taskbar library (not served by any registry). The Windows taskbar is
 * a host this machine lacks: isSupported() answers false, so the program never uses the rest.
 */
package com.strixcode.j7goodies;

public final class AppUserModelId {

    private AppUserModelId() {
    }

    public static void setCurrentProcessId(String id) {
    }
}
