// Stand-in of FaceUnity's FURenderer: keeps the value of each beauty parameter; it renders no frames.
package com.faceunity.nama;

import java.util.HashMap;
import java.util.Map;

public class FURenderer {

    private final Map<String, Float> mParams = new HashMap<>();

    public void setBeautyParam(String key, float value) {
        mParams.put(key, value);
    }
}
