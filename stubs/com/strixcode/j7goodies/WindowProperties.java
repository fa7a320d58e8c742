/*
 * Stand-in for the Windows 7 taskbar library (not served by any registry). The Windows taskbar is
 * a host this machine lacks: isSupported() answers false, so the program never uses the rest.
 */
package com.strixcode.j7goodies;

import java.awt.Window;

public class WindowProperties {

    public WindowProperties(Window window) {
    }

    public void setAppUserModelID(String id) {
    }

    public void save() {
    }
}
