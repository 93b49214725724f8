package com.dalsatec.sdk.downLoad;

/**
 * Called on DownFile's own thread.
 */
public interface DownFileCompleteListener {
    void onDownLoadComplete(String filePath);

    void onDownLoadFail();

    /**
     * @param progress 0 to 100
     */
    void onProgress(int progress);
}
