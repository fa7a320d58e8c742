/*
 * Stand-in for the Windows 7 taskbar library (not served by any registry). The Windows taskbar is
 * a host this machine lacks: isSupported() answers false, so the program never uses the rest.
 */
package com.strixcode.j7goodies;

public class TaskbarProgressBar {

    public void setProgressState(ProgressState state) {
    }

    public void setMaximum(int maximum) {
    }

    public void setValue(int value) {
    }
}
