package com.oblarix.main.bean;

/**
 * A record type shown as one grid cell.
 */
public class RecodeType {

    private final String mName;

    public RecodeType(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
