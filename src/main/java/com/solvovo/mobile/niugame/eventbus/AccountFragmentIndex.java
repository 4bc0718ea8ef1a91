/*
 * Serializable holder for one int index, which stays zero until setIndex assigns it.
 */
package com.solvovo.mobile.niugame.eventbus;

import java.io.Serializable;

public class AccountFragmentIndex implements Serializable{
    private int Index;

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }
}
