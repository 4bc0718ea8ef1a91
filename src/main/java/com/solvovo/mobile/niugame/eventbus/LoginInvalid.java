/*
 * Mutable flag holder, not Serializable, whose flag starts false.
 */
package com.solvovo.mobile.niugame.eventbus;

public class LoginInvalid{
    boolean invalid;

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }
}
