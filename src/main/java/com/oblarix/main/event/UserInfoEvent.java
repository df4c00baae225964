/*
 * An immutable event carrying a single int type, read through getType.
 */
package com.oblarix.main.event;

public class UserInfoEvent {

    private final int mType;

    public UserInfoEvent(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
