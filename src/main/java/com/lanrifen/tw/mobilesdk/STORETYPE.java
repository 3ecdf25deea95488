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
		STORETYPE r = null;
		if (storeType.equalsIgnoreCase("IBON"))
			r = IBON;
		else if (storeType.equalsIgnoreCase("CVS"))
			r = CVS;
		return r;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
