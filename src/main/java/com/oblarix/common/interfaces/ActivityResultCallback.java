package com.oblarix.common.interfaces;

import android.content.Intent;

/**
 * Answer of an activity started for a result; called on RESULT_OK only.
 */
public interface ActivityResultCallback {
    void onSuccess(Intent intent);
}
