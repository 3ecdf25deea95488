/*
 * Two store types, each holding a label equal to its constant name, which toString returns and
 * parse2StoreType maps back case-insensitively.
 */
package com.lanrifen.tw.mobilesdk;

public enum STORETYPE
{
	CVS("CVS"),IBON("IBON");
	
	private String name;
	
	STORETYPE(String storeType)
	{
		this.setName(storeType);
	}
	
	public String toString()
	{
		return this.getName();
	}
	
	public static STORETYPE parse2StoreType(String storeType)
	{
		STORETYPE result = null;
		// An unmatched string yields null; a null argument throws NullPointerException.
		if (storeType.equalsIgnoreCase("IBON"))
			result = IBON;
		else if (storeType.equalsIgnoreCase("CVS"))
			result = CVS;
		return result;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
