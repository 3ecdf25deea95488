/*
 * Static lookup data for calendar pages: four lists of month names, one per naming style, and the
 * asset path of the calendar CSV. In every list, index i holds month i+1, so index 0 is January in
 * that list's style.
 */
package com.zenvavan.editorsdk.config;

import java.util.ArrayList;
import java.util.Arrays;

public class EditorValueConfig {

	// 月曆頁型名稱(頁面 p 值), 依月份 1~12 排列, 四種命名方式
	public static final ArrayList<String> CALENDAR_MONTH_LIST_TYPE1 = new ArrayList<String>(Arrays.asList(
			"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"));
	public static final ArrayList<String> CALENDAR_MONTH_LIST_TYPE2 = new ArrayList<String>(Arrays.asList(
			"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"));
	public static final ArrayList<String> CALENDAR_MONTH_LIST_TYPE3 = new ArrayList<String>(Arrays.asList(
			"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"));
	/**
	 * May is in both TYPE3 and TYPE4 at index 4, so matching that name against either list gives
	 * month 5.
	 */
	public static final ArrayList<String> CALENDAR_MONTH_LIST_TYPE4 = new ArrayList<String>(Arrays.asList(
			"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"));

	// 月曆資源檔(assets), 每行 id,svgfile,width,height; countrycode 換成 tw 或 cn
	public static final String CALENDAR_RESOURCE_PATH = "calendar/countrycode_calendar.csv";
}
