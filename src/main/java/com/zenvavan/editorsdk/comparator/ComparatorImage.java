/*
 * Orders ImageBean objects by ascending z, using the difference of their z values; any other
 * element type throws ClassCastException.
 */
package com.zenvavan.editorsdk.comparator;

import com.zenvavan.editorsdk.bean.edit.ImageBean;

import java.util.Comparator;

/**
 * 图片类Z的比较器
 */
public class ComparatorImage implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		ImageBean imageBean1 = (ImageBean) o1;
		ImageBean imageBean2 = (ImageBean) o2;
		return imageBean1.getZ() - imageBean2.getZ();
	}

}
