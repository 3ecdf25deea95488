/*
 * Callback for SaveThumbAsyncTask; success passes the thumbnail path and sample size.
 */
package com.zenvavan.appphotoprint.thread;

public interface SaveThumbAsyncTaskComplete {
    void onSuccess(String thumbFilePath, int sampleSize);
    void onFail();
}
