/*
 * Prepares a parsed template before it opens in the editor, in two ways. For calendars,
 * getCalendarTemplateXml copies the template header into a new TempletBean and rotates the middle
 * pages so they begin at the chosen month. It then swaps each system clip for a picture that
 * depends on the country and the date; readCsvFile loads the candidate pictures from a CSV asset,
 * and getResourceClipTitle matches them. Each chosen picture is registered in the resource pack
 * "pcal_" plus the country code. For photo books, getPhotobookTemplateXml edits the given template
 * in place: it labels unnamed pages, strips author, subtitle and spine text, sets and locks the
 * title on the first page, and removes those text boxes from the page styles.
 */
package com.zenvavan.editorsdk.util;

import android.content.Context;

import com.zenvavan.editorsdk.bean.xml.template.ClipBean;
import com.zenvavan.editorsdk.bean.xml.template.PageBean;
import com.zenvavan.editorsdk.bean.xml.template.PageDefaultBean;
import com.zenvavan.editorsdk.bean.xml.template.TempletBean;
import com.zenvavan.editorsdk.bean.xml.template.TextBean;
import com.zenvavan.editorsdk.config.EditorValueConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class BeforeEditorUtil {

	/**
	 * 以傳入年文字處理月曆
	 * @param rootXML
	 * @param startYear
	 * @return
	 */
	public static TempletBean getCalendarTemplateXml( final Context context,TempletBean rootXML, String countryCode , String startYear,String startMonth ) {
		// Every country code other than "cn" in any letter case, null included, becomes "tw". The
		// result selects the CSV asset and also replaces "cal" in clip file names.
		if (countryCode != null && countryCode.toLowerCase().equals("cn")) {
			countryCode = "cn";
		} else {
			countryCode = "tw";
		}

		// The list is loaded once per call. If the asset cannot be opened it is empty, every
		// lookup below returns null, and clips keep their template names.
		ArrayList<com.zenvavan.editorsdk.bean.xml.resource.clip.ClipBean> resourceClipSvgInfoAry = readCsvFile(context,countryCode);

		// startMonth must parse as an integer or NumberFormatException is thrown. Padding turns
		// "3" into "03" for the "month_" file names.
		String paddedStartMonth = String.format("%02d", Integer.parseInt(startMonth));
		String endYear = "";
		// The calendar covers twelve months from startMonth, so it ends in the same year only when
		// it starts in January; start month "03" gives end year startYear + 1.
		if (Integer.parseInt(paddedStartMonth) == 1) {
			endYear = startYear;
		} else {
			endYear = String.valueOf(Integer.parseInt(startYear) + 1);
		}

		// The end month is the month before the start, and January wraps to "12". For example,
		// "03" gives "02".
		String endMonth = "";
		if(Integer.parseInt(paddedStartMonth)==1){
			endMonth = "12";
		} else {
			endMonth = String.format("%02d",
					Integer.parseInt(paddedStartMonth) - 1);
		}
		// Zero-based index into the four CALENDAR_MONTH_LIST tables; March gives 2.
		int typeResourceIndex = Integer.parseInt(paddedStartMonth) - 1;

		//以製作者給的判斷頁型為主, 且排除第一頁及最後一頁
		TempletBean tempTemplateBean = new TempletBean();
		tempTemplateBean.setVid(rootXML.getVid());//版號
		tempTemplateBean.setProduct(rootXML.getProduct()); //產品類型
		tempTemplateBean.setTitle(rootXML.getTitle()); //模板名稱
		tempTemplateBean.setPdfhint(rootXML.getPdfhint()); //模板預設說明
		tempTemplateBean.setSharetitle(rootXML.getSharetitle()); //模板預設分享名稱
		tempTemplateBean.setResourceBean(rootXML.getResourceBean());
		tempTemplateBean.setPageStyleBean(rootXML.getPageStyleBean());

		PageDefaultBean tempTemplateDefaultBean = new PageDefaultBean();

		//將template的defaultpageBean內資料, 填入tempTemplateDefaultBean內
		tempTemplateDefaultBean.setMaxPages(rootXML.getPageDefaultBean().getMaxPages()); //單一模板最大頁數
		tempTemplateDefaultBean.setMinPages(rootXML.getPageDefaultBean().getMinPages()); //單一模板最小頁數
		tempTemplateDefaultBean.setThumBw(rootXML.getPageDefaultBean().getThumBw()); //縮圖寬度
		tempTemplateDefaultBean.setThumBh(rootXML.getPageDefaultBean().getThumBh());//縮圖高度
		tempTemplateDefaultBean.setDefaultPageW(rootXML.getPageDefaultBean().getDefaultPageW());//模板頁的寬度
		tempTemplateDefaultBean.setDefaultPageH(rootXML.getPageDefaultBean().getDefaultPageH());//模板頁的高度
		tempTemplateDefaultBean.setDefaultBgColor(rootXML.getPageDefaultBean().getDefaultBgColor());//若無背景時之預設色彩
		tempTemplateDefaultBean.setPageAtOnce(rootXML.getPageDefaultBean().getPageAtOnce());//連續頁數
		tempTemplateDefaultBean.setThickRate(rootXML.getPageDefaultBean().getThickRate());//頁面厚度
		tempTemplateDefaultBean.setBleed(rootXML.getPageDefaultBean().getBleed());//裁邊
		tempTemplateDefaultBean.setDefaultMask(rootXML.getPageDefaultBean().getDefaultMask());//可輸入文字區塊外圍遮罩
		tempTemplateDefaultBean.setDefaultMaskImg(rootXML.getPageDefaultBean().getDefaultMaskImg());//文字遮罩區塊的圖片名稱
		tempTemplateDefaultBean.setButterFly(rootXML.getPageDefaultBean().isButterFly());
		tempTemplateDefaultBean.setAllowDoubleediting(rootXML.getPageDefaultBean().getAllowDoubleediting());
		tempTemplateDefaultBean.setThumbindex(rootXML.getPageDefaultBean().getThumbindex());

		//先將rootXML中除第一頁及最後一頁外的頁面樣式放到specificPageBeanList中
		ArrayList<PageBean> specificPageBeanList= new ArrayList<PageBean>();
		// Collects only the middle pages. Index 0 and the last index are copied unchanged in the
		// page loop further down.
		for (int i = 0; i < rootXML.getPageDefaultBean().getPageList().size(); i++) {
			if (i != 0 && i != rootXML.getPageDefaultBean().getPageList().size()-1) {
				PageBean pageBean = rootXML.getPageDefaultBean().getPageList().get(i);
				specificPageBeanList.add(pageBean);
			}
		}

		//specificPageBeanResults為符合現在月份的月份頁型列表
		//randomIndex 為現在月份之pageBean在specificPageBeanList中位置
		int randomIndex = 0;
		ArrayList<String> specificPageBeanResults = new ArrayList<String>();
		for (int i = 0; i < specificPageBeanList.size(); i++) {
			// Finds the first middle page whose P label equals this month's entry in any of the
			// four month tables, and its position becomes the rotation start. If no page matches,
			// randomIndex stays 0.
			if (specificPageBeanList.get(i).getP().equals(EditorValueConfig.CALENDAR_MONTH_LIST_TYPE1.get(typeResourceIndex))) {
				specificPageBeanResults = EditorValueConfig.CALENDAR_MONTH_LIST_TYPE1;
				randomIndex = i;
				break;
			} else if (specificPageBeanList.get(i).getP().equals(EditorValueConfig.CALENDAR_MONTH_LIST_TYPE2.get(typeResourceIndex))) {
				specificPageBeanResults = EditorValueConfig.CALENDAR_MONTH_LIST_TYPE2;
				randomIndex = i;
				break;
			} else if (specificPageBeanList.get(i).getP().equals(EditorValueConfig.CALENDAR_MONTH_LIST_TYPE3.get(typeResourceIndex))) {
				specificPageBeanResults = EditorValueConfig.CALENDAR_MONTH_LIST_TYPE3;
				randomIndex = i;
				break;
			} else if (specificPageBeanList.get(i).getP().equals(EditorValueConfig.CALENDAR_MONTH_LIST_TYPE4.get(typeResourceIndex))) {
				specificPageBeanResults = EditorValueConfig.CALENDAR_MONTH_LIST_TYPE4;
				randomIndex = i;
				break;
			}
		}

		//randomPageBeanResults 依現在月份的index為始, 循環取出, 產出月曆之24頁資料
		ArrayList<PageBean> randomPageBeanResults = new ArrayList<PageBean>();
		// Builds 24 entries by cycling from randomIndex and wrapping from 23 to 0; a start of 5
		// yields pages 5 to 23, then 0 to 4. Indices up to 23 are read, so fewer than 24 middle
		// pages throw IndexOutOfBoundsException.
		for (int i = 0; i < 24; i++) {
			randomPageBeanResults.add(specificPageBeanList.get(randomIndex));
			randomIndex ++;
			if (randomIndex == 24) {
				randomIndex = 0;
			}
		}

		// randomResultCount walks the rotated entries, while flag, changeMonth and chaneYear track
		// the month shown by the next dated clip.
		int randomResultCount = 0;
		int flag = 1;
		int changeMonth = Integer.parseInt(paddedStartMonth);
		int chaneYear = Integer.parseInt(startYear);
		//將randomPageBeanResults內之PageBean放入月曆PageBeanList中
		ArrayList<PageBean> updatePageBeanList = new ArrayList<PageBean>();

		// Every page, including the first and last, is scanned for clips. Each middle page
		// consumes one rotated entry, so more than 24 middle pages would run past the end of the
		// 24 entries.
		for (int j = 0; j < rootXML.getPageDefaultBean().getPageList().size(); j++) {
			//第一頁以及最後一頁, 維持原先模板頁面
			if (j == 0 || j == rootXML.getPageDefaultBean().getPageList().size()-1) {
				updatePageBeanList.add(rootXML.getPageDefaultBean().getPageList().get(j));
			} else { //月曆頁面, 將randomPageBeanResults內之PageBean放入
				// Rotated pages are added as references to the template's page objects; they are
				// not cloned.
				updatePageBeanList.add(randomPageBeanResults.get(randomResultCount));
				randomResultCount++;
			}

			//在updatePageBeanList尋找以資源包開頭的素材
			ArrayList<ClipBean> updateClipBeanList = updatePageBeanList.get(j).getClipList();
			for (int k = 0; k < updateClipBeanList.size(); k++) {
				// Only clip names containing "sys" are resolved. The SVG name from the "sys" pack
				// picks the branch, tested in order: startyear, endyear, startmonth, endmonth,
				// then any other name as a dated clip.
				if (updateClipBeanList.get(k).getClip().contains("sys")) {
					//取得ClipBean的SVGFile
					String originalClipBeanSVGFile = TemplateUtil.getResourcePackClipContent(tempTemplateBean.getResourceBean(), "sys", updateClipBeanList.get(k).getClip());

					//若原始的clip的svg檔案中有startyear文字
					if (originalClipBeanSVGFile != null && originalClipBeanSVGFile.contains("startyear")) {
						//依月曆來源的資料的住附檔名及與原始svgfile文字, 取得同住副檔名的月曆svgfile
						com.zenvavan.editorsdk.bean.xml.resource.clip.ClipBean resourceSelectedClipBean = getResourceClipTitle(resourceClipSvgInfoAry, originalClipBeanSVGFile.replace("cal",countryCode).replace("startyear", "year_"+startYear));
						//將挑選出來的SVGFile替換掉原來的
						if (resourceSelectedClipBean != null) {
							// The lookup key replaces every "cal" with the country code and the
							// placeholder with "year_" plus startYear. For example,
							// "cal_a_startyear.png" with tw becomes "tw_a_year_" + startYear +
							// ".png". The clip is renamed only when a CSV entry has that content.
							updateClipBeanList.get(k).setClip(resourceSelectedClipBean.getTitle());

							// Pack title "pcal_" plus country matches the prefix readCsvFile puts
							// on every title. The pack is inserted before the picture is added to
							// it.
							String updateResourcePackTitle = "pcal_"+countryCode;
							//將新的Clip加入resourceBean中的packList中
							TemplateUtil.insertResourcePack(tempTemplateBean.getResourceBean().getPackList(), updateResourcePackTitle, "autoCalendar");
							//將新的SVG加入
							TemplateUtil.insertResourcePackClip(tempTemplateBean.getResourceBean().getPackList(), updateResourcePackTitle, "autoCalendar", resourceSelectedClipBean.getTitle(), resourceSelectedClipBean.getWidth(), resourceSelectedClipBean.getHeight(), resourceSelectedClipBean.getSvgfile(), resourceSelectedClipBean.isAttachable(), resourceSelectedClipBean.getContent());
						}
					} else if (originalClipBeanSVGFile != null && originalClipBeanSVGFile.contains("endyear")) {
						// Same as the start-year branch, but with the computed endYear.
						com.zenvavan.editorsdk.bean.xml.resource.clip.ClipBean resourceSelectedClipBean = getResourceClipTitle(resourceClipSvgInfoAry, originalClipBeanSVGFile.replace("cal",countryCode).replace("endyear", "year_"+endYear));

						if (resourceSelectedClipBean != null) {
							updateClipBeanList.get(k).setClip(resourceSelectedClipBean.getTitle());

							String updateResourcePackTitle = "pcal_"+countryCode;
							//將新的Clip加入resourceBean中的packList中
							TemplateUtil.insertResourcePack(tempTemplateBean.getResourceBean().getPackList(), updateResourcePackTitle, "autoCalendar");
							//將新的SVG加入
							TemplateUtil.insertResourcePackClip(tempTemplateBean.getResourceBean().getPackList(), updateResourcePackTitle, "autoCalendar", resourceSelectedClipBean.getTitle(), resourceSelectedClipBean.getWidth(), resourceSelectedClipBean.getHeight(), resourceSelectedClipBean.getSvgfile(), resourceSelectedClipBean.isAttachable(), resourceSelectedClipBean.getContent());
						}
					} else if (originalClipBeanSVGFile != null && originalClipBeanSVGFile.contains("startmonth")) {
						// Month placeholders use the zero-padded number, so "startmonth" becomes
						// "month_03" for March.
						com.zenvavan.editorsdk.bean.xml.resource.clip.ClipBean resourceSelectedClipBean = getResourceClipTitle(resourceClipSvgInfoAry, originalClipBeanSVGFile.replace("cal", countryCode).replace("startmonth", "month_"+paddedStartMonth));

						if (resourceSelectedClipBean != null) {
							updateClipBeanList.get(k).setClip(resourceSelectedClipBean.getTitle());

							String updateResourcePackTitle = "pcal_"+countryCode;
							//將新的Clip加入resourceBean中的packList中
							TemplateUtil.insertResourcePack(tempTemplateBean.getResourceBean().getPackList(), updateResourcePackTitle, "autoCalendar");
							//將新的SVG加入
							TemplateUtil.insertResourcePackClip(tempTemplateBean.getResourceBean().getPackList(), updateResourcePackTitle, "autoCalendar", resourceSelectedClipBean.getTitle(), resourceSelectedClipBean.getWidth(), resourceSelectedClipBean.getHeight(), resourceSelectedClipBean.getSvgfile(), resourceSelectedClipBean.isAttachable(), resourceSelectedClipBean.getContent());
						}
					} else if (originalClipBeanSVGFile != null && originalClipBeanSVGFile.contains("endmonth")) {
						// Uses the end month, which is "12" when the calendar starts in January.
						com.zenvavan.editorsdk.bean.xml.resource.clip.ClipBean resourceSelectedClipBean = getResourceClipTitle(resourceClipSvgInfoAry, originalClipBeanSVGFile.replace("cal", countryCode).replace("endmonth", "month_"+endMonth));

						if (resourceSelectedClipBean != null) {
							updateClipBeanList.get(k).setClip(resourceSelectedClipBean.getTitle());

							String updateResourcePackTitle = "pcal_"+countryCode;
							//將新的Clip加入resourceBean中的packList中
							TemplateUtil.insertResourcePack(tempTemplateBean.getResourceBean().getPackList(), updateResourcePackTitle, "autoCalendar");
							//將新的SVG加入
							TemplateUtil.insertResourcePackClip(tempTemplateBean.getResourceBean().getPackList(), updateResourcePackTitle, "autoCalendar", resourceSelectedClipBean.getTitle(), resourceSelectedClipBean.getWidth(), resourceSelectedClipBean.getHeight(), resourceSelectedClipBean.getSvgfile(), resourceSelectedClipBean.isAttachable(), resourceSelectedClipBean.getContent());
						}
					} else if (originalClipBeanSVGFile != null) {
						// After the country swap, the name is split on "_". The first three parts
						// are rejoined with the year, the two-digit month and ".png", so
						// "tw_a_b_x.png" in month 1 of year Y becomes "tw_a_b_Y01.png". A name
						// with fewer than three parts throws ArrayIndexOutOfBoundsException.
						String[] tempSplits = originalClipBeanSVGFile.replace("cal",countryCode).split("_");

						com.zenvavan.editorsdk.bean.xml.resource.clip.ClipBean resourceSelectedClipBean = getResourceClipTitle(
								resourceClipSvgInfoAry,
								tempSplits[0] + "_" + tempSplits[1] + "_"
								+ tempSplits[2] + "_" + String.valueOf(chaneYear) + String.format("%02d", changeMonth) + ".png");

						if (resourceSelectedClipBean != null) {
							updateClipBeanList.get(k).setClip(resourceSelectedClipBean.getTitle());

							String updateResourcePackTitle = "pcal_"+countryCode;

							//將新的Clip加入resourceBean中的packList中
							TemplateUtil.insertResourcePack(tempTemplateBean.getResourceBean().getPackList(), updateResourcePackTitle, "autoCalendar");
							//將新的SVG加入
							TemplateUtil.insertResourcePackClip(tempTemplateBean.getResourceBean().getPackList(), updateResourcePackTitle, "autoCalendar", resourceSelectedClipBean.getTitle(), resourceSelectedClipBean.getWidth(), resourceSelectedClipBean.getHeight(), resourceSelectedClipBean.getSvgfile(), resourceSelectedClipBean.isAttachable(), resourceSelectedClipBean.getContent());
						}

						//每兩個日期素材換到下一個月份
						if (flag == 2) {
							// Two consecutive dated clips share a month. flag goes from 1 to 2,
							// and on the second clip the month advances while flag is reset to 0
							// and then incremented to 1. The count runs across pages and advances
							// even when no CSV entry matched.
							changeMonth++;

							// December rolls over to January of the next year, so month 12 of year
							// Y is followed by month 1 of Y + 1.
							if (changeMonth == 13) {
								chaneYear++;
								changeMonth = 1;
							}

							flag = 0;
						}

						flag++;
					}
				}
			}
		}


		//將更新好的clip放入tempTemplateDefaultBean中
		tempTemplateDefaultBean.setPageList(updatePageBeanList);
		//更新tempTemplateDefaultBean到tempTemplateBean中
		tempTemplateBean.setPageDefaultBean(tempTemplateDefaultBean);

		//將所有pageStyle內clipBeanList清空
		for (int i = 0; i < tempTemplateBean.getPageStyleBean().getPageList().size(); i++) {
			// Empties the clip list of each page in the returned template's page style bean.
			tempTemplateBean.getPageStyleBean().getPageList().get(i).getClipList().clear();
		}
		return tempTemplateBean;
	}

	/**
	 * 讀取月曆資源以及所對應的svg檔案圖片
	 */
	private static ArrayList<com.zenvavan.editorsdk.bean.xml.resource.clip.ClipBean> readCsvFile(Context context,String countryCode) {
		String lineStr = "";
		ArrayList<com.zenvavan.editorsdk.bean.xml.resource.clip.ClipBean> resourceClipBeanList = new ArrayList<com.zenvavan.editorsdk.bean.xml.resource.clip.ClipBean>();

		try {
			// The asset path is the config constant with its "countrycode" placeholder replaced by
			// the normalised code.
			InputStream inputStream = context.getAssets().open(EditorValueConfig.CALENDAR_RESOURCE_PATH.replace("countrycode",countryCode));
			InputStreamReader inputReader = new InputStreamReader(inputStream);
			
			BufferedReader bufferedReader = new BufferedReader(inputReader);

			while ((lineStr = bufferedReader.readLine()) != null) {
				// Each line needs at least four comma-separated fields: id, svg file, width and
				// height. A shorter line throws ArrayIndexOutOfBoundsException, which is not
				// caught here, and quoted commas are not handled.
				String[] tempSplits = lineStr.split(",");
				com.zenvavan.editorsdk.bean.xml.resource.clip.ClipBean resourceClipBeans = new com.zenvavan.editorsdk.bean.xml.resource.clip.ClipBean();
				// The title is "pcal_" + country + "CL" + id, so id 7 for tw gives "pcal_twCL7".
				resourceClipBeans.setTitle("pcal_"+countryCode+"CL"+tempSplits[0]);
				resourceClipBeans.setSvgfile(tempSplits[1]);
				resourceClipBeans.setWidth(tempSplits[2]);
				resourceClipBeans.setHeight(tempSplits[3]);
				resourceClipBeans.setAttachable(false);
				// Content is the svg name with every "svg" replaced by "png". getResourceClipTitle
				// matches on this value, which is why the lookup keys end in ".png".
				resourceClipBeans.setContent(resourceClipBeans.getSvgfile().replace("svg","png"));
				resourceClipBeanList.add(resourceClipBeans);
			}
			bufferedReader.close();

            return resourceClipBeanList;
		} catch (IOException e) {
			e.printStackTrace();
		}

        // Reached after an IOException, once the stack trace is printed. It returns whatever
        // entries were read so far, possibly none.
        return resourceClipBeanList;
	}
	
	/**
	 * 取得月曆資源中指定clip svg檔名
	 * @param resourceClipSvgInfoAry
	 * @param targetTitle
	 * @return
	 */
	private static com.zenvavan.editorsdk.bean.xml.resource.clip.ClipBean getResourceClipTitle(ArrayList<com.zenvavan.editorsdk.bean.xml.resource.clip.ClipBean> resourceClipSvgInfoAry, String targetTitle) {
		com.zenvavan.editorsdk.bean.xml.resource.clip.ClipBean selectClipBean = null;
		
		// Linear scan that compares each entry's content, not its title, with targetTitle. It
		// returns the first match, so duplicates after it are ignored, and returns null when
		// nothing matches.
		for (int i = 0; i < resourceClipSvgInfoAry.size(); i++) {
			if (resourceClipSvgInfoAry.get(i).getContent().equals(targetTitle)) {
				selectClipBean = resourceClipSvgInfoAry.get(i);
				break;
			}
		}
		
		return selectClipBean;
	}
	
	/**
	 * 處理photoBook 編輯器 template
	 * @param rootXML
	 * @return
	 */
	public static TempletBean getPhotobookTemplateXml(Context context,TempletBean rootXML, String bookTitle) {
		// This is rootXML's own page list, so every change below is made in place and rootXML
		// itself is returned.
		ArrayList<PageBean> updatePageBeanList = rootXML.getPageDefaultBean().getPageList();

		//將作者、副標題以及書背文字移除
		for (int i = 0; i < updatePageBeanList.size(); i++) {
			// Only pages with an empty P label get a spread label; index 3 becomes "5 - 6 頁".
			if (updatePageBeanList.get(i).getP().equals("")) {
				updatePageBeanList.get(i).setP(String.valueOf(i*2-1) + " - " + String.valueOf(i*2) + " 頁");
			}
			
			ArrayList<TextBean> textBeanList = updatePageBeanList.get(i).getTextList();
			for (int j = 0; j < textBeanList.size(); j++) {
				//書名不移除
				if (textBeanList.get(j).getId().equals("bookauthor") || textBeanList.get(j).getId().equals("booksubtitle") || textBeanList.get(j).getId().equals("bookspine")) {
					// After a removal, j is set to -1 so the loop restarts at 0 and rescans the
					// shifted list. This removes every matching entry, not only the first.
					textBeanList.remove(j);
					j = -1;
				}
			}
		}

        // Only the first "booktitle" on the first page is changed. A null or blank bookTitle keeps
        // the template text, but the box is still locked against move, scale and rotate.
        if (updatePageBeanList.size() > 0) {
            ArrayList<TextBean> textBeanList = updatePageBeanList.get(0).getTextList();
            for (int i = 0; i < textBeanList.size(); i++) {
                if (textBeanList.get(i).getId().equals("booktitle")) {
                    if (bookTitle != null && !bookTitle.trim().equals("")) {
                        textBeanList.get(i).setContent(bookTitle);
                    }

                    textBeanList.get(i).setMove(false);
                    textBeanList.get(i).setScale(false);
                    textBeanList.get(i).setRotate(false);
                    break;
                }
            }
        }

		
		//將pageStyle的書名頁, 作者頁以及書背頁清空
		ArrayList<PageBean> updatePageStyleBeanList = rootXML.getPageStyleBean().getPageList();
		// Page styles lose all four text ids, booktitle included, using the same restart-on-remove
		// scan.
		for (int i = 0; i < updatePageStyleBeanList.size(); i++) {
			ArrayList<TextBean> textBeanList = updatePageStyleBeanList.get(i).getTextList();
			for (int j = 0; j < textBeanList.size(); j++) {
				if (textBeanList.get(j).getId().equals("booktitle") || textBeanList.get(j).getId().equals("bookauthor") || textBeanList.get(j).getId().equals("booksubtitle") || textBeanList.get(j).getId().equals("bookspine")) {
					textBeanList.remove(j);
					j = -1;
				}
			}
		}
		
		return rootXML;
	}

	
}
