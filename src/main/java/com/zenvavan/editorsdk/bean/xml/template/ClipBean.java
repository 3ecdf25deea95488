/*
 * Stores the settings of one clip placed on a template page: id and clip reference, x, y, r, width
 * and height as doubles, z and zoom as strings, sx, sy and a scale point, permission flags, a
 * printable flag and two pinning flags. Each accessor reads or writes one field with no checks, so
 * negative sizes or an unknown scale point pass through unchanged.
 */
package com.zenvavan.editorsdk.bean.xml.template;

public class ClipBean
{
	// String id
	private String id = null; 
	// String clip
	private String clip = null; 
	// double x
	private double x = 0.0; 
	// double y
	private double y = 0.0; 
	// double r
	private double r = 0; 
	// String z defult "0"
	private String z = "0"; 
	// boolean move defult true
	private boolean move = true; 
	// boolean rotate defult true
	private boolean rotate = true; 
	// boolean scale defult true
	private boolean scale = true; 
	// double width
	private double width = 0; 
	// double height
	private double height = 0; 
	// boolean printable
	private boolean printable = true;
	// boolean styleskip default false
	private boolean styleskip = false;
	// double sx
	private double sx = 1; // 1
	// double sy
	private double sy = 1; // 1
	// String scalepoint
	private String scalepoint = "tl"; // tl
	// String zoom
	private String zoom = "1";

	/**
	 * Both pinning flags default to false and are set separately, so nothing here stops alwaystop
	 * and alwaysbottom from both being true.
	 */
	private boolean alwaystop = false; 
	private boolean alwaysbottom = false;

 

	public String getClip() {
		return clip;
	}

	public double getHeight() {
		return height;
	}

	public String getId() {
		return id;
	}

	public double getR() {
		return r;
	}

	/**
	 * Returns "tl" until setScalepoint is called; any other string is accepted as is.
	 */
	public String getScalepoint() {
		return scalepoint;
	}

	public double getSx() {
		return sx;
	}

	public double getSy() {
		return sy;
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

	/**
	 * Returns z as a string, "0" unless set; this class never converts it to a number.
	 */
	public String getZ() {
		return z;
	}

	/**
	 * Zoom is a string defaulting to "1", while sx and sy are doubles defaulting to 1.
	 */
	public String getZoom() {
		return zoom;
	}

	public boolean isAlwaysbottom() {
		return alwaysbottom;
	}

	public boolean isAlwaystop() {
		return alwaystop;
	}

	/**
	 * Move, rotate and scale all default to true here, whereas ImageBean and PicframeBean default
	 * the same flags to false.
	 */
	public boolean isMove() {
		return move;
	}

	/**
	 * True unless setPrintable(false) has been called.
	 */
	public boolean isPrintable() {
		return printable;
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

	public void setAlwaysbottom(boolean alwaysbottom) {
		this.alwaysbottom = alwaysbottom;
	}

	public void setAlwaystop(boolean alwaystop) {
		this.alwaystop = alwaystop;
	}

	public void setClip(String clip) {
		this.clip = clip;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMove(boolean move) {
		this.move = move;
	}

	public void setPrintable(boolean printable) {
		this.printable = printable;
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

	public void setStyleskip(boolean styleskip) {
		this.styleskip = styleskip;
	}

	public void setSx(double sx) {
		this.sx = sx;
	}

	public void setSy(double sy) {
		this.sy = sy;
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

	public void setZoom(String zoom) {
		this.zoom = zoom;
	}
	
	
	
}
