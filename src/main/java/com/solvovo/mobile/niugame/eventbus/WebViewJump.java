/*
 * Serializable holder for one string, given at construction and readable or replaceable through
 * its getter and setter; it is stored as passed, including null.
 */
package com.solvovo.mobile.niugame.eventbus;

import java.io.Serializable;

public class WebViewJump implements Serializable{

    private  String activity_all_name;

    public WebViewJump(String activity_all_name) {
        this.activity_all_name = activity_all_name;
    }

    public String getActivity_all_name() {
        return activity_all_name;
    }

    public void setActivity_all_name(String activity_all_name) {
        this.activity_all_name = activity_all_name;
    }
}
