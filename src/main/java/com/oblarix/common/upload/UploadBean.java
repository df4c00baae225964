/*
 * One upload item: the local file to send and, once UploadQnImpl succeeds, the key the server
 * stored it under. An item without a file is empty; it is skipped and keeps a null remote name.
 */
package com.oblarix.common.upload;

import java.io.File;

/**
 * A local file to upload and the name the server stored it under.
 */
public class UploadBean {

    private File mOriginFile;
    private String mRemoteFileName;

    public UploadBean() {
    }

    public UploadBean(File originFile) {
        mOriginFile = originFile;
    }

    public File getOriginFile() {
        return mOriginFile;
    }

    public void setOriginFile(File originFile) {
        mOriginFile = originFile;
    }

    public String getRemoteFileName() {
        return mRemoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        mRemoteFileName = remoteFileName;
    }

    /**
     * Only a missing file counts as empty; the file is not checked for existence.
     */
    public boolean isEmpty() {
        return mOriginFile == null;
    }
}
