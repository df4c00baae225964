/*
 * Image pick result: beforeCamera, then the chosen file or failure.
 */
package com.oblarix.common.interfaces;

import java.io.File;

public interface ImageResultCallback {
    void beforeCamera();

    void onSuccess(File file);

    void onFailure();
}
