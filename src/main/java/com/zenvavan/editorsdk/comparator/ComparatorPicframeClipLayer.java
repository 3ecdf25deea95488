/*
 * Orders PicframeClipLayerBean objects ascending by alwaysTopBottom, then by z, then by type, with
 * each tie passed to the next key.
 */
package com.zenvavan.editorsdk.comparator;

import com.zenvavan.editorsdk.bean.edit.PicframeClipLayerBean;

import java.util.Comparator;

public class ComparatorPicframeClipLayer implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		PicframeClipLayerBean bean1 = (PicframeClipLayerBean) o1;
		PicframeClipLayerBean bean2 = (PicframeClipLayerBean) o2;

		int value = bean1.getAlwaysTopBottom() - bean2.getAlwaysTopBottom();
		if (value == 0) {
			value = bean1.getZ() - bean2.getZ();
		}
		// Type settles any tie left by both earlier keys; zero here means the two beans compare as
		// equal.
		if (value == 0) {
			value = bean1.getType() - bean2.getType();
		}
		return value;
	}

}
