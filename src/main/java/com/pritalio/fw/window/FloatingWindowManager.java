package com.pritalio.fw.window;

// SHELL (issue 5)
public class FloatingWindowManager {
    public static FloatingWindowManager getInstance() { return new FloatingWindowManager(); }
    public void windowManagerFinish() { }
}
