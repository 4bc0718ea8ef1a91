/*
 * Serializable holder for one boolean set at construction; isLoginIn reads it and setLoginIn
 * replaces it.
 */
package com.solvovo.mobile.niugame.eventbus;

import java.io.Serializable;

public class LoginoutOrin implements Serializable{
    private boolean isLoginIn;

    public LoginoutOrin(boolean isLoginIn) {
        this.isLoginIn = isLoginIn;
    }

    public boolean isLoginIn() {
        return isLoginIn;
    }

    public void setLoginIn(boolean loginIn) {
        isLoginIn = loginIn;
    }
}
