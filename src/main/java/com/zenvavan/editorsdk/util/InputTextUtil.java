/*
 * Text helpers for the editor canvas. They build a paint and measure text bounds for a string, and
 * hit-test a touch against the boxes of a list of InputTextBean2 entries.
 */
package com.zenvavan.editorsdk.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.zenvavan.editorsdk.bean.edit.InputTextBean2;
import com.zenvavan.editorsdk.comparator.ComparatorText;

import java.util.ArrayList;
import java.util.Collections;

public class InputTextUtil {

	public static Paint getPain(String text, String color, int size){
		Paint thePain = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
		thePain.setColor(Color.parseColor(color));   //字體色
		thePain.setTextSize(size);    //字體大小
		thePain.setTypeface(Typeface.DEFAULT);
		thePain.setAntiAlias(true);
		return thePain;
	}
	
	/**
	 * 取得文字
	 * @param text 文字內容
	 * @param color 文字顏色
	 * @param fontSize 文字大小
	 * @return rect paind取得文字 Rect
	 */
	public static Rect getRect(String text, String color, int fontSize) {
		Paint thePain = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect r = new Rect();
		thePain.setColor(Color.parseColor(color));   //字體色
		thePain.setTextSize(fontSize);    //字體大小
		thePain.setTypeface(Typeface.DEFAULT);
		thePain.setAntiAlias(true);
		// getTextBounds measures from the baseline origin, so the top of the box is negative for
		// text drawn above the baseline.
		thePain.getTextBounds(text , 0 , text.length() , r);
		return r;
	}
	
	/**
	 * 判斷有沒有點到文字
	 * @param x X軸位置
	 * @param y Y軸位置
	 * @param inputList 輸入文字列表
	 * @return value 傳回文字list 位置
	 */
	public static Integer textTouch(float x , float y , float x1, float y1, ArrayList<InputTextBean2> inputList){
		// Counts only as a tap when the two points differ by at most 5 on both axes; otherwise it
		// returns null without testing any box.
		if (Math.abs(x - x1) <= 5 && Math.abs(y - y1) <= 5) {
			// Sorts the caller's list in place, so the returned index is a position in the sorted
			// order. Scanning from the end returns the last box in that order that contains both
			// points, with (x1,y1) to (x4,y4) as inclusive edges.
			Collections.sort(inputList, new ComparatorText());
			for(int i=inputList.size()-1; i>=0; --i){
				if( x >= inputList.get(i).getX1() && y >= inputList.get(i).getY1() && x <= inputList.get(i).getX4() && y <= inputList.get(i).getY4()){
					if( x1 >= inputList.get(i).getX1() && y1 >= inputList.get(i).getY1() && x1 <= inputList.get(i).getX4() && y1 <= inputList.get(i).getY4()){
						return Integer.valueOf(i);
					}
				}
			}
		}
		
		return null;
	}
	
	public static Integer textTouch(float x, float y, ArrayList<InputTextBean2> inputList) {
		// A null or empty list returns null. Otherwise it uses the same in-place sort and
		// back-to-front scan as the tap overload, with a single point.
		if (inputList != null && inputList.size() != 0) {
			Collections.sort(inputList, new ComparatorText());
			for(int i = inputList.size() - 1; i >= 0; --i){
				if( x >= inputList.get(i).getX1() && y >= inputList.get(i).getY1() && x <= inputList.get(i).getX4() && y <= inputList.get(i).getY4()){
					return Integer.valueOf(i);
				}
			}
		}
		
		return null;
	}
}
