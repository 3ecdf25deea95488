/*
 * Stores one image placed on a template page: id and clip reference, x, y, width and height as
 * doubles, z and zoom as strings, sx and sy doubles defaulting to 1, and flags for moving,
 * rotating, scaling, style skipping and printing. Accessors read or replace single fields with no
 * validation.
 */
package com.zenvavan.editorsdk.bean.xml.template;

public class ImageBean
{
	// String id
	private String id = null;

	private String clip = null;

	// double
	private double x = 0.0;
	// double
	private double y = 0.0;
	// String z "0"
	private String z = "0";

	private double sx = 1;

	private double sy = 1;

	/**
	 * Move, rotate and scale default to false here, the opposite of ClipBean, so an image stays
	 * fixed unless the setters turn these flags on.
	 */
	private boolean move = false;

	private boolean rotate = false;

	private boolean scale = false;

	// boolean styleskip default false
	private boolean styleskip = false;

	// String zoom "1"
	private String zoom = "1";

	/**
	 * Printable also defaults to false, while ClipBean's defaults to true; without
	 * setPrintable(true) the image stays marked non-printable.
	 */
	private boolean printable = false;

	/**
	 * Width and height start at 0 and are doubles, unlike FrameBean, which keeps its sizes as
	 * strings.
	 */
	private double width = 0;

	private double height = 0;

	public String getClip()
	{
		return clip;
	}

	public double getHeight()
	{
		return height;
	}

	public String getId()
	{
		return id;
	}

	public double getSx()
	{
		return sx;
	}

	public double getSy()
	{
		return sy;
	}

	public double getWidth()
	{
		return width;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public String getZ()
	{
		return z;
	}

	public String getZoom()
	{
		return zoom;
	}

	public boolean isMove()
	{
		return move;
	}

	public boolean isPrintable()
	{
		return printable;
	}

	public boolean isRotate()
	{
		return rotate;
	}

	public boolean isScale()
	{
		return scale;
	}

	public boolean isStyleskip()
	{
		return styleskip;
	}

	public void setClip(String clip)
	{
		this.clip = clip;
	}

	public void setHeight(double height)
	{
		this.height = height;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setMove(boolean move)
	{
		this.move = move;
	}

	public void setPrintable(boolean printable)
	{
		this.printable = printable;
	}

	public void setRotate(boolean rotate)
	{
		this.rotate = rotate;
	}

	public void setScale(boolean scale)
	{
		this.scale = scale;
	}

	public void setStyleskip(boolean styleskip)
	{
		this.styleskip = styleskip;
	}

	public void setSx(double sx)
	{
		this.sx = sx;
	}

	public void setSy(double sy)
	{
		this.sy = sy;
	}

	public void setWidth(double width)
	{
		this.width = width;
	}

	public void setX(double x)
	{
		this.x = x;
	}

	public void setY(double y)
	{
		this.y = y;
	}

	public void setZ(String z)
	{
		this.z = z;
	}

	public void setZoom(String zoom)
	{
		this.zoom = zoom;
	}

}
