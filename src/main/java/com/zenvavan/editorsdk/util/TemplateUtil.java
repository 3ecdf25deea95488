/*
 * Static helpers for a template-based page editor: they build image-service URLs for masks,
 * backgrounds, frames, clips and rendered text, and they read and edit the bean trees (packs,
 * pages, picframes, clips, texts) that describe a template. The URL builders find an item by title
 * inside the ResourceBean's packs, take the pack name and the item's file, pick a zoom percent
 * from getZoomValue or from the caller, and pass these to getResourceUrl, which tags the file name
 * with "_<zoom>". The set...Parameters methods map a bitmap's corners through an Android Matrix
 * and write position, size, rotation and scale into the bean with the matching id. The class holds
 * no state; each method works on its arguments and changes the given lists in place.
 */
package com.zenvavan.editorsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Base64;
import android.util.Log;

import com.zenvavan.editorsdk.bean.edit.AlbumPhotoSelectBean;
import com.zenvavan.editorsdk.bean.xml.font.FontBean;
import com.zenvavan.editorsdk.bean.xml.font.FontsBean;
import com.zenvavan.editorsdk.bean.xml.template.BackgroundBean;
import com.zenvavan.editorsdk.bean.xml.template.Clip1Bean;
import com.zenvavan.editorsdk.bean.xml.template.ClipBean;
import com.zenvavan.editorsdk.bean.xml.template.FrameBean;
import com.zenvavan.editorsdk.bean.xml.template.ImageBean;
import com.zenvavan.editorsdk.bean.xml.template.PackBean;
import com.zenvavan.editorsdk.bean.xml.template.PageBean;
import com.zenvavan.editorsdk.bean.xml.template.PicframeBean;
import com.zenvavan.editorsdk.bean.xml.template.ResourceBean;
import com.zenvavan.editorsdk.bean.xml.template.TextBean;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;

public class TemplateUtil {
	/**
	 * Expects defaultMask shaped "pack/file"; a value without "/" (or a null value) throws inside
	 * the try, so the method logs and returns null. The zoom is computed with divide 2, the same
	 * factor used for page backgrounds.
	 */
	public static String getDefaultMaskImgUrl(String webURL, String defaultMask,
			int viewW, int viewH, String maskWidth, String maskHeight) {
		try {
			// Only the first two "/"-separated segments are used; any further segments are
			// ignored.
			String temp_path = defaultMask.split("/")[0];
			String temp_mask = defaultMask.split("/")[1];
			return getResourceUrl(webURL, temp_path, "/zoom/", temp_mask,
					getZoomValue(viewW, viewH, maskWidth, maskHeight, 2));
		} catch (Exception ex) {
			Log.d("error", "getDefaultMaskImgUrl error");
			return null;
		}
	}

	/**
	 * Returns null when resource is null or no background in any pack has the given title; a null
	 * background argument is not caught and throws.
	 */
	public static String getResourceBackgroundUrl(String webURL,
			ResourceBean resource, String background, int viewW, int viewH) {

		if (resource != null) {
			ArrayList<PackBean> packList = resource.getPackList();

			String name = null;
			String content = null;
			String width = null;
			String height = null;

			if (packList != null) {
				// The break below leaves only the inner loop, so scanning continues through later
				// packs, and if several packs hold the same title the last one scanned supplies
				// the values.
				for (int i = 0; i < packList.size(); i++) {
					ArrayList<BackgroundBean> backgroundList = packList.get(i)
							.getBackgroundList();

					if (backgroundList != null) {
						for (int j = 0; j < backgroundList.size(); j++) {
							if (background.equals(backgroundList.get(j)
									.getTitle())) {
								name = packList.get(i).getName();
								content = backgroundList.get(j).getContent();
								width = backgroundList.get(j).getWidth();
								height = backgroundList.get(j).getHeight();
								break;
							}
						}
					}
				}

			}

			// Width and height may still be null here; getZoomValue then returns "100".
			if (name != null && content != null) {
				String backgroundZoomValue = getZoomValue(viewW, viewH, width,
						height, 2);

				return getResourceUrl(webURL, name, "/zoom/", content,
						backgroundZoomValue);
			}
		} else {
			Log.d("error", "getPageBackgroundUrl ResourceBean null ");
			return null;
		}
		return null;
	}

	/**
	 * Zoom is the percentage of the resource needed to fill viewW/10 pixels at the given scale,
	 * rounded up to a multiple of 5 and clamped to 5..100. Example: viewW 480, scale "500": 480/10
	 * = 48, 48/500*100 = 9.6, ceil(9.6/5)*5 = 10, so the file gets "_10".
	 */
	public static String getClipUrl(String webURL, String name, String content,
			int viewW, String scale) {
		double temp_unit = Double.parseDouble(scale);
		// viewW / 10 is integer division, so 485 and 480 both give 48 before the double arithmetic
		// starts.
		double temp_thumb_value = (viewW / 10) / temp_unit * 100;
		int thumb_value = (int) (Math.ceil(temp_thumb_value / 5) * 5);
		// Clamping keeps the zoom in 5..100; a result of 0 or below becomes 5, not 0.
		if (thumb_value >= 100) {
			thumb_value = 100;
		} else if (thumb_value <= 0) {
			thumb_value = 5;
		}
		return getResourceUrl(webURL, name, "/zoom/", content,
				String.valueOf(thumb_value));
	}

	/**
	 * Same rounding and clamping as getClipUrl, but the view width is divided by the caller's
	 * divide instead of 10; divide 0 throws ArithmeticException because viewW / divide is integer
	 * division.
	 */
	public static String getBackgroundUrl(String webURL, String name,
			String content, int viewW, String scale, int divide) {
		double temp_unit = Double.parseDouble(scale);
		double temp_thumb_value = (viewW / divide) / temp_unit * 100;
		int thumb_value = (int) (Math.ceil(temp_thumb_value / 5) * 5);
		if (thumb_value >= 100) {
			thumb_value = 100;
		} else if (thumb_value <= 0) {
			thumb_value = 5;
		}
		return getResourceUrl(webURL, name, "/zoom/", content,
				String.valueOf(thumb_value));
	}

	/**
	 * Builds the query string for a server-side text render; webURL must already end where the
	 * first parameter can follow, since "textsizea=" is appended with no separator. Any exception,
	 * such as a null color or content, is logged and the method returns null.
	 */
	public static String getTextUrl(String webURL, String textSize,
			String textAlign, String png, FontsBean fontsBean, String fontName,
			boolean useStrok, String strokWidth, String strokColor,
			String textColor, String content, String vertical) {
		try {
			StringBuffer urlBuf = new StringBuffer();
			urlBuf.append(webURL);

			urlBuf.append("textsizea=");
			urlBuf.append(textSize);
			urlBuf.append("&textAlign=");
			urlBuf.append(textAlign);
			urlBuf.append("&png=");
			urlBuf.append(png);
			urlBuf.append("&fonta=");
			urlBuf.append(getFontaTTFName(fontsBean, fontName));

			// strokeWidth and useStroke are sent only when useStrok is true, while strokeColor is
			// sent in every case.
			if (useStrok) {
				urlBuf.append("&useStroke=1&strokeWidth=");
				urlBuf.append(strokWidth);
			}

			urlBuf.append("&strokeColor=");
			// Base64.DEFAULT ends its output with a line break, which trim() removes before the
			// value goes into the query.
			urlBuf.append(Base64.encodeToString(
					strokColor.getBytes("UTF-8"), Base64.DEFAULT).trim());

			urlBuf.append("&textcolora=");
			urlBuf.append(Base64.encodeToString(
					textColor.getBytes("UTF-8"), Base64.DEFAULT)
					.trim());

			urlBuf.append("&content=");
			// Content is Base64-encoded and then URL-encoded, because Base64 output can contain
			// '+', '/' and '=', which would otherwise be misread in a query string; the two color
			// values are only Base64-encoded.
			urlBuf.append(URLEncoder.encode(Base64.encodeToString(content
					.getBytes("UTF-8"), Base64.DEFAULT).trim(), "utf-8"));
			
			urlBuf.append("&vertical=");
			urlBuf.append(vertical);

			return urlBuf.toString();

		} catch (Exception ex) {
			Log.d("error", "getTextUrl error: " + ex.getMessage());
			return null;
		}
	}

	/**
	 * Maps a font title to its file name without the extension, e.g. a FontBean titled fontName
	 * with name "abc.ttf" yields "abc". Returns null when fontsBean is null, no title matches, or
	 * the matched name has no "." (substring with -1 throws and is caught).
	 */
	public static String getFontaTTFName(FontsBean fontsBean, String fontName) {

		try {
			if (fontsBean != null) {
				ArrayList<FontBean> fontBeanList = fontsBean.getFontList();
				// The first FontBean whose title equals fontName wins; a null font list or null
				// fontName throws and is caught below.
				for (int j = 0; j < fontBeanList.size(); j++) {
					if (fontName.equals(fontBeanList.get(j).getTitle())) {
						return fontBeanList.get(j).getName()
								.substring(
										0,
										fontBeanList.get(j).getName()
												.lastIndexOf("."));
					}
				}
			} else {
				Log.d("error", "mFontsBean null");
				return null;
			}
		} catch (Exception ex) {
			Log.d("error", "getFontaTTFName error: " + ex.getMessage());
		}

		return null;
	}

	/**
	 * Builds the URL of a frame's mask image; a non-null photoFrameZoom is used as the zoom as
	 * given, otherwise the zoom is computed with divide 4. Returns null when the frame title is
	 * not found or on any exception.
	 */
	public static String getResourceFrameMaskUrl(String webURL,
			ResourceBean resource, String frameIndex, String photoFrameZoom,
			int viewW, int viewH) {
		try {

			if (resource != null) {
				ArrayList<PackBean> packList = resource.getPackList();

				String name = null;
				String content = null;
				String width = null;
				String height = null;

				if (packList != null) {
					for (int i = 0; i < packList.size(); i++) {
						ArrayList<FrameBean> frameList = packList.get(i)
								.getFrameList();

						if (frameList != null) {
							for (int j = 0; j < frameList.size(); j++) {
								if (frameIndex.equals(frameList.get(j)
										.getTitle())) {
									name = packList.get(i).getName();
									content = frameList.get(j).getMask();
									width = frameList.get(j).getWidth();
									height = frameList.get(j).getHeight();
									break;
								}
							}
						}
					}

				}

				// A mask value that is present but has no "." makes getResourceUrl throw, which
				// lands in the catch and yields null.
				if (name != null && content != null) {
					if (photoFrameZoom != null) {
						return getResourceUrl(webURL, name, "/zoom/", content,
								photoFrameZoom);
					} else {
						String zoomValue = getZoomValue(viewW, viewH, width,
								height, 4);
						return getResourceUrl(webURL, name, "/zoom/", content,
								zoomValue);
					}
				}
			} else {
				Log.d("error", "getResourceFrameUrl ResourceBean null ");
				return null;
			}
		} catch (Exception ex) {
			Log.d("error", "getResourceFrameUrl error: " + ex.getMessage());
		}

		return null;
	}

	/**
	 * Same lookup as getResourceFrameMaskUrl but returns the URL of the frame's "ab" image, and an
	 * empty ab value is treated like a missing one so no URL is built for it.
	 */
	public static String getResourceFrameAbUrl(String webURL,
			ResourceBean resource, String frameIndex, String photoFrameZoom,
			int viewW, int viewH) {
		try {

			if (resource != null) {
				ArrayList<PackBean> packList = resource.getPackList();

				String name = null;
				String content = null;
				String width = null;
				String height = null;

				if (packList != null) {
					for (int i = 0; i < packList.size(); i++) {
						ArrayList<FrameBean> frameList = packList.get(i)
								.getFrameList();

						if (frameList != null) {
							for (int j = 0; j < frameList.size(); j++) {
								if (frameIndex.equals(frameList.get(j)
										.getTitle())) {
									name = packList.get(i).getName();
									content = frameList.get(j).getAb();
									width = frameList.get(j).getWidth();
									height = frameList.get(j).getHeight();
									break;
								}
							}
						}
					}

				}

				if (name != null && content != null && !content.equals("")) {
					if (photoFrameZoom != null) {
						return getResourceUrl(webURL, name, "/zoom/", content,
								photoFrameZoom);
					} else {
						String zoomValue = getZoomValue(viewW, viewH, width,
								height, 4);
						return getResourceUrl(webURL, name, "/zoom/", content,
								zoomValue);
					}
				}
			} else {
				Log.d("error", "getResourceFrameAbUrl ResourceBean null ");
				return null;
			}
		} catch (Exception ex) {
			Log.d("error", "getResourceFrameAbUrl error: " + ex.getMessage());
		}

		return null;
	}

	/**
	 * Looks up a clip by title across all packs' Clip1 lists and builds its URL, with
	 * photoFrameZoom overriding the computed zoom (divide 4). Returns null when resource or
	 * clipName is null, the title is not found, or an exception occurs.
	 */
	public static String getResourceClipUrl(Context context, String webURL,
			ResourceBean resource, String clipName, String photoFrameZoom,
			int viewW, int viewH) {
		try {

			if (resource != null) {

				if (clipName != null) {
					ArrayList<PackBean> packList = resource.getPackList();

					String name = null;
					String content = null;
					String width = null;
					String height = null;

					if (packList != null) {
						for (int i = 0; i < packList.size(); i++) {
							ArrayList<Clip1Bean> clip1List = packList.get(i)
									.getClip1List();

							if (clip1List != null) {
								for (int j = 0; j < clip1List.size(); j++) {
									if (clipName.equals(clip1List.get(j)
											.getTitle())) {
										name = packList.get(i).getName();
										content = clip1List.get(j).getContent();
										width = clip1List.get(j).getWidth();
										height = clip1List.get(j).getHeight();
										break;
									}
								}
							}
						}

					}

					if (name != null && content != null) {
						if (photoFrameZoom != null) {
							return getResourceUrl(webURL, name, "/zoom/",
									content, photoFrameZoom);
						} else {

							String zoomValue = getZoomValue(viewW, viewH, width,
									height, 4);
							return getResourceUrl(webURL, name, "/zoom/",
									content, zoomValue);
						}
					}

				} else {
					Log.d("error", "getResourceClipUrl clipName null ");
				}

			} else {
				Log.d("error", "getResourceClipUrl ResourceBean null ");
				return null;
			}
		} catch (Exception ex) {
			Log.d("error", "getResourceClipUrl error: " + ex.getMessage());
		}

		return null;
	}

	/**
	 * Chooses a zoom percent so the larger side of the target, multiplied by divide, covers the
	 * larger side of the view, rounded up to a multiple of 5 and clamped to 5..100. Example: view
	 * 400x300, target "800" x "600", divide 2: 400 / (800*2) * 100 = 25, so "25". A null target
	 * side gives "100"; a non-numeric one throws NumberFormatException to the caller.
	 */
	public static String getZoomValue(int viewW, int viewH, String targetW,
			String targetH, int divide) {
		int sViewWH = 0;
		double sTargetWH = 0.0d;
		int zoomValue = 0;

		if (targetW != null && targetH != null) {
			if (viewW >= viewH) {
				sViewWH = viewW;
			} else {
				sViewWH = viewH;
			}

			if (Double.parseDouble(targetW) >= Double.parseDouble(targetH)) {
				sTargetWH = Double.parseDouble(targetW);
			} else {
				sTargetWH = Double.parseDouble(targetH);
			}

			double temp_unit = sTargetWH * divide;
			// sViewWH is an int but temp_unit is a double, so this is floating-point division and
			// no truncation happens here.
			double temp_thumb_value = (sViewWH / temp_unit) * 100;
			int thumb_value = (int) (Math.ceil(temp_thumb_value / 5) * 5);

			zoomValue = thumb_value;

			if (zoomValue >= 100) {
				zoomValue = 100;
			} else if (zoomValue <= 0) {
				zoomValue = 5;
			}
		} else {
			zoomValue = 100;
		}

		return String.valueOf(zoomValue);
	}

	/**
	 * Joins webURL, name, processType and content, then inserts "_" + zoomValue before the last
	 * "." of the whole string. Example: name "p1", "/zoom/", content "a.png", zoom "50" gives
	 * webURL + "p1/zoom/a_50.png". If the joined string has no "." at all, insert gets -1 and
	 * throws StringIndexOutOfBoundsException.
	 */
	public static String getResourceUrl(String webURL, String name,
			String processType, String content, String zoomValue) {
		StringBuffer urlBuf = new StringBuffer(webURL + name + processType
				+ content);
		urlBuf.insert(urlBuf.toString().lastIndexOf("."), "_"
				+ zoomValue);

		return urlBuf.toString();
	}

	/**
	 * Adds a pack with the given name and title only if no pack in the list already has that name,
	 * so repeated calls are harmless.
	 */
	public static void insertResourcePack(ArrayList<PackBean> packList,
			String name, String title) {
		for (int i = 0; i < packList.size(); i++) {
			if (name.equals(packList.get(i).getName())) {
				return;
			}
		}

		PackBean pack = new PackBean();
		pack.setName(name);
		pack.setTitle(title);
		packList.add(pack);
	}

	/**
	 * Adds a Clip1Bean to the pack named name unless that pack already holds a clip with the same
	 * title; call insertResourcePack first so the named pack exists. If several packs share the
	 * name, the clip goes to the last of them.
	 */
	public static void insertResourcePackClip(ArrayList<PackBean> packList,
			String name, String packTitle, String title, String width,
			String height, String svgfile, boolean att, String content) {
		int row = 0;

		for (int i = 0; i < packList.size(); i++) {

			// The duplicate check runs in every pack with this name, so a title present in any of
			// them stops the insert.
			if (name.equals(packList.get(i).getName())) {
				ArrayList<Clip1Bean> clip1List = packList.get(i).getClip1List();

				for (int j = 0; j < clip1List.size(); j++) {
					if (title.equals(clip1List.get(j).getTitle())) {
						return;
					}
				}

				row = i;
			}
		}

		Clip1Bean clipBean = new Clip1Bean();
		clipBean.setTitle(title);
		clipBean.setWidth(width);
		clipBean.setHeight(height);
		clipBean.setSvgfile(svgfile);
		clipBean.setAttachable(att);
		clipBean.setContent(content);

		packList.get(row).getClip1List().add(clipBean);

	}

	/**
	 * Same rules as insertResourcePackClip, applied to the pack's background list: no insert when
	 * the title already exists in a pack with this name, otherwise the bean is appended to the
	 * last such pack.
	 */
	public static void insertResourcePackBackground(
			ArrayList<PackBean> packList, String name, String packTitle,
			String title, String width, String height, boolean att,
			String content) {
		int row = 0;

		for (int i = 0; i < packList.size(); i++) {

			if (name.equals(packList.get(i).getName())) {
				ArrayList<BackgroundBean> backgroundList = packList.get(i)
						.getBackgroundList();

				for (int j = 0; j < backgroundList.size(); j++) {
					if (title.equals(backgroundList.get(j).getTitle())) {
						return;
					}
				}

				row = i;
			}
		}

		BackgroundBean backgroundBean = new BackgroundBean();
		backgroundBean.setTitle(title);
		backgroundBean.setWidth(width);
		backgroundBean.setHeight(height);
		backgroundBean.setAttachable(att);
		backgroundBean.setContent(content);

		packList.get(row).getBackgroundList().add(backgroundBean);

	}

	/**
	 * Empties the photo of the first picframe with this id by clearing both path and content; the
	 * frame itself stays in the list.
	 */
	public static void removePagePicfreamPhoto(
			ArrayList<PicframeBean> picframeList, String id) {
		for (int i = 0; i < picframeList.size(); i++) {
			if (id.equals(picframeList.get(i).getId())) {
				picframeList.get(i).setPath(null);
				picframeList.get(i).setContent(null);
				break;
			}
		}
	}

	/**
	 * Removes the first clip with this id; the break stops the loop right after removal, so the
	 * shifted indexes are never read.
	 */
	public static void removePageClip(ArrayList<ClipBean> clipList, String id) {
		for (int i = 0; i < clipList.size(); i++) {
			if (id.equals(clipList.get(i).getId())) {
				clipList.remove(i);
				break;
			}
		}
	}

	/**
	 * Removes the first text with this id, with the same first-match rule as removePageClip.
	 */
	public static void removePageText(ArrayList<TextBean> textList, String id) {
		for (int i = 0; i < textList.size(); i++) {
			if (id.equals(textList.get(i).getId())) {
				textList.remove(i);
				break;
			}
		}
	}

	/**
	 * Sets the photo path of the first picframe with this id; nothing changes when no id matches.
	 */
	public static void setPicFramePath(ArrayList<PicframeBean> picframeList,
			String id, String path) {
		for (int i = 0; i < picframeList.size(); i++) {
			if (id.equals(picframeList.get(i).getId())) {
				picframeList.get(i).setPath(path);
				break;
			}
		}
	}

	/**
	 * Sets the content of the first picframe with this id; unmatched ids are ignored.
	 */
	public static void setPicframeContent(ArrayList<PicframeBean> picframeList,
			String id, String content) {
		for (int i = 0; i < picframeList.size(); i++) {
			if (id.equals(picframeList.get(i).getId())) {
				picframeList.get(i).setContent(content);
				break;
			}
		}
	}

	/**
	 * Derives a picframe photo's scale and offset from the Matrix the photo is drawn with; a null
	 * bitmap makes it a no-op. photoH acts as the screen-to-template divisor for positions and,
	 * together with photoW, for the scale.
	 */
	public static void setPicfreamPhotoParameters(
			ArrayList<PicframeBean> picframeList, Bitmap bitmap, Matrix matrix,
			String picframeID, int photoW, double photoH, Integer imagerotate) {

		if (bitmap == null) {
			return;
		}

		// getValues fills the 3x3 matrix in row order; indices 0..5 are the affine part
		// (scale/skew and translation) used to map points, and the perspective row is not used.
		float[] nowMatrix = new float[9];
		matrix.getValues(nowMatrix);

		// The four corners (0,0), (w,0), (0,h) and (w,h) of the bitmap are mapped to screen
		// coordinates.
		float _x1 = nowMatrix[0] * 0 + nowMatrix[1] * 0 + nowMatrix[2];
		float _y1 = nowMatrix[3] * 0 + nowMatrix[4] * 0 + nowMatrix[5];

		float _x2 = nowMatrix[0] * bitmap.getWidth() + nowMatrix[1] * 0
				+ nowMatrix[2];
		float _y2 = nowMatrix[3] * bitmap.getWidth() + nowMatrix[4] * 0
				+ nowMatrix[5];

		float _x3 = nowMatrix[0] * 0 + nowMatrix[1] * bitmap.getHeight()
				+ nowMatrix[2];
		float _y3 = nowMatrix[3] * 0 + nowMatrix[4] * bitmap.getHeight()
				+ nowMatrix[5];

		float _x4 = nowMatrix[0] * bitmap.getWidth() + nowMatrix[1]
				* bitmap.getHeight() + nowMatrix[2];
		float _y4 = nowMatrix[3] * bitmap.getWidth() + nowMatrix[4]
				* bitmap.getHeight() + nowMatrix[5];

		// "height" is the on-screen length of the bitmap's top edge (from corner 1 to corner 2),
		// so it divided by the bitmap width is the horizontal scale even under rotation; "width"
		// is the length of the left edge.
		double height = Math.sqrt((_x1 - _x2) * (_x1 - _x2) + (_y1 - _y2)
				* (_y1 - _y2));
		double width = Math.sqrt((_x1 - _x3) * (_x1 - _x3) + (_y1 - _y3)
				* (_y1 - _y3));

		float minX, maxX, minY, maxY;

		float[] ax = new float[] { _x1, _x2, _x3, _x4 };
		float[] ay = new float[] { _y1, _y2, _y3, _y4 };

		// Minimum and maximum over the four mapped corners give the axis-aligned bounding box of
		// the possibly rotated image.
		minX = maxX = ax[0];
		minY = maxY = ay[0];
		for (int i = 1; i < 4; i++) {
			if (ax[i] < minX) {
				minX = ax[i];
			}
			if (ax[i] > maxX) {
				maxX = ax[i];
			}
			if (ay[i] < minY) {
				minY = ay[i];
			}
			if (ay[i] > maxY) {
				maxY = ay[i];
			}
		}

		if (picframeList != null) {
			int id = -1;
			for (int i = 0; i < picframeList.size(); i++) {
				if (picframeID.equals(picframeList.get(i).getId())) {
					id = i;
					break;
				}
			}

			if (id >= 0) {
				// Example: matrix scale 2 and no rotation on a 100-pixel-wide bitmap gives an edge
				// length of 200 and 200/100 = 2; with photoH 2.0 and photoW 1 the stored PSX is
				// 1.0.
				double PSX = (height / bitmap.getWidth()) / photoH / photoW;
				double PSY = (width / bitmap.getHeight()) / photoH / photoW;
				picframeList.get(id).setPsx(PSX);
				picframeList.get(id).setPsy(PSY);

				// The image offset is the bounding box's left/top in template units minus the
				// frame's own position, truncated to int.
				picframeList.get(id).setImageX(
						(int) ((minX / photoH) - picframeList.get(id).getX()));
				picframeList.get(id).setImageY(
						(int) ((minY / photoH) - picframeList.get(id).getY()));

				// A null imagerotate leaves the frame's stored rotation unchanged.
				if (imagerotate != null) {
					picframeList.get(id).setImagerotate(imagerotate);
				}
				
				Log.d("debug", "photo_psx: " + PSX);
				Log.d("debug", "setPicfreamPhotoParameters");
			}
		}

	}

	/**
	 * Writes a clip's rotation, position, bounding size and scale from the Matrix it is drawn
	 * with, converting screen pixels to template units by dividing by W. Position and size are
	 * rounded to one decimal place, scale to four; a null bitmap makes it a no-op.
	 */
	public static void setClipParameters(ArrayList<ClipBean> clipList,
			Bitmap bitmap, Matrix matrix, String clipID, double sx, String z,
			int canvasX, int canvasY, double W) {

		if (bitmap == null) {
			return;
		}

		float[] nowMatrix = new float[9];
		matrix.getValues(nowMatrix);

		float _x1 = nowMatrix[0] * 0 + nowMatrix[1] * 0 + nowMatrix[2];
		float _y1 = nowMatrix[3] * 0 + nowMatrix[4] * 0 + nowMatrix[5];

		float _x2 = nowMatrix[0] * bitmap.getWidth() + nowMatrix[1] * 0
				+ nowMatrix[2];
		float _y2 = nowMatrix[3] * bitmap.getWidth() + nowMatrix[4] * 0
				+ nowMatrix[5];

		float _x3 = nowMatrix[0] * 0 + nowMatrix[1] * bitmap.getHeight()
				+ nowMatrix[2];
		float _y3 = nowMatrix[3] * 0 + nowMatrix[4] * bitmap.getHeight()
				+ nowMatrix[5];

		float _x4 = nowMatrix[0] * bitmap.getWidth() + nowMatrix[1]
				* bitmap.getHeight() + nowMatrix[2];
		float _y4 = nowMatrix[3] * bitmap.getWidth() + nowMatrix[4]
				* bitmap.getHeight() + nowMatrix[5];

		double height = Math.sqrt((_x1 - _x2) * (_x1 - _x2) + (_y1 - _y2)
				* (_y1 - _y2));
		double width = Math.sqrt((_x1 - _x3) * (_x1 - _x3) + (_y1 - _y3)
				* (_y1 - _y3));

		float minX, maxX, minY, maxY;

		float[] ax = new float[] { _x1, _x2, _x3, _x4 };
		float[] ay = new float[] { _y1, _y2, _y3, _y4 };

		minX = maxX = ax[0];
		minY = maxY = ay[0];
		for (int i = 1; i < 4; i++) {
			if (ax[i] < minX) {
				minX = ax[i];
			}
			if (ax[i] > maxX) {
				maxX = ax[i];
			}
			if (ay[i] < minY) {
				minY = ay[i];
			}
			if (ay[i] > maxY) {
				maxY = ay[i];
			}
		}

		// rotation angle of the matrix in whole degrees
		float r = Math.round(Math.toDegrees(Math.atan2(nowMatrix[1],
				nowMatrix[0])));

		if (clipList != null) {
			int id = -1;

			for (int i = 0; i < clipList.size(); i++) {
				if (clipID.equals(clipList.get(i).getId())) {
					id = i;
					break;
				}
			}

			if (id >= 0) {
				// For a rotation by d degrees index 1 holds -sin(d) and index 0 holds cos(d), so
				// atan2 yields -d and negating it stores d. Example: a 30-degree rotation gives r
				// = -30 and stores 30.
				clipList.get(id).setR((int) -r);

				// X and Y use the mapped position of the bitmap's own origin corner, not the
				// bounding-box minimum; the corner is truncated to int before canvasX or canvasY
				// is subtracted, and the division by the double W gives a double.
				clipList.get(id).setX(
						new BigDecimal(((int) _x1 - canvasX) / W).setScale(1,
								BigDecimal.ROUND_HALF_UP).doubleValue());
				clipList.get(id).setY(
						new BigDecimal(((int) _y1 - canvasY) / W).setScale(1,
								BigDecimal.ROUND_HALF_UP).doubleValue());

				// Width and height are the bounding box of the rotated image in template units, so
				// a rotated clip reports a size larger than its unrotated one.
				clipList.get(id).setWidth(
						new BigDecimal((maxX - minX) / W).setScale(1,
								BigDecimal.ROUND_HALF_UP).doubleValue());
				clipList.get(id).setHeight(
						new BigDecimal((maxY - minY) / W).setScale(1,
								BigDecimal.ROUND_HALF_UP).doubleValue());

				// Sx is the horizontal screen scale divided by W and multiplied by sx. Example:
				// scale 2, W 2, sx 1 gives 1.0.
				clipList.get(id).setSx(
						new BigDecimal(((height / bitmap.getWidth()) / W) * sx)
								.setScale(4, BigDecimal.ROUND_HALF_UP)
								.doubleValue());
				clipList.get(id).setSy(
						new BigDecimal(((width / bitmap.getHeight()) / W) * sx)
								.setScale(4, BigDecimal.ROUND_HALF_UP)
								.doubleValue());

				// The raw sx is also kept as the clip's zoom, unrounded.
				clipList.get(id).setZoom(String.valueOf(sx));
				clipList.get(id).setZ(z);

				Log.d("debug", "setClipParameters");
			}
		}

	}

	/**
	 * Same computation as setClipParameters applied to a text bean, matched by the id passed as
	 * clipID; no zoom value is stored for text.
	 */
	public static void setTextParameters(ArrayList<TextBean> textList,
			Bitmap bitmap, Matrix matrix, String clipID, double sx, String z,
			int canvasX, int canvasY, double W) {
		if (bitmap == null) {
			return;
		}

		float[] nowMatrix = new float[9];
		matrix.getValues(nowMatrix);

		float _x1 = nowMatrix[0] * 0 + nowMatrix[1] * 0 + nowMatrix[2];
		float _y1 = nowMatrix[3] * 0 + nowMatrix[4] * 0 + nowMatrix[5];

		float _x2 = nowMatrix[0] * bitmap.getWidth() + nowMatrix[1] * 0
				+ nowMatrix[2];
		float _y2 = nowMatrix[3] * bitmap.getWidth() + nowMatrix[4] * 0
				+ nowMatrix[5];

		float _x3 = nowMatrix[0] * 0 + nowMatrix[1] * bitmap.getHeight()
				+ nowMatrix[2];
		float _y3 = nowMatrix[3] * 0 + nowMatrix[4] * bitmap.getHeight()
				+ nowMatrix[5];

		float _x4 = nowMatrix[0] * bitmap.getWidth() + nowMatrix[1]
				* bitmap.getHeight() + nowMatrix[2];
		float _y4 = nowMatrix[3] * bitmap.getWidth() + nowMatrix[4]
				* bitmap.getHeight() + nowMatrix[5];

		double height = Math.sqrt((_x1 - _x2) * (_x1 - _x2) + (_y1 - _y2)
				* (_y1 - _y2));
		double width = Math.sqrt((_x1 - _x3) * (_x1 - _x3) + (_y1 - _y3)
				* (_y1 - _y3));

		float minX, maxX, minY, maxY;

		float[] ax = new float[] { _x1, _x2, _x3, _x4 };
		float[] ay = new float[] { _y1, _y2, _y3, _y4 };

		minX = maxX = ax[0];
		minY = maxY = ay[0];
		for (int i = 1; i < 4; i++) {
			if (ax[i] < minX) {
				minX = ax[i];
			}
			if (ax[i] > maxX) {
				maxX = ax[i];
			}
			if (ay[i] < minY) {
				minY = ay[i];
			}
			if (ay[i] > maxY) {
				maxY = ay[i];
			}
		}

		// rotation angle of the matrix in whole degrees
		float r = Math.round(Math.toDegrees(Math.atan2(nowMatrix[1],
				nowMatrix[0])));

		if (textList != null) {
			int id = -1;

			for (int i = 0; i < textList.size(); i++) {
				if (clipID.equals(textList.get(i).getId())) {
					id = i;
					break;
				}
			}

			if (id >= 0) {
				textList.get(id).setR((int) -r);

				textList.get(id).setX(
						new BigDecimal(((int) _x1 - canvasX) / W).setScale(1,
								BigDecimal.ROUND_HALF_UP).doubleValue());
				textList.get(id).setY(
						new BigDecimal(((int) _y1 - canvasY) / W).setScale(1,
								BigDecimal.ROUND_HALF_UP).doubleValue());

				textList.get(id).setWidth(
						new BigDecimal((maxX - minX) / W).setScale(1,
								BigDecimal.ROUND_HALF_UP).doubleValue());
				textList.get(id).setHeight(
						new BigDecimal((maxY - minY) / W).setScale(1,
								BigDecimal.ROUND_HALF_UP).doubleValue());

				textList.get(id).setSx(
						new BigDecimal(((height / bitmap.getWidth()) / W) * sx)
								.setScale(4, BigDecimal.ROUND_HALF_UP)
								.doubleValue());
				textList.get(id).setSy(
						new BigDecimal(((width / bitmap.getHeight()) / W) * sx)
								.setScale(4, BigDecimal.ROUND_HALF_UP)
								.doubleValue());

				textList.get(id).setZ(z);

				Log.d("debug", "text_scale: " + textList.get(id).getSx());
				Log.d("debug", "setTextParameters");
			}
		}

	}

	/**
	 * Returns the same rounded scale that setTextParameters would store as Sx, using width_cm in
	 * place of sx, without changing any bean; 0 when bitmap is null.
	 */
	public static double checkTextScale(Bitmap bitmap, Matrix matrix,
			double width_cm, double W) {
		if (bitmap == null) {
			return 0;
		}

		float[] nowMatrix = new float[9];
		matrix.getValues(nowMatrix);

		float _x1 = nowMatrix[0] * 0 + nowMatrix[1] * 0 + nowMatrix[2];
		float _y1 = nowMatrix[3] * 0 + nowMatrix[4] * 0 + nowMatrix[5];

		float _x2 = nowMatrix[0] * bitmap.getWidth() + nowMatrix[1] * 0
				+ nowMatrix[2];
		float _y2 = nowMatrix[3] * bitmap.getWidth() + nowMatrix[4] * 0
				+ nowMatrix[5];

		float _x3 = nowMatrix[0] * 0 + nowMatrix[1] * bitmap.getHeight()
				+ nowMatrix[2];
		float _y3 = nowMatrix[3] * 0 + nowMatrix[4] * bitmap.getHeight()
				+ nowMatrix[5];

		float _x4 = nowMatrix[0] * bitmap.getWidth() + nowMatrix[1]
				* bitmap.getHeight() + nowMatrix[2];
		float _y4 = nowMatrix[3] * bitmap.getWidth() + nowMatrix[4]
				* bitmap.getHeight() + nowMatrix[5];

		double height = Math.sqrt((_x1 - _x2) * (_x1 - _x2) + (_y1 - _y2)
				* (_y1 - _y2));
		double width = Math.sqrt((_x1 - _x3) * (_x1 - _x3) + (_y1 - _y3)
				* (_y1 - _y3));

		float minX, maxX, minY, maxY;

		float[] ax = new float[] { _x1, _x2, _x3, _x4 };
		float[] ay = new float[] { _y1, _y2, _y3, _y4 };

		minX = maxX = ax[0];
		minY = maxY = ay[0];
		for (int i = 1; i < 4; i++) {
			if (ax[i] < minX) {
				minX = ax[i];
			}
			if (ax[i] > maxX) {
				maxX = ax[i];
			}
			if (ay[i] < minY) {
				minY = ay[i];
			}
			if (ay[i] > maxY) {
				maxY = ay[i];
			}
		}

		return new BigDecimal(((height / bitmap.getWidth()) / W)
				* width_cm).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Hands out photos in order across all frames of all pages: one counter runs over every frame,
	 * so page 2's first frame gets the photo after page 1's last frame. Frames beyond the number
	 * of photos keep their current path.
	 */
	public static void addPhotoPath(ArrayList<PageBean> pageList,
			ArrayList<AlbumPhotoSelectBean> phoUseList) {
		int row = 0;

		for (int i = 0; i < pageList.size(); i++) {
			ArrayList<PicframeBean> picframeList = pageList.get(i)
					.getPicframeList();

			for (int j = 0; j < picframeList.size(); j++) {

				if (phoUseList.size() > row) {
					pageList.get(i).getPicframeList().get(j)
							.setPath(phoUseList.get(row).getPath());
				}

				row++;
			}
		}

	}

	/**
	 * Applies template page styleID to the book page at index page: page attributes are copied,
	 * the page's photos are moved into the template's frames in order, template clips replace the
	 * page's clips, and only clips, images and texts marked styleskip survive from the old page.
	 * The first template with that id is used; if none matches the page is unchanged.
	 */
	public static void replacePage(ArrayList<PageBean> bookPageList, ArrayList<PageBean> tempPageList, String styleID, int page, boolean pp) {

		for(int i = 0; i < tempPageList.size(); i++){

			if(styleID.equals(tempPageList.get(i).getId())){

				bookPageList.get(page).setType(tempPageList.get(i).getType());
				bookPageList.get(page).setId(tempPageList.get(i).getId());
				
				// The P value is copied only when pp is true; all the following attributes are
				// always taken from the template.
				if(pp){
					bookPageList.get(page).setP(tempPageList.get(i).getP());
				}
				
				bookPageList.get(page).setPp(tempPageList.get(i).getPp());
				bookPageList.get(page).setW(tempPageList.get(i).getW());
				bookPageList.get(page).setH(tempPageList.get(i).getH());
				bookPageList.get(page).setMask(tempPageList.get(i).getMask());
				bookPageList.get(page).setBackground(tempPageList.get(i).getBackground());
				bookPageList.get(page).setBgColor(tempPageList.get(i).getBgColor());
				bookPageList.get(page).setBgAlpha(tempPageList.get(i).getBgAlpha());
				bookPageList.get(page).setBgposX(tempPageList.get(i).getBgposX());
				bookPageList.get(page).setBgposY(tempPageList.get(i).getBgposY());
				bookPageList.get(page).setBgscaleX(tempPageList.get(i).getBgscaleX());
				bookPageList.get(page).setBgscaleY(tempPageList.get(i).getBgscaleY());
				bookPageList.get(page).setEditable(tempPageList.get(i).isEditable());
				bookPageList.get(page).setIsCover(tempPageList.get(i).isCover());
				bookPageList.get(page).setCoverType(tempPageList.get(i).getCoverType());
				bookPageList.get(page).setDitch(tempPageList.get(i).getDitch());
				bookPageList.get(page).setBackside(tempPageList.get(i).getBackside());
				
				// Photo paths and contents are collected into separate compacted lists in frame
				// order, so empty frames are skipped and the n-th filled frame's photo goes to the
				// n-th new frame.
				ArrayList<PicframeBean> tempPicframeList = bookPageList.get(page).getPicframeList();
				ArrayList<PicframeBean> tempPicframe_path = new ArrayList<PicframeBean>();
				ArrayList<PicframeBean> tempPicframe_content = new ArrayList<PicframeBean>();
				
				for(int j = 0; j < tempPicframeList.size(); j++){
					
					if(tempPicframeList.get(j).getPath() != null){
						PicframeBean tmep_Pic = new PicframeBean();
						tmep_Pic.setPath(tempPicframeList.get(j).getPath());
						tmep_Pic.setImagerotate(tempPicframeList.get(j).getImagerotate());
						tempPicframe_path.add(tmep_Pic);
					}
					
					if(tempPicframeList.get(j).getContent() != null){
						PicframeBean tmep_Pic = new PicframeBean();
						tmep_Pic.setContent(tempPicframeList.get(j).getContent());
						tmep_Pic.setImagerotate(tempPicframeList.get(j).getImagerotate());
						tempPicframe_content.add(tmep_Pic);
					}

				}
				
				// The old frames are cleared only after their photos are saved above; clearing
				// first would lose them.
				bookPageList.get(page).getPicframeList().clear();
				
				tempPicframeList = tempPageList.get(i).getPicframeList();
				
				// New frame beans are built field by field, so the book page never shares
				// PicframeBean objects with the template.
				for(int j = 0; j < tempPicframeList.size(); j++){
					PicframeBean tmep_Pic = new PicframeBean();
					
					tmep_Pic.setId(tempPicframeList.get(j).getId());
					tmep_Pic.setFrame(tempPicframeList.get(j).getFrame());
					tmep_Pic.setX(tempPicframeList.get(j).getX());
					tmep_Pic.setY(tempPicframeList.get(j).getY());
					tmep_Pic.setZ(tempPicframeList.get(j).getZ());
					tmep_Pic.setR(tempPicframeList.get(j).getR());
					tmep_Pic.setS(tempPicframeList.get(j).getS());
					tmep_Pic.setMove(tempPicframeList.get(j).isMove());
					tmep_Pic.setRotate(tempPicframeList.get(j).isRotate());
					tmep_Pic.setScale(tempPicframeList.get(j).isScale());
					tmep_Pic.setStyleskip(tempPicframeList.get(j).isStyleskip());
					
					// Photos beyond the template's frame count are dropped. When a new frame gets
					// both a path and a content, the rotation taken from the content list is the
					// one kept, because it is set last.
					if(tempPicframe_path.size() > j){
						tmep_Pic.setPath(tempPicframe_path.get(j).getPath());
						tmep_Pic.setImagerotate(tempPicframe_path.get(j).getImagerotate());
					}
					
					if(tempPicframe_content.size() > j){
						tmep_Pic.setContent(tempPicframe_content.get(j).getContent());
						tmep_Pic.setImagerotate(tempPicframe_content.get(j).getImagerotate());
					}
					
					bookPageList.get(page).getPicframeList().add(tmep_Pic);
				}
				
				// Clips marked styleskip are kept as the same objects and placed before the
				// template's clips; all other existing clips are discarded.
				ArrayList<ClipBean> save_clipList = new ArrayList<ClipBean>();
				
				for(int j = 0; j < bookPageList.get(page).getClipList().size(); j++){
					if(bookPageList.get(page).getClipList().get(j).isStyleskip()){
						save_clipList.add(bookPageList.get(page).getClipList().get(j));
					}
				}
				
				bookPageList.get(page).getClipList().clear();
				
				for(int j = 0; j < save_clipList.size(); j++){
					ClipBean clipBean = save_clipList.get(j);
					bookPageList.get(page).getClipList().add(clipBean);
				}
				
				ArrayList<ClipBean> tempClipList = tempPageList.get(i).getClipList();
				
				
				
				// Template clips are copied field by field into new beans and appended after the
				// kept clips.
				for(int j = 0; j < tempClipList.size(); j++){
					ClipBean clip_clipBean = new ClipBean();
					
					clip_clipBean.setId(tempClipList.get(j).getId());
					clip_clipBean.setClip(tempClipList.get(j).getClip());
					clip_clipBean.setX(tempClipList.get(j).getX());
					clip_clipBean.setY(tempClipList.get(j).getY());
					clip_clipBean.setR(tempClipList.get(j).getR());
					clip_clipBean.setZ(tempClipList.get(j).getZ());
					clip_clipBean.setSx(tempClipList.get(j).getSx());
					clip_clipBean.setSy(tempClipList.get(j).getSy());
					clip_clipBean.setMove(tempClipList.get(j).isMove());
					clip_clipBean.setRotate(tempClipList.get(j).isRotate());
					clip_clipBean.setScale(tempClipList.get(j).isScale());
					
					clip_clipBean.setWidth(tempClipList.get(j).getWidth());
					clip_clipBean.setHeight(tempClipList.get(j).getHeight());
					clip_clipBean.setPrintable(tempClipList.get(j).isPrintable());
					clip_clipBean.setStyleskip(tempClipList.get(j).isStyleskip());
					clip_clipBean.setScalepoint(tempClipList.get(j).getScalepoint());
					clip_clipBean.setAlwaystop(tempClipList.get(j).isAlwaystop());
					clip_clipBean.setAlwaysbottom(tempClipList.get(j).isAlwaysbottom());
					
					
					bookPageList.get(page).getClipList().add(clip_clipBean);
				}
				
				// Only images marked styleskip remain on the page after the style change.
				ArrayList<ImageBean> save_imageList = new ArrayList<ImageBean>();
				
				for(int j = 0; j < bookPageList.get(page).getImageList().size(); j++){
					if(bookPageList.get(page).getImageList().get(j).isStyleskip()){
						save_imageList.add(bookPageList.get(page).getImageList().get(j));
					}
				}
				
				bookPageList.get(page).getImageList().clear();
				
				for(int j = 0; j < save_imageList.size(); j++){
					ImageBean imageBean = save_imageList.get(j);
					bookPageList.get(page).getImageList().add(imageBean);
				}
				
				// Likewise only styleskip texts remain; the break below stops at the first
				// matching template.
				ArrayList<TextBean> save_textList = new ArrayList<TextBean>();
				
				for(int j = 0; j < bookPageList.get(page).getTextList().size(); j++){
					if(bookPageList.get(page).getTextList().get(j).isStyleskip()){
						save_textList.add(bookPageList.get(page).getTextList().get(j));
					}
				}
				
				bookPageList.get(page).getTextList().clear();
				
				for(int j = 0; j < save_textList.size(); j++){
					TextBean textBean = save_textList.get(j);
					bookPageList.get(page).getTextList().add(textBean);
				}
				
				break;
			}
		}
		
	}

	/**
	 * Returns true as soon as any frame on any page has exactly this path; a null path throws
	 * NullPointerException.
	 */
	public static boolean photoIsUse(ArrayList<PageBean> pageList, String path){
		boolean isUse = false;
		
		for(int i = 0; i < pageList.size(); i++){
			ArrayList<PicframeBean> picframeList = pageList.get(i).getPicframeList();
			for(int j = 0; j < picframeList.size(); j++){
				if(path.equals(picframeList.get(j).getPath())){
					isUse = true;
					return isUse;
				}
			}
		}
		
		return isUse;
	}

	/**
	 * Replaces the page's background content, its position (as strings) and its scale factors in
	 * one call.
	 */
	public static void setPageBackgroundP(PageBean pageBean, String content, String x, String y, double sx, double sy) {
		
		pageBean.setBackground(content);
		pageBean.setBgposX(x);
		pageBean.setBgposY(y);
		pageBean.setBgscaleX(sx);
		pageBean.setBgscaleY(sy);
		
	}
	
	/**
	 * Returns the content of the first clip with this title inside a pack with this name, or null
	 * when there is none. Unlike the URL builders it has no null checks: a null resource, pack
	 * name or clip title throws.
	 */
	public static String getResourcePackClipContent(ResourceBean resource, String name, String title) {
		ArrayList<PackBean> packList = resource.getPackList();
		
		for(int i = 0; i < packList.size(); i++){
			if(resource.getPackList().get(i).getName().equals(name)){
				ArrayList<Clip1Bean> clip1List = packList.get(i).getClip1List();
				for(int j = 0; j < clip1List.size(); j++){
					if(clip1List.get(j).getTitle().equals(title)){
						return clip1List.get(j).getContent();
					}
				}
			}
		}
		return null;
	}
}
