package com.dalsatec.sdk.qiniu;

public interface QiNiuListener {
    /**
     * Gets the uploaded file's address, or "" when the upload failed.
     */
    void onUploadOver(String url);
}
