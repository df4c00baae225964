/*
 * Receives the list passed to upload, with remote names filled in, and the outcome.
 */
package com.oblarix.common.upload;

import java.util.List;

public interface UploadCallback {
    void onFinish(List<UploadBean> list, boolean success);
}
