/*
 * Gathers ordering constants: a payment deadline value, a tax multiplier, shipping costs, and code
 * strings for payment status, pay types, invoice types, delivery and payment methods, some of them
 * paired with display names. It also lists the pickup places, the T-shirt product classes with
 * their size and style options, and the counties. getPlaceInfo maps each place name to its
 * address, phone and coordinates. The nested holders pair a display name with a code for the
 * invoice choice lists.
 */
package com.zenvavan.editorsdk.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class OrderConfig {

	public static final int PAY_DEADLINE = 7;
	/**
	 * Kept as 1.05 rather than 0.05, which suits multiplying a pre-tax amount: 100 * 1.05 gives
	 * 105.0.
	 */
	public static final double TAXES = 1.05; // 稅金
	
	/**
	 * Matches the NT$ 80 written into DELIVER_TYPE2_NAME; changing one without the other makes the
	 * label disagree with the cost.
	 */
	public static final int SHOPPING_COST1 = 80;
	public static final int SHOPPING_COST2 = 25;
	
	public static final String PAY_SUCCESS = "1"; //支付成功
	public static final String PAY_NOT = "2"; //尚未支付
	public static final String PAY_FAIL = "3"; //支付失敗

	/**
	 * The number at the end of each name equals its code; codes 4, 7 and 8 are absent.
	 */
	public static final String PAYTYPE_CASH0 = "0";
	public static final String PAYTYPE_CASH1 = "1";
	public static final String PAYTYPE_PREPAYMENT2 = "2";
	public static final String PAYTYPE_PREPAYMENT3 = "3";
	public static final String PAYTYPE_PREPAYMENT5 = "5";
	public static final String PAYTYPE_COMPANY6 = "6";
	public static final String PAYTYPE_STAFF9 = "9";
	
	public static final String PROFILET_TYPE0 = "0";
	public static final String PROFILET_TYPE1 = "1";
	public static final String PROFILET_TYPE2 = "2";
	public static final String PROFILET_TYPE3 = "3";
	/**
	 * Only types 4 and 2 appear in INVOICE_INFO_LIST; types 1 and 3 have no entry there.
	 */
	public static final String INVOICE_TYPE1 = "1";
	public static final String INVOICE_TYPE2 = "2"; //三聯式發票
	public static final String INVOICE_TYPE3 = "3";
	public static final String INVOICE_TYPE4 = "4"; //二聯電子發票
	
	public static final String DELIVER_TYPE1 = "1"; //自取
	public static final String DELIVER_TYPE2 = "2"; //貨運
	public static final String DELIVER_TYPE3 = "3"; //專車配送
	public static final String DELIVER_TYPE5 = "5"; //郵寄
	
	/**
	 * PAY7 and PAY9 share one display name, so the code is the only way to tell them apart.
	 */
	public static final String PAYMENT_TYPE_PAY3 = "3"; //門市付款
	public static final String PAYMENT_TYPE_PAY5 = "5"; //匯款轉帳
	public static final String PAYMENT_TYPE_PAY6 = "6"; //預約扣款
	public static final String PAYMENT_TYPE_PAY7 = "7"; //線上刷卡
	public static final String PAYMENT_TYPE_PAY9 = "9"; //線上刷卡
	public static final String PAYMENT_TYPE_PAY10 = "10"; //Line Pay
	
	public static final String PAYMENT_TYPE_PAY3_NAME = "範例門市付款"; //門市付款
	public static final String PAYMENT_TYPE_PAY5_NAME = "匯款轉帳"; //匯款轉帳
	public static final String PAYMENT_TYPE_PAY6_NAME = "預約扣款"; //預約扣款
	public static final String PAYMENT_TYPE_PAY7_NAME = "線上刷卡"; //線上刷卡
	public static final String PAYMENT_TYPE_PAY9_NAME = "線上刷卡"; //線上刷卡
	public static final String PAYMENT_TYPE_PAY10_NAME = "Line Pay"; //Line Pay
	
	/**
	 * The names end in 1 and 2 while the codes are "0" and "1", so match on the value, not on the
	 * suffix.
	 */
	public static final String INVOICE_ADDRESS_SELECTION1 = "0"; //會員資料預設地址
	public static final String INVOICE_ADDRESS_SELECTION2 = "1"; //指定地址
	
	public static final String DELIVER_TYPE1_NAME = "自取";
	public static final String DELIVER_TYPE2_NAME = "貨運(台灣本島不限件數均 NT$ 80)";
	public static final String DELIVER_TYPE3_NAME = "專車配送";
	public static final String DELIVER_TYPE5_NAME = "郵寄";

	/**
	 * Holds the same nine names, in the same order, as BUSINESS_SERVICE_NAME1 to 9, which
	 * getPlaceInfo uses as keys. Every entry here resolves to a PlaceInfo only while the two stay
	 * in step.
	 */
	public static final String[] PLACE_NAME_LIST = {"台中忠明總公司", "台中精科廠"
			, "新北中和旗艦店", "台北八德營業處", "台北社子營業處"
			, "新莊營業處", "台南營業處", "高雄營業處", "新竹旗艦店"};
	public static final String BUSINESS_SERVICE_NAME1 = "台中忠明總公司";
	public static final String BUSINESS_SERVICE_NAME2 = "台中精科廠";
	public static final String BUSINESS_SERVICE_NAME3 = "新北中和旗艦店";
	public static final String BUSINESS_SERVICE_NAME4 = "台北八德營業處";
	public static final String BUSINESS_SERVICE_NAME5 = "台北社子營業處";
	public static final String BUSINESS_SERVICE_NAME6 = "新莊營業處";
	public static final String BUSINESS_SERVICE_NAME7 = "台南營業處";
	public static final String BUSINESS_SERVICE_NAME8 = "高雄營業處";
	public static final String BUSINESS_SERVICE_NAME9 = "新竹旗艦店";

	public static final String PRODUCT_CLASS_ID_TSHIRT_BV = "TSHIRT_BV";
	public static final String PRODUCT_CLASS_ID_TSHIRT_DV = "TSHIRT_DV";
	public static final String PRODUCT_CLASS_ID_TSHIRT_HV = "TSHIRT_HV";
	public static final String PRODUCT_CLASS_ID_TSHIRT_IV = "TSHIRT_IV";
	
	/**
	 * Each size array is tied by name to one product class id above; only BV offers XS, while HV
	 * and IV add 2XL.
	 */
	public static final String[] OPTION_TSHIRT_SIZE_VALUE_TSHIRT_BV = {"XS","S","M","L","XL"};
	public static final String[] OPTION_TSHIRT_SIZE_VALUE_TSHIRT_DV = {"S","M","L","XL"};
	public static final String[] OPTION_TSHIRT_SIZE_VALUE_TSHIRT_HV = {"S","M","L","XL","2XL"};
	public static final String[] OPTION_TSHIRT_SIZE_VALUE_TSHIRT_IV = {"S","M","L","XL","2XL"};
	public static final String OPTION_TSHIRT_STYLE_KEY = "樣式";
	public static final String OPTION_TSHIRT_SIZE_KEY = "尺寸";
	public static final String[] OPTION_TSHIRT_STYLE_VALUE = {"男版","女版"};
	
	/**
	 * Index 0 is a heading entry rather than a county, so the 22 real entries start at index 1.
	 */
	public static final String[] county = {"縣市","基隆市","台北市","新北市","宜蘭縣","新竹市","新竹縣","桃園縣","苗栗縣","台中市","彰化縣","南投縣","雲林縣","嘉義市","嘉義縣","台南市","高雄市","台東縣","花蓮縣","屏東縣","澎湖縣","金門縣","連江縣"};
	
	public static final String DEFAULT_STORETYPE = "1069R";
	
	/**
	 * final fixes only the reference; the ArrayList copy can still be changed, and any change is
	 * seen program-wide. Entries iterate with type 4 before type 2.
	 */
	public static final ArrayList<InvoiceInfo> INVOICE_INFO_LIST = new ArrayList<InvoiceInfo>(Arrays.asList(
			new InvoiceInfo("二聯電子發票", INVOICE_TYPE4),
			new InvoiceInfo("三聯式發票", INVOICE_TYPE2)
			));
	public static final ArrayList<InvoiceAddressSelection> INVOICE_ADDRESS_SELECTION_LIST = new ArrayList<InvoiceAddressSelection>(Arrays.asList(
			new InvoiceAddressSelection("會員資料預設地址", INVOICE_ADDRESS_SELECTION1),
			new InvoiceAddressSelection("指定地址", INVOICE_ADDRESS_SELECTION2)
			));
	
	public static final String ADDRESS_PATH = "address/info.json";
	
	public static final String STATUS_CODE_NOT_PAY = "1024";
	public static final String STATUS_NAME_NOT_PAY = "付款前";
	public static final String STATUS_CODE_INVALID = "-32768";
	public static final String STATUS_NAME_INVALID = "作廢";
	
	/**
	 * Builds a fresh nine-entry map on each call and looks up the name. An unknown name, or null,
	 * returns null. For example, BUSINESS_SERVICE_NAME7 yields the PlaceInfo at latitude
	 * 23.020876. Since every call builds new PlaceInfo objects, changing a returned one never
	 * affects later lookups.
	 */
	public static PlaceInfo getPlaceInfo(String place) {
		HashMap<String, PlaceInfo> map = new HashMap<String, PlaceInfo>();
		map.put(BUSINESS_SERVICE_NAME1, new PlaceInfo("範例市101示範路1號", "(00) 5550-0001", 24.142057, 120.657056));
		map.put(BUSINESS_SERVICE_NAME2, new PlaceInfo("範例市102示範路2號", "(00) 5550-0002", 24.149240, 120.601613));
		map.put(BUSINESS_SERVICE_NAME3, new PlaceInfo("範例市103示範路3號", "(00) 5550-0003", 25.002500, 121.493392));
		map.put(BUSINESS_SERVICE_NAME4, new PlaceInfo("範例市104示範路4號", "(00) 5550-0004", 25.048316, 121.560246));
		map.put(BUSINESS_SERVICE_NAME5, new PlaceInfo("範例市105示範路5號", "(00) 5550-0005", 25.085248, 121.509808));
		map.put(BUSINESS_SERVICE_NAME6, new PlaceInfo("範例市106示範路6號", "(00) 5550-0006", 25.043502, 121.464350));
		map.put(BUSINESS_SERVICE_NAME7, new PlaceInfo("範例市107示範路7號", "(00) 5550-0007", 23.020876, 120.214941));
		map.put(BUSINESS_SERVICE_NAME8, new PlaceInfo("範例市108示範路8號", "(00) 5550-0008", 22.670332, 120.317203));
		map.put(BUSINESS_SERVICE_NAME9, new PlaceInfo("範例市109示範路9號", "(00) 5550-0009", 24.822837, 121.014020));
		return map.get(place);
	}
	
	public static class PlaceInfo {
		private String addr;
		private String phone;
		private double latitude;
		private double longitude;
		public PlaceInfo(String addr, String phone, double latitude, double longitude) {
			this.addr = addr;
			this.phone = phone;
			this.latitude = latitude;
			this.longitude = longitude;
		}
		public String getAddr() {
			return addr;
		}
		public String getPhone() {
			return phone;
		}
		public double getLatitude() {
			return latitude;
		}
		public double getLongitude() {
			return longitude;
		}
		public void setAddr(String addr) {
			this.addr = addr;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
	}

	/**
	 * Pairs a display name with an INVOICE_TYPE code; its setters on the shared list entries
	 * change them for every reader.
	 */
	public static class InvoiceInfo {
		private String name;
		private String value;
		public InvoiceInfo(String name, String value) {
			this.name = name;
			this.value = value;
		}
		public String getName() {
			return name;
		}
		public String getValue() {
			return value;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setValue(String value) {
			this.value = value;
		}
	}
	
	/**
	 * Uses the same name and code pairing as InvoiceInfo, holding the codes "0" and "1" in
	 * INVOICE_ADDRESS_SELECTION_LIST.
	 */
	public static class InvoiceAddressSelection {
		private String name;
		private String value;
		public InvoiceAddressSelection(String name, String value) {
			this.name = name;
			this.value = value;
		}
		public String getName() {
			return name;
		}
		public String getValue() {
			return value;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setValue(String value) {
			this.value = value;
		}
	}
	
}
