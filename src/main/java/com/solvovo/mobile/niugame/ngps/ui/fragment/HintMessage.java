/*
 * Holds a single boolean flag with a getter and setter and no other behavior.
 */
package com.solvovo.mobile.niugame.ngps.ui.fragment;

/**
 * Package : com.solvovo.mobile.niugame.ngps.ui.fragment
 */
public class HintMessage {
    private boolean hintmessage;

    public boolean isHintmessage() {
        return hintmessage;
    }

    public void setHintmessage(boolean hintmessage) {
        this.hintmessage = hintmessage;
    }
}
