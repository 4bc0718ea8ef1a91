/*
 * Holds one boolean checkbox status, read and written through its getter and setter.
 */
package com.solvovo.mobile.niugame.ngps.ui.fragment;

public class MessageEvent {
    private boolean checkboxStatus;

    public boolean isCheckboxStatus() {
        return checkboxStatus;
    }

    public void setCheckboxStatus(boolean checkboxStatus) {
        this.checkboxStatus = checkboxStatus;
    }
}
