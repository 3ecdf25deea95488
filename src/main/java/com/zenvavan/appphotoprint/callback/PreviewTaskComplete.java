/*
 * A single callback that hands over a list of selected album photo beans together with a
 * Constants.PreviewType value.
 */
package com.zenvavan.appphotoprint.callback;

import com.zenvavan.appphotoprint.config.Constants;
import com.zenvavan.editorsdk.bean.edit.AlbumPhotoSelectBean;

import java.util.ArrayList;

public interface PreviewTaskComplete {

	public void onPreview(ArrayList<AlbumPhotoSelectBean> AlbumPhotoSelectBeans, Constants.PreviewType previewType);
}
