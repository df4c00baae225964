package com.oblarix.common.upload;

import java.util.List;

public interface UploadStrategy {
    /** Uploads each bean that has a file, sets the remote names, answers on the main thread. */
    void upload(List<UploadBean> list, boolean compress, UploadCallback callback);
}
