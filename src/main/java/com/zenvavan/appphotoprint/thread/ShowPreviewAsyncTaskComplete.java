/*
 * Callback for ShowPreviewAsyncTask, receiving the built previews, which may be fewer than the
 * photos given.
 */
package com.zenvavan.appphotoprint.thread;

import com.zenvavan.editorsdk.bean.edit.PhotoSelectBean;

import java.util.ArrayList;

public interface ShowPreviewAsyncTaskComplete {
    void onSuccess(ArrayList<PhotoSelectBean> list);
}
