/*
 * Decides from a country code, an area code and a tax-area code whether a price is treated as
 * including tax.
 */
package com.zenvavan.appphotoprint.util;

public class PriceUtil {

	/**
	 * Country "0" or "1", and any unlisted country, give true; for "2" or "3", tax area "6" gives
	 * false, otherwise only area "0" or "9" gives true. countryCode must be non-null, and so must
	 * areaCode for "2" and "3".
	 */
	public static boolean isHasTaxes(String countryCode, String areaCode, String taxAreaCode) {
		boolean hasTaxes = true;									//1：台灣；2：中國；3：東協；4：美洲；5：歐洲；6：韓國；9：Others

		/**
		 * 1：台灣，3：東協 各區域內顯示含稅價格
		 * 0：台灣  02-12：台灣各區域，不含新竹
		 * 1：東協  13：新加坡、14：馬來西亞、15：印尼、16：越南
		 * 2：中國，各區域內顯示不含稅價格(不含港、澳、台地區)
		 * 2：中國
		 * 3：中國
		 * */
		if( (countryCode.equals("0")) || (countryCode.equals("1")) ) {
			hasTaxes = true;
		}else if( (countryCode.equals("2")) || (countryCode.equals("3")) ) {
			if(taxAreaCode != null && taxAreaCode.equals("6") ) {										// 6：韓國
				hasTaxes = false;
			}else{
				/**
				 * 1：台灣 02-12：台灣各區域，不含新竹
				 * 2：香港
				 * 3：澳門
				 * 9：新竹
				 * */
				if( ( (areaCode.equals("0")) || (areaCode.equals("9")) ) )
					hasTaxes = true;
				else
					hasTaxes = false;
			}
		}else {

			hasTaxes = true;
		}

		return hasTaxes;
	}
}
