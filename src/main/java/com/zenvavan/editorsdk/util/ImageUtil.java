/*
 * Geometry helpers for touch-editing photos. The first three read the first two pointers of a
 * MotionEvent for pinch and rotate gestures, and the two centre methods map a bitmap's corners
 * through a Matrix. The rest are plain size arithmetic on widths, heights and ratios.
 */
package com.zenvavan.editorsdk.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

public class ImageUtil {
	/**
	 * Returns the angle in degrees of the vector from pointer 1 to pointer 0, between -180 and
	 * 180; pointer 0 at (10,10) and pointer 1 at (0,0) give 45. The event needs at least two
	 * pointers.
	 */
	public static float getRotationAngle(MotionEvent event){
		double delta_x = (event.getX(0) - event.getX(1));
	    double delta_y = (event.getY(0) - event.getY(1));
	    double radians = Math.atan2(delta_y, delta_x);
	    return (float) Math.toDegrees(radians);
	}	
	/**
	 * Writes the midpoint of the two pointers into the caller's PointF rather than returning a new
	 * one.
	 */
	public static void getMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	public static float getSpacing(MotionEvent event) {
		double x = event.getX(0) - event.getX(1);
		double y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Maps the corners (0,0) and (width,height) through the matrix's affine terms, ignoring
	 * perspective, and returns the x midpoint truncated to int. Scale 2 with translate 10 and
	 * width 100 gives 10 and 210, so 110. Returns null for a null bitmap.
	 */
	public static Integer getPhotoCenterPointX(Bitmap bitmap, Matrix matrix) {
		if (bitmap == null)
			return null;
		
		float[] value = new float[9];
		matrix.getValues(value);
		
		float x1 = value[Matrix.MSCALE_X] * 0 + value[Matrix.MSKEW_X] * 0  + value[Matrix.MTRANS_X];
		float y1 = value[Matrix.MSKEW_Y] * 0 + value[Matrix.MSCALE_Y] * 0 + value[Matrix.MTRANS_Y];

		float x2 = value[Matrix.MSCALE_X] * bitmap.getWidth() + value[Matrix.MSKEW_X] * bitmap.getHeight() + value[Matrix.MTRANS_X];
		float y2 = value[Matrix.MSKEW_Y] * bitmap.getWidth() + value[Matrix.MSCALE_Y] * bitmap.getHeight() + value[Matrix.MTRANS_Y];

        return (int) (x1 + (x2 - x1)/2);
		
	}
	
	/**
	 * The same corner mapping as the x version, returning the y midpoint.
	 */
	public static Integer getPhotoCenterPointY(Bitmap bitmap, Matrix matrix) {
		if (bitmap == null)
			return null;
		
		float[] value = new float[9];
		matrix.getValues(value);
		
		float x1 = value[Matrix.MSCALE_X] * 0 + value[Matrix.MSKEW_X] * 0  + value[Matrix.MTRANS_X];
		float y1 = value[Matrix.MSKEW_Y] * 0 + value[Matrix.MSCALE_Y] * 0 + value[Matrix.MTRANS_Y];

		float x2 = value[Matrix.MSCALE_X] * bitmap.getWidth() + value[Matrix.MSKEW_X] * bitmap.getHeight() + value[Matrix.MTRANS_X];
		float y2 = value[Matrix.MSKEW_Y] * bitmap.getWidth() + value[Matrix.MSCALE_Y] * bitmap.getHeight() + value[Matrix.MTRANS_Y];

        return (int) (y1 + (y2 - y1)/2);
	}
	
	public static float getImageWidthRatio(int imageMeasureWidth, int imageMeasureHeight) {
		// Float division, so a zero height yields Infinity or NaN instead of throwing.
		return (float) imageMeasureWidth / (float) imageMeasureHeight;
	}
	
	public static int getImageScaleWidth(int photoWidth, int customWidth) {
		return customWidth - photoWidth;
	}
	
	public static int getImageScaleHeight(int drwableTotalHeight, int customDrawableTotalHeight) {
		return customDrawableTotalHeight - drwableTotalHeight;
	}
	
	public static float getImageScaleRatio(int whRatio, int imageMeasureHeight) {
		// Returns imageMeasureHeight divided by whRatio, in that order.
		return (float)imageMeasureHeight / (float)whRatio;
	}
	
	public static float getAspectRatio(float width, float height) {
		return width / height;
	}
}
