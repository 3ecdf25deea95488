/*
 * Holds font and border size limits as decimal strings: font size defaults to 60 within 20 to 180,
 * and border size defaults to 10 with a minimum of 10. The values are stored as text, so callers
 * must parse them, and the setters do not validate them.
 */
package com.zenvavan.editorsdk.bean.xml.template;

/**
 * 字体大小类
 */
public class TextsizeBean {
	
	private String defaultfontsize = "60";
	private String minfontsize = "20";
	private String maxfontsize = "180";
	private String fontsizesector = "2";
	private String defaultbordersize = "10";
	private String minbordersize = "10";
	/**
	 * Derived once, at construction, from the initial maxfontsize: Integer.valueOf("180") / 2
	 * gives 90 by integer division. This works only because maxfontsize is declared and
	 * initialized above it. The value is not recomputed when setMaxfontsize runs later, so the two
	 * can drift apart.
	 */
	private String maxbordersize = String.valueOf(Integer.valueOf(maxfontsize)/2);
	private String bordersizesector = "2";
	private String maxtextunit = "5";
	
	public TextsizeBean() {
	}

	public String getBordersizesector() {
		return bordersizesector;
	}

	public String getDefaultbordersize() {
		return defaultbordersize;
	}

	public String getDefaultfontsize() {
		return defaultfontsize;
	}

	public String getFontsizesector() {
		return fontsizesector;
	}

	public String getMaxbordersize() {
		return maxbordersize;
	}

	public String getMaxfontsize() {
		return maxfontsize;
	}

	public String getMaxtextunit() {
		return maxtextunit;
	}

	public String getMinbordersize() {
		return minbordersize;
	}

	public String getMinfontsize() {
		return minfontsize;
	}

	public void setBordersizesector(String bordersizesector) {
		this.bordersizesector = bordersizesector;
	}

	public void setDefaultbordersize(String defaultbordersize) {
		this.defaultbordersize = defaultbordersize;
	}

	public void setDefaultfontsize(String defaultfontsize) {
		this.defaultfontsize = defaultfontsize;
	}

	public void setFontsizesector(String fontsizesector) {
		this.fontsizesector = fontsizesector;
	}

	public void setMaxbordersize(String maxbordersize) {
		this.maxbordersize = maxbordersize;
	}

	public void setMaxfontsize(String maxfontsize) {
		this.maxfontsize = maxfontsize;
	}

	public void setMaxtextunit(String maxtextunit) {
		this.maxtextunit = maxtextunit;
	}

	public void setMinbordersize(String minbordersize) {
		this.minbordersize = minbordersize;
	}

	public void setMinfontsize(String minfontsize) {
		this.minfontsize = minfontsize;
	}
	
}
