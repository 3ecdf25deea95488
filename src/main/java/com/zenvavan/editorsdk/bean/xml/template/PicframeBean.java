/*
 * Describes one picture frame on a template page: id and frame reference, x, y, z, r and s, move,
 * rotate, scale and styleskip flags, imageX, imageY and imagerotate, psx and psy, and path and
 * content strings. Each accessor reads or replaces one field with no validation.
 */
package com.zenvavan.editorsdk.bean.xml.template;

/**
 * picframe
 *
 */
public class PicframeBean
{
	// String id
	private String id = null;
	// String frame
	private String frame = null;
	// double x
	private double x = 0.0;
	// double y
	private double y = 0.0;
	// String z "0"
	private String z = "0";
	// double r
	private double r = 0;
	// double s
	private double s = 1;
	// boolean move default false
	private boolean move = false;
	// boolean rotate default false
	private boolean rotate = false;
	// boolean scale default false
	private boolean scale = false;
	// boolean styleskip default false
	private boolean styleskip = false;
	// Integer imageX
	private Integer imageX = null;
	// Integer imageY
	private Integer imageY = null;
	// Integer imagerotate
	private Integer imagerotate = 0;
	// double psx
	private double psx = 1;
	// double psy
	private double psy = 1;
	// String path
	private String path = null;
	// String content
	private String content = null;

	public String getContent()
	{
		return content;
	}

	public String getFrame()
	{
		return frame;
	}

	public String getId()
	{
		return id;
	}

	/**
	 * imageX and imageY are nullable Integers that start null, while imagerotate starts at 0, so
	 * only the first two can return null before being set.
	 */
	public Integer getImageX()
	{
		return imageX;
	}

	public Integer getImageY()
	{
		return imageY;
	}

	public Integer getImagerotate()
	{
		return imagerotate;
	}

	/**
	 * Null until setPath is called; path and content are stored exactly as given.
	 */
	public String getPath()
	{
		return path;
	}

	/**
	 * psx and psy default to 1 as doubles and are set apart from s.
	 */
	public double getPsx()
	{
		return psx;
	}

	public double getPsy()
	{
		return psy;
	}

	public double getR()
	{
		return r;
	}

	/**
	 * s defaults to 1 and is a single double, whereas ClipBean and ImageBean keep separate sx and
	 * sy.
	 */
	public double getS()
	{
		return s;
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

	/**
	 * Move, rotate and scale default to false, matching ImageBean and opposite to ClipBean.
	 */
	public boolean isMove()
	{
		return move;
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

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setFrame(String frame)
	{
		this.frame = frame;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setImageX(Integer imageX)
	{
		this.imageX = imageX;
	}

	public void setImageY(Integer imageY)
	{
		this.imageY = imageY;
	}

	public void setImagerotate(Integer imagerotate)
	{
		this.imagerotate = imagerotate;
	}

	public void setMove(boolean move)
	{
		this.move = move;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setPsx(double psx)
	{
		this.psx = psx;
	}

	public void setPsy(double psy)
	{
		this.psy = psy;
	}

	public void setR(double r)
	{
		this.r = r;
	}

	public void setRotate(boolean rotate)
	{
		this.rotate = rotate;
	}

	public void setS(double s)
	{
		this.s = s;
	}

	public void setScale(boolean scale)
	{
		this.scale = scale;
	}

	public void setStyleskip(boolean styleskip)
	{
		this.styleskip = styleskip;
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

}
