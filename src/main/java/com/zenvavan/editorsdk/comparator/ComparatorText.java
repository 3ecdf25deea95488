/*
 * Orders InputTextBean2 objects by ascending z, using the difference of their z values; passing
 * any other type throws ClassCastException.
 */
package com.zenvavan.editorsdk.comparator;

import com.zenvavan.editorsdk.bean.edit.InputTextBean2;

import java.util.Comparator;

/**
 * 字体类Z的比较器
 */
public class ComparatorText implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		InputTextBean2 inputTextBean1 = (InputTextBean2) o1;
		InputTextBean2 inputTextBean2 = (InputTextBean2) o2;
		return inputTextBean1.getZ() - inputTextBean2.getZ();
	}

}
