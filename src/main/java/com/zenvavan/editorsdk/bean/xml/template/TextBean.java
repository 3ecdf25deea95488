/*
 * Describes one text element of a template, with editable defaults: placeholder content, grey
 * colour, size 100, left alignment, position at the origin, no rotation and unit scale. Most
 * getters return fields as stored, but the two scale getters round to two decimals. The move,
 * rotate, scale, changefont and changesize flags start true, and the stroke starts off with width
 * 4.
 */
package com.zenvavan.editorsdk.bean.xml.template;

import java.math.BigDecimal;

public class TextBean {
	
	private String id = null;
	private String font = null;
	private String content = "輸入文字";
	private String color = "#9B9B9B";
	/**
	 * This is a boxed Integer, so setSize(null) is accepted and getSize then returns null.
	 */
	private Integer size = 100;
	private String align = "left";
	private double width = 0;
	private double height = 0;
	private double x = 0;
	private double y = 0;
	/**
	 * Unlike the numeric position fields, z is kept as a String and starts at "0".
	 */
	private String z = "0";
	private double r = 0;
	private double sx = 1;
	private double sy = 1;
	private boolean usestroke = false;
	private int strokewidth = 4;
	private String strokecolor = "#ffffff";
	private boolean move = true;
	private boolean rotate = true;
	private boolean scale = true;
	private boolean styleskip = false;
	private String scalepoint = "tl";
	private boolean beforeediting = false;
	private boolean changefont = true;
	private boolean changesize = true;
	/**
	 * Starts as an empty string rather than null, so getIsvertical returns null only after an
	 * explicit setIsvertical(null).
	 */
	private String isvertical = "";
	
	public TextBean() {
	}

	/**
	 * Rounds half up to two decimals through a BigDecimal built from the exact double. For
	 * example, 1.2345 gives 1.23, and 0.125, which a double holds exactly, gives 0.13. The field
	 * itself keeps full precision; only the returned value is rounded.
	 */
	public double getSx() {
		return new BigDecimal(sx).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Uses the same rounding as getSx, applied to sy. The double nearest 2.005 sits slightly below
	 * it, so an sy of 2.005 returns 2.0.
	 */
	public double getSy() {
		return new BigDecimal(sy).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public String getAlign() {
		return align;
	}

	public String getColor() {
		return color;
	}

	public String getContent() {
		return content;
	}

	public String getFont() {
		return font;
	}

	public double getHeight() {
		return height;
	}

	public String getId() {
		return id;
	}
	
	public String getIsvertical() {
		return isvertical;
	}
	
	public double getR() {
		return r;
	}

	public String getScalepoint() {
		return scalepoint;
	}

	public Integer getSize() {
		return size;
	}

	public String getStrokecolor() {
		return strokecolor;
	}

	public int getStrokewidth() {
		return strokewidth;
	}
	
	public double getWidth() {
		return width;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public String getZ() {
		return z;
	}

	public boolean isBeforeediting() {
		return beforeediting;
	}

	public boolean isChangefont() {
		return changefont;
	}

	public boolean isChangesize() {
		return changesize;
	}

	public boolean isMove() {
		return move;
	}

	public boolean isRotate() {
		return rotate;
	}
	
	public boolean isScale() {
		return scale;
	}

	public boolean isStyleskip() {
		return styleskip;
	}

	public boolean isUsestroke() {
		return usestroke;
	}

	public void setAlign(String align) {
		this.align = align;
	}
	
	public void setBeforeediting(boolean beforeediting) {
		this.beforeediting = beforeediting;
	}

	public void setChangefont(boolean changefont) {
		this.changefont = changefont;
	}

	public void setChangesize(boolean changesize) {
		this.changesize = changesize;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public void setIsvertical(String isvertical) {
		this.isvertical = isvertical;
	}

	public void setMove(boolean move) {
		this.move = move;
	}

	public void setR(double r) {
		this.r = r;
	}
	
	public void setRotate(boolean rotate) {
		this.rotate = rotate;
	}

	public void setScale(boolean scale) {
		this.scale = scale;
	}

	public void setScalepoint(String scalepoint) {
		this.scalepoint = scalepoint;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public void setStrokecolor(String strokecolor) {
		this.strokecolor = strokecolor;
	}

	public void setStrokewidth(int strokewidth) {
		this.strokewidth = strokewidth;
	}

	public void setStyleskip(boolean styleskip) {
		this.styleskip = styleskip;
	}

	/**
	 * Stores the value unrounded; rounding happens only when it is read through getSx.
	 */
	public void setSx(double sx) {
		this.sx = sx;
	}

	public void setSy(double sy) {
		this.sy = sy;
	}

	public void setUsestroke(boolean usestroke) {
		this.usestroke = usestroke;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setZ(String z) {
		this.z = z;
	}
	
}
