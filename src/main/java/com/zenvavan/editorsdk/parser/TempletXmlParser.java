/*
 * Turns a template XML stream into a TempletBean tree by parsing it with the DOM API and copying
 * attributes of fixed tags into bean setters. getTempletBean reads the first templet, resource,
 * pagedefault, pagestyle and ebook elements in that order, and passes pagedefault and pagestyle to
 * parserPage, which builds PageBean lists with their text, clip, picframe and image children.
 * Attributes that are absent or empty are skipped, so each bean keeps its own default for them.
 * Any exception, including one rethrown by parserPage, makes getTempletBean log, show a Toast and
 * return null instead of a partly filled template. The only shared state is the static debug flag,
 * which gates the per-field Log.d traces.
 */
package com.zenvavan.editorsdk.parser;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zenvavan.editorsdk.bean.xml.template.BackgroundBean;
import com.zenvavan.editorsdk.bean.xml.template.Clip1Bean;
import com.zenvavan.editorsdk.bean.xml.template.ClipBean;
import com.zenvavan.editorsdk.bean.xml.template.EbookBean;
import com.zenvavan.editorsdk.bean.xml.template.FrameBean;
import com.zenvavan.editorsdk.bean.xml.template.ImageBean;
import com.zenvavan.editorsdk.bean.xml.template.PackBean;
import com.zenvavan.editorsdk.bean.xml.template.PageBean;
import com.zenvavan.editorsdk.bean.xml.template.PageDefaultBean;
import com.zenvavan.editorsdk.bean.xml.template.PageStyleBean;
import com.zenvavan.editorsdk.bean.xml.template.PhotohereBean;
import com.zenvavan.editorsdk.bean.xml.template.PicframeBean;
import com.zenvavan.editorsdk.bean.xml.template.ResourceBean;
import com.zenvavan.editorsdk.bean.xml.template.SettingBean;
import com.zenvavan.editorsdk.bean.xml.template.TempletBean;
import com.zenvavan.editorsdk.bean.xml.template.TextBean;
import com.zenvavan.editorsdk.bean.xml.template.TextsizeBean;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 版型XML檔解析器
 */
public class TempletXmlParser {

	/**
	 * Compile-time switch for the trace output; while false, every Log.d wrapped in an "if
	 * (debug)" is skipped and parsing does nothing but build beans, so flipping it changes log
	 * volume only, not results.
	 */
	private static boolean debug = false;

	/**
	 * 取得版型XML檔內容
	 * 
	 * @param context
	 *            全域變數
	 * @param inputStream
	 *            版型XML串流
	 * @return 版型內容，解析失敗時為 null
	 */
	public static TempletBean getTempletBean(Context context,
			InputStream inputStream) {
		// One try covers the whole build, so a missing required element, a bad number or a
		// parserPage failure all land in the single catch below and the caller sees null, never a
		// half-built TempletBean.
		try {
			// A new factory is made on every call, so no parser configuration or state is shared
			// between calls or threads.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 停用外部實體，避免讀取外部資源
			try {
				// Both external-entity features are turned off on the factory before
				// newDocumentBuilder, because a builder picks up the factory's features when it is
				// created; setting them afterwards would not affect this parse.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// 解析器不支援時沿用預設設定
			}
			// The builder is created only after the feature attempts, whether they succeeded or
			// were ignored by the empty catch above.
			DocumentBuilder db = dbf.newDocumentBuilder();
			// The whole stream is read into an in-memory DOM here; malformed XML throws and ends
			// in the outer catch. The stream is not closed by this method, so the caller keeps
			// ownership of it.
			Document doc = db.parse(new InputSource(inputStream));
			// normalize merges adjacent text nodes and drops empty ones, so the later
			// getTextContent calls see one joined text run per element.
			doc.getDocumentElement().normalize();

			// Templet
			if (debug)
				Log.d("debug",
						"=======================templet========================");
			// The bean is filled field by field below; setters are called only for attributes that
			// have a value, so unset fields keep whatever the bean starts with.
			TempletBean templetBean = new TempletBean();
			// item(0) takes the first templet element anywhere in the document; if there is none
			// it returns null and the getAttribute call below throws NullPointerException, which
			// the outer catch turns into a null result.
			Element templetEl = (Element) doc.getElementsByTagName("templet")
					.item(0);

			// 解析用作版型範例所佔之vid
			String vid = templetEl.getAttribute("vid");
			// DOM getAttribute returns the empty string for an attribute that is missing, so this
			// one check covers both an absent vid and vid="" and leaves the bean default in both
			// cases.
			if (!vid.equals(""))
				templetBean.setVid(vid);
			// Logs the bean's value rather than the raw attribute, so with debug on a missing
			// attribute shows the bean default.
			if (debug)
				Log.d("debug", "vid: " + templetBean.getVid());

			// 解析用作版型範例所隸屬之product
			String product = templetEl.getAttribute("product");
			// Same absent-or-empty rule as vid; product is stored as the raw string.
			if (!product.equals(""))
				templetBean.setProduct(product);

			// 解析版型之顯示代名
			String title = templetEl.getAttribute("title");
			// title is copied verbatim, with no trimming, unlike element text content further
			// down.
			if (!title.equals(""))
				templetBean.setTitle(title);
			if (debug)
				Log.d("debug", "title: " + templetBean.getTitle());

			// 解析版型提示內容
			String pdfhint = templetEl.getAttribute("pdfhint");
			// pdfhint is kept as the raw attribute string.
			if (!pdfhint.equals(""))
				templetBean.setPdfhint(pdfhint);
			if (debug)
				Log.d("debug", "pdfhint: " + templetBean.getPdfhint());

			// 解析版型分享之顯示代名
			String sharetitle = templetEl.getAttribute("sharetitle");
			// sharetitle follows the same skip-if-empty rule.
			if (!sharetitle.equals(""))
				templetBean.setSharetitle(sharetitle);
			if (debug)
				Log.d("debug", "sharetitle: " + templetBean.getSharetitle());

			// Resource
			if (debug)
				Log.d("debug",
						"=======================resource========================");
			// The ResourceBean is filled from the resource element's packs and optional setting,
			// then attached to templetBean after both are done.
			ResourceBean resourceBean = new ResourceBean();
			// Like templet, resource is required: with no resource element item(0) is null and the
			// next line throws, ending the parse with null.
			Element resourceEl = (Element) doc.getElementsByTagName("resource")
					.item(0);
			// getElementsByTagName returns every pack descendant at any depth, in document order,
			// not only direct children of resource.
			NodeList packNodeList = resourceEl.getElementsByTagName("pack");
			if (debug)
				Log.d("debug", "resource pack size: " + packNodeList.getLength());
			// Built even when there are no packs, so setPackList below always receives a list,
			// possibly empty.
			ArrayList<PackBean> packList = new ArrayList<PackBean>();
			// Each iteration builds one PackBean from one pack element; i is only used for the
			// debug banner numbering (i + 1 gives 1-based pack numbers).
			for (int i = 0; i < packNodeList.getLength(); i++) {
				if (debug)
					Log.d("debug", "=================pack " + (i + 1)
							+ "================");
				// A fresh bean per pack, so values from one pack never leak into the next.
				PackBean packBean = new PackBean();
				Element packEl = (Element) packNodeList.item(i);

				// 解析版型內容包名
				String name = packEl.getAttribute("name");
				if (!name.equals(""))
					packBean.setName(name);
				if (debug)
					Log.d("debug", "name: " + packBean.getName());

				// 解析版型內容包標題
				String pTitle = packEl.getAttribute("title");
				if (!pTitle.equals(""))
					packBean.setTitle(pTitle);
				if (debug)
					Log.d("debug", "title: " + packBean.getTitle());

				// 解析版型內容包所對應之背景
				NodeList backgroundNodeList = packEl
						.getElementsByTagName("background");
				if (debug)
					Log.d("debug", "backgroundNodeList size: "
							+ backgroundNodeList.getLength());
				// Collects one BackgroundBean per background descendant of this pack; the list is
				// attached only if it ends up non-empty.
				ArrayList<BackgroundBean> backgroundlist = new ArrayList<BackgroundBean>();
				// Backgrounds are visited in document order, so list index j matches the j-th
				// background under this pack.
				for (int j = 0; j < backgroundNodeList.getLength(); j++) {
					if (debug)
						Log.d("debug", "===============pack " + (i + 1)
								+ " background " + (j + 1) + "================");
					BackgroundBean backgroundBean = new BackgroundBean();
					// The cast is to Element because getElementsByTagName only returns element
					// nodes.
					Element backgroundEl = (Element) backgroundNodeList.item(j);

					// 解析版型內容包背景之顯示代名
					String bTitle = backgroundEl.getAttribute("title");
					if (!bTitle.equals(""))
						backgroundBean.setTitle(bTitle);
					if (debug)
						Log.d("debug",
								"title: " + backgroundBean.getTitle());

					// 解析版型內容包背景之縮圖
					String thumb = backgroundEl.getAttribute("thumb");
					// thumb is stored as given; no file lookup happens here.
					if (!thumb.equals(""))
						backgroundBean.setThumb(thumb);
					if (debug)
						Log.d("debug", "thumb: " + backgroundBean.getThumb());

					// 解析版型內容包背景之寬度
					String width = backgroundEl.getAttribute("width");
					// width and height stay strings here; any numeric parsing is left to whoever
					// reads the bean.
					if (!width.equals(""))
						backgroundBean.setWidth(width);
					if (debug)
						Log.d("debug", "width: " + backgroundBean.getWidth());

					// 解析版型內容包背景之高度
					String height = backgroundEl.getAttribute("height");
					if (!height.equals(""))
						backgroundBean.setHeight(height);
					if (debug)
						Log.d("debug",
								"height: " + backgroundBean.getHeight());

					// 解析版型內容包背景可否外部置入影像設定值
					String attach = backgroundEl.getAttribute("attachable");
					// Boolean.parseBoolean is case-insensitive and never throws: "true" or "TRUE"
					// gives true, any other non-empty text such as "yes" or "1" gives false.
					if (!attach.equals(""))
						backgroundBean.setAttachable(Boolean.parseBoolean(attach));
					if (debug)
						Log.d("debug",
								"attachable: " + backgroundBean.isAttachable());

					// 解析版型內容包背景檔名
					if (!backgroundEl.getTextContent().equals(""))
						backgroundBean.setContent(backgroundEl.getTextContent()
								.trim());
					// By this point content holds the element's full text, including text of any
					// child elements, trimmed; the empty check runs before trim, so
					// whitespace-only text passes it and is stored as an empty string.
					if (debug)
						Log.d("debug", "background content: "
								+ backgroundBean.getContent());

					// Added after all fields are set, so list order follows document order.
					backgroundlist.add(backgroundBean);
				}
				// With no backgrounds the setter is not called and the pack keeps its default
				// background list.
				if (backgroundlist.size() > 0)
					packBean.setBackgroundlist(backgroundlist);

				// 解析版型內容包所對應之頁面框
				NodeList clipNodeList1 = packEl.getElementsByTagName("clip");
				if (debug)
					Log.d("debug",
							"clipNodeList size: " + clipNodeList1.getLength());
				// Pack-level clips become Clip1Bean, a different type from the ClipBean that
				// parserPage builds for clips inside page elements.
				ArrayList<Clip1Bean> clipList1 = new ArrayList<Clip1Bean>();
				// All clip descendants of this pack are read, in document order.
				for (int j = 0; j < clipNodeList1.getLength(); j++) {
					if (debug)
						Log.d("debug", "===============pack " + (i + 1)
								+ " clip " + (j + 1) + "================");
					Clip1Bean clipBean = new Clip1Bean();
					Element clipEl = (Element) clipNodeList1.item(j);

					// 解析版型內容包頁面框之顯示代名
					String cTitle = clipEl.getAttribute("title");
					if (!cTitle.equals(""))
						clipBean.setTitle(cTitle);
					if (debug)
						Log.d("debug", "title: " + clipBean.getTitle());

					// 解析版型內容包頁面框之寬度
					String cWidth = clipEl.getAttribute("width");
					if (!cWidth.equals(""))
						clipBean.setWidth(cWidth);
					if (debug)
						Log.d("debug", "width: " + clipBean.getWidth());

					// 解析版型內容包頁面框之高度
					String cHeight = clipEl.getAttribute("height");
					if (!cHeight.equals(""))
						clipBean.setHeight(cHeight);
					if (debug)
						Log.d("debug", "height: " + clipBean.getHeight());

					// 解析版型內容包頁面框SVG檔名
					String svg = clipEl.getAttribute("svgfile");
					// The SVG file name comes from the svgfile attribute, while the element text,
					// read a few lines below, becomes content.
					if (!svg.equals(""))
						clipBean.setSvgfile(svg);
					if (debug)
						Log.d("debug", "svgfile: " + clipBean.getSvgfile());

					// 解析版型內容包頁面框可否外部置入影像設定值
					String cAttach = clipEl.getAttribute("attachable");
					// Same parseBoolean rule as background attachable: only a case-insensitive
					// "true" sets true.
					if (!cAttach.equals(""))
						clipBean.setAttachable(Boolean.parseBoolean(cAttach));
					if (debug)
						Log.d("debug", "attachable: " + clipBean.isAttachable());

					// 解析版型內容包頁面框檔名
					if (!clipEl.getTextContent().equals(""))
						clipBean.setContent(clipEl.getTextContent().trim());
					// As with backgrounds, content is the trimmed text of the clip element and its
					// descendants.
					if (debug)
						Log.d("debug", "clip content: " + clipBean.getContent());

					// One Clip1Bean per clip element, in document order.
					clipList1.add(clipBean);
				}
				// The clip list is attached only when at least one clip was found.
				if (clipList1.size() > 0)
					packBean.setClip1List(clipList1);

				// 解析版型內容包所對應之邊框
				NodeList frameNodeList = packEl.getElementsByTagName("frame");
				if (debug)
					Log.d("debug",
							"frameNodeList size: " + frameNodeList.getLength());
				// Frames carry no text content; only their five attributes are copied.
				ArrayList<FrameBean> frameList = new ArrayList<FrameBean>();
				for (int j = 0; j < frameNodeList.getLength(); j++) {
					if (debug)
						Log.d("debug", "===============pack " + (i + 1)
								+ " frame " + (j + 1) + "================");
					FrameBean frameBean = new FrameBean();
					Element frameEl = (Element) frameNodeList.item(j);

					// 解析版型內容包邊框之顯示代名
					String fTitle = frameEl.getAttribute("title");
					if (!fTitle.equals(""))
						frameBean.setTitle(fTitle);
					if (debug)
						Log.d("debug", "title: " + frameBean.getTitle());

					// 解析版型內容包邊框之寬度
					String fWidth = frameEl.getAttribute("width");
					if (!fWidth.equals(""))
						frameBean.setWidth(fWidth);
					if (debug)
						Log.d("debug", "width: " + frameBean.getWidth());

					// 解析版型內容包邊框之高度
					String fHeight = frameEl.getAttribute("height");
					if (!fHeight.equals(""))
						frameBean.setHeight(fHeight);
					if (debug)
						Log.d("debug", "height: " + frameBean.getHeight());

					// 解析版型內容包邊框遮罩
					String fMask = frameEl.getAttribute("mask");
					// mask is a plain string; no mask image is loaded during parsing.
					if (!fMask.equals(""))
						frameBean.setMask(fMask);
					if (debug)
						Log.d("debug", "mask: " + frameBean.getMask());

					// 解析版型內容包邊框模式
					String fAb = frameEl.getAttribute("ab");
					// ab is copied verbatim as a string.
					if (!fAb.equals(""))
						frameBean.setAb(fAb);
					if (debug)
						Log.d("debug", "ab: " + frameBean.getAb());

					// Appended after its fields are set, keeping document order.
					frameList.add(frameBean);
				}
				// Left unset when the pack has no frames.
				if (frameList.size() > 0)
					packBean.setFrameList(frameList);

				// The finished pack, with whatever background, clip and frame lists it had, joins
				// the resource's list.
				packList.add(packBean);
			}
			// Always called, even with zero packs, so the resource bean receives an empty list
			// rather than none.
			resourceBean.setPackList(packList);

			// 解析版型內容包組的設定值
			NodeList settingNodeList = resourceEl
					.getElementsByTagName("setting");
			// Settings are optional: zero matches skips the whole block and the ResourceBean gets
			// no SettingBean.
			if (debug)
				Log.d("debug", "setting size: " + settingNodeList.getLength());
			// When several setting elements exist, only the first in document order is used.
			if (settingNodeList.getLength() > 0) {
				if (debug)
					Log.d("debug",
							"==================setting====================");
				// Safe cast after the length check, since item(0) is non-null when getLength() >
				// 0.
				Element settingEl = (Element) settingNodeList.item(0);
				SettingBean settingBean = new SettingBean();

				// photohere is searched among all descendants of the chosen setting, and only its
				// first match is read.
				NodeList photohereNodeList = settingEl
						.getElementsByTagName("photohere");
				// With no photohere the SettingBean simply gets no PhotohereBean.
				if (photohereNodeList.getLength() > 0) {
					if (debug)
						Log.d("debug",
								"==================photohere====================");
					Element photohereEl = (Element) photohereNodeList.item(0);
					PhotohereBean photohereBean = new PhotohereBean();

					// 解析「點我匯入照片」漂浮物之寬度
					String pWidth = photohereEl.getAttribute("width");
					if (!pWidth.equals(""))
						photohereBean.setWidth(pWidth);
					if (debug)
						Log.d("debug", "width: " + photohereBean.getWidth());

					// 解析「點我匯入照片」漂浮物之高度
					String pHeight = photohereEl.getAttribute("height");
					// Height stays a string, like width above.
					if (!pHeight.equals(""))
						photohereBean.setHeight(pHeight);
					if (debug)
						Log.d("debug", "height: " + photohereBean.getHeight());

					// 解析「點我匯入照片」漂浮物之檔名
					if (!photohereEl.getTextContent().equals(""))
						photohereBean.setContent(photohereEl.getTextContent()
								.trim());
					// Content is the trimmed text of photohere, with the same whitespace-only
					// behaviour as background content.
					if (debug)
						Log.d("debug", "photohere content: "
								+ photohereBean.getContent());
					
					// Attached only inside this branch, so a missing photohere never produces an
					// empty bean.
					settingBean.setPhotohereBean(photohereBean);
				}

				// Independent of photohere: textsize is looked up on its own and either, both or
				// neither may be present.
				NodeList textsizeNodeList = settingEl
						.getElementsByTagName("textsize");
				// Only the first textsize element is read when there are several.
				if (textsizeNodeList.getLength() > 0) {
					if (debug)
						Log.d("debug",
								"==================testsize====================");
					// Every textsize attribute is copied as a raw string, so bounds such as min
					// below max are not checked here.
					Element textsizeEl = (Element) textsizeNodeList.item(0);
					TextsizeBean textsizeBean = new TextsizeBean();

					// 解析文字方塊字型預設高低值
					String defaultFontSize = textsizeEl
							.getAttribute("defaultfontsize");
					// Each attribute follows the absent-or-empty skip rule.
					if (!defaultFontSize.equals(""))
						textsizeBean.setDefaultfontsize(defaultFontSize);
					if (debug)
						Log.d("debug","defaultfontsize: "+textsizeBean.getDefaultfontsize());
					
					// 解析文字方塊字型最小高低值
					String minFontSize = textsizeEl.getAttribute("minfontsize");
					if (!minFontSize.equals(""))
						textsizeBean.setMinfontsize(minFontSize);
					if (debug)
						Log.d("debug", "minfontsize: "	+ textsizeBean.getMinfontsize());
					
					// 解析文字方塊字型最大高低值
					String maxFontSize = textsizeEl.getAttribute("maxfontsize");
					if (!maxFontSize.equals(""))
						textsizeBean.setMaxfontsize(maxFontSize);
					if (debug)
						Log.d("debug", "maxfontsize: "	+ textsizeBean.getMaxfontsize());
					
					// 解析文字方塊字型叢集高低值
					String fontsizeSector = textsizeEl.getAttribute("fontsizesector");
					if (!fontsizeSector.equals(""))
						textsizeBean.setFontsizesector(fontsizeSector);
					if (debug)
						Log.d("debug", "fontsizesector: " + textsizeBean.getFontsizesector());
					
					// 解析文字方塊邊框預設值
					String defaultBorderSize = textsizeEl.getAttribute("defaultbordersize");
					if (!defaultBorderSize.equals(""))
						textsizeBean.setDefaultbordersize(defaultBorderSize);
					if (debug)
						Log.d("debug", "defaultbordersize: " + textsizeBean.getDefaultbordersize());
					
					// 解析文字方塊邊框最小值
					String minBorderSize = textsizeEl.getAttribute("minbordersize");
					if (!minBorderSize.equals(""))
						textsizeBean.setMinbordersize(minBorderSize);
					if (debug)
						Log.d("debug", "minbordersize: " + textsizeBean.getMinbordersize());
					
					// 解析文字方塊邊框叢集高低值
					String bordersizeSector = textsizeEl.getAttribute("bordersizesector");
					if (!bordersizeSector.equals(""))
						textsizeBean.setBordersizesector(bordersizeSector);
					if (debug)
						Log.d("debug", "bordersizesector: " + textsizeBean.getBordersizesector());
					
					// 解析文字方塊文字限制
					String maxTextUnit = textsizeEl.getAttribute("maxtextunit");
					// maxtextunit is stored as text; no numeric limit is applied during parsing.
					if (!maxTextUnit.equals(""))
						textsizeBean.setMaxtextunit(maxTextUnit);
					if (debug)
						Log.d("debug","maxtextunit: "+textsizeBean.getMaxtextunit());
					
					// The TextsizeBean is attached only when a textsize element exists.
					settingBean.setTextsizeBean(textsizeBean);
				}
				// The SettingBean is attached whenever a setting element exists, even if it had
				// neither photohere nor textsize.
				resourceBean.setSettingBean(settingBean);
			}

			// Links the finished resource before the page sections are parsed; if a later step
			// throws, the outer catch still returns null.
			templetBean.setResourceBean(resourceBean);

			// PageDefault
			if (debug)
				Log.d("debug",
						"=======================pagedefault========================");
			// The defaults bean gathers book-wide values plus the default page list from
			// parserPage.
			PageDefaultBean pageDefaultBean = new PageDefaultBean();
			// pagedefault is required; without it item(0) is null and the first getAttribute
			// throws, so the whole parse returns null.
			Element pageDefaultEl = (Element) doc.getElementsByTagName(
					"pagedefault").item(0);

			// 解析頁面總數最大範圍
			String maxpages = pageDefaultEl.getAttribute("maxpages");
			// Integer.parseInt accepts only whole numbers: "40" gives 40, while "40.0" or " 40"
			// throws NumberFormatException and the whole template fails to load.
			if (!maxpages.equals(""))
				pageDefaultBean.setMaxPages(Integer.parseInt(maxpages));
			if (debug)
				Log.d("debug", "maxpages: " + pageDefaultBean.getMaxPages());

			// 解析頁面總數最小範圍
			String minpages = pageDefaultEl.getAttribute("minpages");
			// Same strict integer parsing as maxpages; no check ties minpages to maxpages here.
			if (!minpages.equals(""))
				pageDefaultBean.setMinPages(Integer.parseInt(minpages));
			if (debug)
				Log.d("debug", "minpages: " + pageDefaultBean.getMinPages());

			// 解析預設縮圖寬度
			String thumbW = pageDefaultEl.getAttribute("thumbw");
			// Thumbnail size stays a string, unlike the integer page counts.
			if (!thumbW.equals(""))
				pageDefaultBean.setThumBw(thumbW);
			if (debug)
				Log.d("debug", "thumbw: " + pageDefaultBean.getThumBw());

			// 解析預設縮圖高度
			String thumbH = pageDefaultEl.getAttribute("thumbh");
			if (!thumbH.equals(""))
				pageDefaultBean.setThumBh(thumbH);
			if (debug)
				Log.d("debug", "thumbh: " + pageDefaultBean.getThumBh());

			// 解析預設內頁寬度
			String defaultPageW = pageDefaultEl.getAttribute("defaultpagew");
			// Default page width and height are kept as strings.
			if (!defaultPageW.equals(""))
				pageDefaultBean.setDefaultPageW(defaultPageW);
			if (debug)
				Log.d("debug",
						"defaultpagew: " + pageDefaultBean.getDefaultPageW());

			// 解析預設內頁高度
			String defaultPageH = pageDefaultEl.getAttribute("defaultpageh");
			if (!defaultPageH.equals(""))
				pageDefaultBean.setDefaultPageH(defaultPageH);
			if (debug)
				Log.d("debug",
						"defaultpageh: " + pageDefaultBean.getDefaultPageH());

			// 解析預設內頁背景顏色
			String defaultBgColor = pageDefaultEl.getAttribute("defaultbgcolor");
			// The colour string is stored without checking its format.
			if (!defaultBgColor.equals(""))
				pageDefaultBean.setDefaultBgColor(defaultBgColor);
			if (debug)
				Log.d("debug",
						"defaultbgcolor: " + pageDefaultBean.getDefaultBgColor());

			// 解析頁面總數新增倍數
			String pageAtOnce = pageDefaultEl.getAttribute("pageatonce");
			// Parsed with Integer.parseInt, so a decimal value makes the parse fail as with
			// maxpages.
			if (!pageAtOnce.equals(""))
				pageDefaultBean.setPageAtOnce(Integer.parseInt(pageAtOnce));
			if (debug)
				Log.d("debug", "pageatonce: " + pageDefaultBean.getPageAtOnce());

			// 解析書本厚度比率
			String thickRate = pageDefaultEl.getAttribute("thickrate");
			// thickrate is stored as a string; no arithmetic is done on it here.
			if (!thickRate.equals(""))
				pageDefaultBean.setThickRate(thickRate);
			if (debug)
				Log.d("debug", "thickrate: " + pageDefaultBean.getThickRate());

			// 解析出血
			String bleed = pageDefaultEl.getAttribute("bleed");
			// bleed is stored as a string.
			if (!bleed.equals(""))
				pageDefaultBean.setBleed(bleed);
			if (debug)
				Log.d("debug", "bleed: " + pageDefaultBean.getBleed());

			// 解析預設內頁遮罩
			String defaultMask = pageDefaultEl.getAttribute("defaultmask");
			if (!defaultMask.equals(""))
				pageDefaultBean.setDefaultMask(defaultMask);
			if (debug)
				Log.d("debug", "defaultmask: " + pageDefaultBean.getDefaultMask());

			// 解析預設內頁遮罩圖
			String defaultMaskImg = pageDefaultEl.getAttribute("defaultmaskimg");
			if (!defaultMaskImg.equals(""))
				pageDefaultBean.setDefaultMaskImg(defaultMaskImg);
			if (debug)
				Log.d("debug",
						"defaultmaskimg: " + pageDefaultBean.getDefaultMaskImg());

			// 解析內頁型態
			String butterFly = pageDefaultEl.getAttribute("butterfly");
			// Case-insensitive parseBoolean: only "true" in any case sets butterfly; other text
			// gives false.
			if (!butterFly.equals(""))
				pageDefaultBean.setButterFly(Boolean.parseBoolean(butterFly));
			if (debug)
				Log.d("debug", "butterfly: " + pageDefaultBean.isButterFly());

			// 解析各文字方塊雙重編輯的屬性
			String allowDoubleediting = pageDefaultEl
					.getAttribute("allowdoubleediting");
			// Kept as a string rather than a boolean, unlike the other flags on this element.
			if (!allowDoubleediting.equals(""))
				pageDefaultBean.setAllowDoubleediting(allowDoubleediting);
			if (debug)
				Log.d("debug",
						"allowdoubleediting: " + pageDefaultBean.getAllowDoubleediting());
			
			// 解析電子書寬度
			String eBookW = pageDefaultEl.getAttribute("ebookw");
			// Parsed as a double and then truncated toward zero by the int cast, so "1024.9"
			// stores 1024 and "-3.7" stores -3; a non-numeric value throws and fails the parse.
			if (!eBookW.equals(""))
				pageDefaultBean.seteBookW((int)Double.parseDouble(eBookW));
			if (debug)
				Log.d("debug", "ebookw: " + pageDefaultBean.geteBookW());
			
			// 解析內頁
			pageDefaultBean.setPageList(parserPage(pageDefaultEl));
			
			// parserPage ran on the line above; a failure there propagates out of it and reaches
			// this method's catch, so this line runs only after the default pages were parsed in
			// full.
			templetBean.setPageDefaultBean(pageDefaultBean);

			// PageStyle
			if (debug)
				Log.d("debug",
						"=======================pagedeStyle========================");
			// The style section holds only a page list, built by the same parserPage as the
			// defaults.
			PageStyleBean pageStyleBean = new PageStyleBean();
			// pagestyle is required too: a null element makes parserPage throw
			// NullPointerException on its first line, which is outside parserPage's own try, so
			// the error reaches the outer catch without parserPage's error log.
			Element pageStyleEl = (Element) doc.getElementsByTagName(
					"pagestyle").item(0);

			// 解析內頁
			pageStyleBean.setPageList(parserPage(pageStyleEl));

			// Attached after its page list is complete.
			templetBean.setPageStyleBean(pageStyleBean);

			// Ebook
			if (debug)
				Log.d("debug",
						"=======================ebook========================");
			// The ebook element is read last; every templet, resource and page step before it must
			// already have succeeded.
			EbookBean ebookBean = new EbookBean();
			// Required like the others: a missing ebook element throws at the first getAttribute
			// below and the result is null, even though the earlier sections parsed.
			Element ebookEl = (Element) doc.getElementsByTagName(
					"ebook").item(0);
			
			// 解析是否有電子書功能
			String ebookable = ebookEl.getAttribute("ebookable");
			// parseBoolean rule again: only a case-insensitive "true" turns the feature on.
			if (!ebookable.equals(""))
				ebookBean.setEbookable(Boolean.parseBoolean(ebookable));
			if (debug)
				Log.d("debug", "ebookable: " + ebookBean.isEbookable());
			
			// 解析電子書裁切範圍
			String ebookCroparea = ebookEl.getAttribute("ebookcroparea");
			// Crop area, page order and the width and height percentages are stored as raw
			// strings.
			if (!ebookCroparea.equals(""))
				ebookBean.setEbookcroparea(ebookCroparea);
			if (debug)
				Log.d("debug", "ebookcroparea: " + ebookBean.getEbookcroparea());
			
			// 解析電子書頁面順序
			String ebookpageOrder = ebookEl.getAttribute("ebookpageorder");
			if (!ebookpageOrder.equals(""))
				ebookBean.setEbookpageorder(ebookpageOrder);
			if (debug)
				Log.d("debug", "ebookpageorder: " + ebookBean.getEbookpageorder());
			
			// 解析電子書寬度百分比
			String ebookWidth = ebookEl.getAttribute("ebookwidth");
			if (!ebookWidth.equals(""))
				ebookBean.setEbookwidth(ebookWidth);
			if (debug)
				Log.d("debug", "ebookwidth: " + ebookBean.getEbookwidth());
			
			// 解析電子書高度百分比
			String ebookHeight = ebookEl.getAttribute("ebookheight");
			if (!ebookHeight.equals(""))
				ebookBean.setEbookheight(ebookHeight);
			if (debug)
				Log.d("debug", "ebookheight: " + ebookBean.getEbookheight());
			
			// 解析電子書是否為精裝本
			String hardcover = ebookEl.getAttribute("hardcover");
			// Same parseBoolean handling for the hardcover flag.
			if (!hardcover.equals(""))
				ebookBean.setHardcover(Boolean.parseBoolean(hardcover));
			if (debug)
				Log.d("debug", "hardcover: " + ebookBean.isHardcover());
			
			// The last piece; templetBean is now complete.
			templetBean.setEbookBean(ebookBean);
			
			// Reached only if every section parsed without an exception.
			return templetBean;

		} catch (Exception e) {
			// Logged unconditionally, not behind debug; getMessage may be null, for example for a
			// NullPointerException, in which case the text "null" is appended.
			Log.d("error", "getTempletBean error: " + e.getMessage());
			// Toast.makeText needs a thread with a Looper, so this failure path assumes the method
			// runs on such a thread, usually the main thread; the context passed in is used only
			// here.
			Toast.makeText(context, "解析版型錯誤", Toast.LENGTH_LONG).show();
		}

		// Reached only after the catch, so callers must treat null as a failed parse.
		return null;
	}

	/**
	 * 解析內頁
	 * 
	 * @param TagNameEl
	 *            版型XML節點
	 * @return 內頁內容
	 */
	private static ArrayList<PageBean> parserPage(Element TagNameEl) {

		// This lookup sits before the try, so a null TagNameEl throws here without the parserPage
		// error log; page descendants are collected at any depth, so pages nested inside other
		// pages are also read as separate entries.
		NodeList pageNodeList = TagNameEl.getElementsByTagName("page");
		if (debug)
			Log.d("debug", "pagedefault page size: "
					+ pageNodeList.getLength());
		// Returned even if no page elements exist, so callers always get a list, possibly empty.
		ArrayList<PageBean> pageList = new ArrayList<PageBean>();
		// The try exists only to log the failure before rethrowing; it does not recover from any
		// error.
		try {
			// Pages are processed in document order, and the returned list keeps that order.
			for (int i = 0; i < pageNodeList.getLength(); i++) {
				if (debug)
					Log.d("debug", "=================page " + (i + 1)
							+ "================");
				PageBean pageBean = new PageBean();
				// Each page is read independently; nothing from one page is carried to the next.
				Element pageEl = (Element) pageNodeList.item(i);

				// 解析頁面類型
				String type = pageEl.getAttribute("type");
				// Unlike the other fields, type is set without the empty check, so a missing type
				// attribute stores the empty string.
				pageBean.setType(type);
				if (debug)
					Log.d("debug", "type: " + pageBean.getType());

				// 解析內頁代名
				String id = pageEl.getAttribute("id");
				// From here on, attributes follow the skip-if-empty rule.
				if (!id.equals(""))
					pageBean.setId(id);
				if (debug)
					Log.d("debug", "id: " + pageBean.getId());

				// 解析父頁面之代名
				String p = pageEl.getAttribute("p");
				if (!p.equals(""))
					pageBean.setP(p);
				if (debug)
					Log.d("debug", "p: " + pageBean.getP());

				// 解析以頁面內容作為父頁面之寬度
				String pp = pageEl.getAttribute("pp");
				if (!pp.equals(""))
					pageBean.setPp(pp);
				if (debug)
					Log.d("debug", "pp: " + pageBean.getPp());

				// 解析內頁寬度
				String w = pageEl.getAttribute("w");
				// Page width and height are kept as strings.
				if (!w.equals(""))
					pageBean.setW(w);
				if (debug)
					Log.d("debug", "w: " + pageBean.getW());

				// 解析內頁高度
				String h = pageEl.getAttribute("h");
				if (!h.equals(""))
					pageBean.setH(h);
				if (debug)
					Log.d("debug", "h: " + pageBean.getH());

				// 解析內頁遮罩
				String mask = pageEl.getAttribute("mask");
				if (!mask.equals(""))
					pageBean.setMask(mask);
				if (debug)
					Log.d("debug", "mask: " + pageBean.getMask());

				// 解析內頁背景底圖
				String background = pageEl.getAttribute("background");
				if (!background.equals(""))
					pageBean.setBackground(background);
				if (debug)
					Log.d("debug", "background: " + pageBean.getBackground());

				// 解析內頁背景顏色
				String bgcolor = pageEl.getAttribute("bgcolor");
				if (!bgcolor.equals(""))
					pageBean.setBgColor(bgcolor);
				if (debug)
					Log.d("debug", "bgcolor: " + pageBean.getBgColor());

				// 解析內頁背景不透明度
				String bgalpha = pageEl.getAttribute("bgalpha");
				if (!bgalpha.equals(""))
					pageBean.setBgAlpha(bgalpha);
				if (debug)
					Log.d("debug", "bgalpha: " + pageBean.getBgAlpha());

				// 解析內頁背景底圖X位置
				String bgposx = pageEl.getAttribute("bgposx");
				if (!bgposx.equals(""))
					pageBean.setBgposX(bgposx);
				if (debug)
					Log.d("debug", "bgposx: " + pageBean.getBgposX());

				// 解析內頁背景底圖Y位置
				String bgposy = pageEl.getAttribute("bgposy");
				if (!bgposy.equals(""))
					pageBean.setBgposY(bgposy);
				if (debug)
					Log.d("debug", "bgposy: " + pageBean.getBgposY());

				// 解析內頁背景底圖水平縮放
				String bgscalex = pageEl.getAttribute("bgscalex");
				// Double.parseDouble accepts forms like "1", "0.5" or "1e-1"; non-numeric text
				// throws and, through the rethrow, fails the whole template.
				if (!bgscalex.equals(""))
					pageBean.setBgscaleX(Double.parseDouble(bgscalex));
				if (debug)
					Log.d("debug", "bgscalex: " + pageBean.getBgscaleX());

				// 解析內頁背景底圖垂直縮放
				String bgscaley = pageEl.getAttribute("bgscaley");
				if (!bgscaley.equals(""))
					pageBean.setBgscaleY(Double.parseDouble(bgscaley));
				if (debug)
					Log.d("debug", "bgscaley: " + pageBean.getBgscaleY());

				// 解析內頁可否編輯
				String editable = pageEl.getAttribute("editable");
				// parseBoolean: anything other than a case-insensitive "true" stores false.
				if (!editable.equals(""))
					pageBean.setEditable(Boolean.parseBoolean(editable));
				if (debug)
					Log.d("debug", "editable: " + pageBean.isEditable());

				// 解析封面及封底是否為掀蓋
				String iscover = pageEl.getAttribute("iscover");
				if (!iscover.equals(""))
					pageBean.setIsCover(Boolean.parseBoolean(iscover));
				if (debug)
					Log.d("debug", "iscover: " + pageBean.isCover());

				// 解析封面及封底掀蓋類型
				String covertype = pageEl.getAttribute("covertype");
				if (!covertype.equals(""))
					pageBean.setCoverType(covertype);
				if (debug)
					Log.d("debug", "covertype: " + pageBean.getCoverType());

				// 解析內頁之縮圖模式
				String thumbnail = pageEl.getAttribute("thumbnail");
				if (!thumbnail.equals(""))
					pageBean.setThumbnail(thumbnail);
				if (debug)
					Log.d("debug", "thumbnail: " + pageBean.getThumbnail());

				// 解析書溝
				String ditch = pageEl.getAttribute("ditch");
				// ditch and backside, parsed below, are stored as doubles.
				if (!ditch.equals(""))
					pageBean.setDitch(Double.parseDouble(ditch));
				if (debug)
					Log.d("debug", "ditch: " + pageBean.getDitch());

				// 解析背頁
				String backside = pageEl.getAttribute("backside");
				if (!backside.equals(""))
					pageBean.setBackside(Double.parseDouble(backside));
				if (debug)
					Log.d("debug", "backside: " + pageBean.getBackside());

				// 解析文字方塊
				NodeList textNodeList = pageEl.getElementsByTagName("text");
				if (debug)
					Log.d("debug",
							"textNodeList size: " + textNodeList.getLength());
				// One TextBean per text descendant of this page, attached only if there is at
				// least one.
				ArrayList<TextBean> textList = new ArrayList<TextBean>();
				// text is matched at any depth below the page, in document order.
				for (int j = 0; j < textNodeList.getLength(); j++) {
					if (debug)
						Log.d("debug", "===============page " + (i + 1)
								+ " text " + (j + 1) + "================");
					TextBean textBean = new TextBean();
					Element textEl = (Element) textNodeList.item(j);

					// 解析文字方塊代名
					String textId = textEl.getAttribute("id");
					if (!textId.equals(""))
						textBean.setId(textId);
					if (debug)
						Log.d("debug", "id: " + textBean.getId());

					// 解析字型
					String font = textEl.getAttribute("font");
					if (!font.equals(""))
						textBean.setFont(font);
					if (debug)
						Log.d("debug", "font: " + textBean.getFont());

					// 解析文字內容
					String content = textEl.getAttribute("content");
					// The text shown comes from the content attribute here, not from the element's
					// text nodes as for backgrounds and picframes.
					if (!content.equals(""))
						textBean.setContent(content);
					if (debug)
						Log.d("debug", "content: " + textBean.getContent());

					// 解析內頁文字顏色
					String color = textEl.getAttribute("color");
					if (!color.equals(""))
						textBean.setColor(color);
					if (debug)
						Log.d("debug", "color: " + textBean.getColor());

					// 解析字型大小
					String size = textEl.getAttribute("size");
					// Integer.parseInt, so a size such as "12.5" throws and fails the whole parse,
					// while width and height below accept decimals.
					if (!size.equals(""))
						textBean.setSize(Integer.parseInt(size));
					if (debug)
						Log.d("debug", "size: " + textBean.getSize());

					// 解析對齊方式
					String align = textEl.getAttribute("align");
					if (!align.equals(""))
						textBean.setAlign(align);
					if (debug)
						Log.d("debug", "align: " + textBean.getAlign());

					// 解析文字方塊寬度
					String textW = textEl.getAttribute("width");
					// Width, height, position, rotation and scale are parsed as doubles.
					if (!textW.equals(""))
						textBean.setWidth(Double.parseDouble(textW));
					if (debug)
						Log.d("debug", "width: " + textBean.getWidth());

					// 解析文字方塊最小高度
					String textH = textEl.getAttribute("height");
					if (!textH.equals(""))
						textBean.setHeight(Double.parseDouble(textH));
					if (debug)
						Log.d("debug", "height: " + textBean.getHeight());

					// 解析內頁水平位置
					String textX = textEl.getAttribute("x");
					if (!textX.equals(""))
						textBean.setX(Double.parseDouble(textX));
					if (debug)
						Log.d("debug", "x: " + textBean.getX());

					// 解析內頁垂直位置
					String textY = textEl.getAttribute("y");
					if (!textY.equals(""))
						textBean.setY(Double.parseDouble(textY));
					if (debug)
						Log.d("debug", "y: " + textBean.getY());

					// 解析內頁層次
					String textZ = textEl.getAttribute("z");
					// z is kept as a string, not parsed as a number.
					if (!textZ.equals(""))
						textBean.setZ(textZ);
					if (debug)
						Log.d("debug", "z: " + textBean.getZ());

					// 解析內頁旋轉
					String textR = textEl.getAttribute("r");
					if (!textR.equals(""))
						textBean.setR(Double.parseDouble(textR));
					if (debug)
						Log.d("debug", "r: " + textBean.getR());

					// 解析內頁水平縮放
					String textSX = textEl.getAttribute("sx");
					if (!textSX.equals(""))
						textBean.setSx(Double.parseDouble(textSX));
					if (debug)
						Log.d("debug", "sx: " + textBean.getSx());

					// 解析內頁垂直縮放
					String textSY = textEl.getAttribute("sy");
					if (!textSY.equals(""))
						textBean.setSy(Double.parseDouble(textSY));
					if (debug)
						Log.d("debug", "sy: " + textBean.getSy());

					// 解析內頁是否用輪廓線
					String usestroke = textEl.getAttribute("usestroke");
					if (!usestroke.equals(""))
						textBean
								.setUsestroke(Boolean.parseBoolean(usestroke));
					if (debug)
						Log.d("debug", "usestroke: " + textBean.isUsestroke());

					// 解析內頁輪廓線寬度
					String strokewidth = textEl.getAttribute("strokewidth");
					// Stroke width must be a whole number, parsed like size.
					if (!strokewidth.equals(""))
						textBean.setStrokewidth(Integer.parseInt(strokewidth));
					if (debug)
						Log.d("debug",
								"strokewidth: " + textBean.getStrokewidth());

					// 解析內頁輪廓線色彩
					String strokecolor = textEl.getAttribute("strokecolor");
					if (!strokecolor.equals(""))
						textBean.setStrokecolor(strokecolor);
					if (debug)
						Log.d("debug",
								"strokecolor: " + textBean.getStrokecolor());

					// 解析文字方塊是否可移動
					String textmove = textEl.getAttribute("move");
					if (!textmove.equals(""))
						textBean.setMove(Boolean.parseBoolean(textmove));
					if (debug)
						Log.d("debug", "move: " + textBean.isMove());

					// 解析文字方塊是否可旋轉
					String textrotate = textEl.getAttribute("rotate");
					if (!textrotate.equals(""))
						textBean.setRotate(Boolean.parseBoolean(textrotate));
					if (debug)
						Log.d("debug", "rotate: " + textBean.isRotate());

					// 解析文字方塊是否可縮放
					String scale = textEl.getAttribute("scale");
					if (!scale.equals(""))
						textBean.setScale(Boolean.parseBoolean(scale));
					if (debug)
						Log.d("debug", "scale: " + textBean.isScale());

					// 解析文字方塊是否跳過風格
					String styleskip = textEl.getAttribute("styleskip");
					if (!styleskip.equals(""))
						textBean.setStyleskip(Boolean.parseBoolean(styleskip));
					if (debug)
						Log.d("debug", "styleskip: " + textBean.isStyleskip());

					// 解析文字方塊縮放參考點
					String textScalePoint = textEl.getAttribute("scalepoint");
					// The scale reference point is stored as given.
					if (!textScalePoint.equals(""))
						textBean.setScalepoint(textScalePoint);
					if (debug)
						Log.d("debug",
								"scalepoint: " + textBean.getScalepoint());

					// 解析文字可否編輯
					String beforeediting = textEl
							.getAttribute("beforeediting");
					if (!beforeediting.equals(""))
						textBean.setBeforeediting(Boolean
								.parseBoolean(beforeediting));
					if (debug)
						Log.d("debug",
								"beforeediting: " + textBean.isBeforeediting());

					// 解析文字方塊編輯時字型是否可變更
					String changeFont = textEl.getAttribute("changefont");
					if (!changeFont.equals(""))
						textBean.setChangefont(Boolean.parseBoolean(changeFont));
					if (debug)
						Log.d("debug", "changefont: " + textBean.isChangefont());

					// 解析文字方塊編輯時字型大小是否可變更
					String changeSize = textEl.getAttribute("changesize");
					if (!changeSize.equals(""))
						textBean.setChangesize(Boolean.parseBoolean(changeSize));
					if (debug)
						Log.d("debug", "changesize: " + textBean.isChangesize());
					
					// 解析文字方塊是否為直書
					String isvertical = textEl.getAttribute("isvertical");
					// isvertical stays a string instead of going through parseBoolean.
					if (!isvertical.equals(""))
						textBean.setIsvertical(isvertical);
					if (debug)
						Log.d("debug", "isvertical: " + textBean.getIsvertical());

					// The text bean is added after all its attributes are read.
					textList.add(textBean);
				}
				// With no text elements the page keeps its default text list.
				if (textList.size() > 0)
					pageBean.setTextList(textList);

				// 解析頁面框
				NodeList clipNodeList = pageEl.getElementsByTagName("clip");
				if (debug)
					Log.d("debug",
							"clipNodeList size: " + clipNodeList.getLength());
				// Clips inside a page become ClipBean, unlike the Clip1Bean used for pack clips.
				ArrayList<ClipBean> clipList = new ArrayList<ClipBean>();
				// clip descendants of this page are read at any depth, in document order.
				for (int j = 0; j < clipNodeList.getLength(); j++) {
					if (debug)
						Log.d("debug", "===============page " + (i + 1)
								+ " clip " + (j + 1) + "================");
					ClipBean clipBean = new ClipBean();
					Element clipEl = (Element) clipNodeList.item(j);

					// 解析頁面框代名
					String clipId = clipEl.getAttribute("id");
					if (!clipId.equals(""))
						clipBean.setId(clipId);
					if (debug)
						Log.d("debug", "id: " + clipBean.getId());

					// 解析頁面框檔名
					String clip = clipEl.getAttribute("clip");
					// The clip attribute holds the frame file name; the element's text is not read
					// for page clips.
					if (!clip.equals(""))
						clipBean.setClip(clip);
					if (debug)
						Log.d("debug", "clip: " + clipBean.getClip());

					// 解析頁面框水平位置
					String clipX = clipEl.getAttribute("x");
					if (!clipX.equals(""))
						clipBean.setX(Double.parseDouble(clipX));
					if (debug)
						Log.d("debug", "x: " + clipBean.getX());

					// 解析頁面框垂直位置
					String clipY = clipEl.getAttribute("y");
					if (!clipY.equals(""))
						clipBean.setY(Double.parseDouble(clipY));
					if (debug)
						Log.d("debug", "y: " + clipBean.getY());

					// 解析頁面框層次
					String clipZ = clipEl.getAttribute("z");
					// Layer order z is a string, like the text z.
					if (!clipZ.equals(""))
						clipBean.setZ(clipZ);
					if (debug)
						Log.d("debug", "z: " + clipBean.getZ());

					// 解析頁面框旋轉
					String clipR = clipEl.getAttribute("r");
					if (!clipR.equals(""))
						clipBean.setR(Double.parseDouble(clipR));
					if (debug)
						Log.d("debug", "r: " + clipBean.getR());

					// 解析頁面框水平縮放
					String clipSX = clipEl.getAttribute("sx");
					if (!clipSX.equals(""))
						clipBean.setSx(Double.parseDouble(clipSX));
					if (debug)
						Log.d("debug", "sx: " + clipBean.getSx());

					// 解析頁面框垂直縮放
					String clipSY = clipEl.getAttribute("sy");
					if (!clipSY.equals(""))
						clipBean.setSy(Double.parseDouble(clipSY));
					if (debug)
						Log.d("debug", "sy: " + clipBean.getSy());

					// 解析頁面框是否可移動
					String clipmove = clipEl.getAttribute("move");
					if (!clipmove.equals(""))
						clipBean.setMove(Boolean.parseBoolean(clipmove));
					if (debug)
						Log.d("debug", "move: " + clipBean.isMove());

					// 解析頁面框是否可旋轉
					String cliprotate = clipEl.getAttribute("rotate");
					if (!cliprotate.equals(""))
						clipBean.setRotate(Boolean.parseBoolean(cliprotate));
					if (debug)
						Log.d("debug", "rotate: " + clipBean.isRotate());

					// 解析頁面框是否可縮放
					String clipscale = clipEl.getAttribute("scale");
					if (!clipscale.equals(""))
						clipBean.setScale(Boolean.parseBoolean(clipscale));
					if (debug)
						Log.d("debug", "scale: " + clipBean.isScale());

					// 解析頁面框寬度
					String clipW = clipEl.getAttribute("width");
					// Unlike pack clip sizes, which stay strings, page clip width and height are
					// parsed as doubles.
					if (!clipW.equals(""))
						clipBean.setWidth(Double.parseDouble(clipW));
					if (debug)
						Log.d("debug", "width: " + clipBean.getWidth());

					// 解析頁面框高度
					String clipH = clipEl.getAttribute("height");
					if (!clipH.equals(""))
						clipBean.setHeight(Double.parseDouble(clipH));
					if (debug)
						Log.d("debug", "height: " + clipBean.getHeight());

					// 解析頁面框是否可被列印
					String printable = clipEl.getAttribute("printable");
					if (!printable.equals(""))
						clipBean.setPrintable(Boolean.parseBoolean(printable));
					if (debug)
						Log.d("debug", "printable: " + clipBean.isPrintable());

					// 解析頁面框是否跳過風格
					String clipstyleskip = clipEl.getAttribute("styleskip");
					if (!clipstyleskip.equals(""))
						clipBean.setStyleskip(Boolean
								.parseBoolean(clipstyleskip));
					if (debug)
						Log.d("debug", "styleskip: " + clipBean.isStyleskip());

					// 解析頁面框縮放參考點
					String clipScalePoint = clipEl.getAttribute("scalepoint");
					if (!clipScalePoint.equals(""))
						clipBean.setScalepoint(clipScalePoint);
					if (debug)
						Log.d("debug",
								"scalepoint: " + clipBean.getScalepoint());

					// 解析頁面框是否永遠在上層
					String alwaystop = clipEl.getAttribute("alwaystop");
					// alwaystop and alwaysbottom are parsed independently, so both may end up
					// true; nothing here reconciles them.
					if (!alwaystop.equals(""))
						clipBean.setAlwaystop(Boolean.parseBoolean(alwaystop));
					if (debug)
						Log.d("debug", "alwaystop: " + clipBean.isAlwaystop());

					// 解析頁面框是否永遠在下層
					String alwaysbottom = clipEl.getAttribute("alwaysbottom");
					if (!alwaysbottom.equals(""))
						clipBean.setAlwaysbottom(Boolean
								.parseBoolean(alwaysbottom));
					if (debug)
						Log.d("debug",
								"alwaysbottom: " + clipBean.isAlwaysbottom());

					// Added after all attributes are set.
					clipList.add(clipBean);
				}
				// Attached only when the page had at least one clip.
				if (clipList.size() > 0)
					pageBean.setClipList(clipList);

				// 解析照片框
				NodeList picframeNodeList = pageEl
						.getElementsByTagName("picframe");
				if (debug)
					Log.d("debug", "picframeNodeList size: "
							+ picframeNodeList.getLength());
				// One PicframeBean per picframe descendant of the page.
				ArrayList<PicframeBean> picframeList = new ArrayList<PicframeBean>();
				for (int j = 0; j < picframeNodeList.getLength(); j++) {
					if (debug)
						Log.d("debug", "===============page " + (i + 1)
								+ " picframe " + (j + 1) + "==============");
					PicframeBean picframeBean = new PicframeBean();
					// Picframes read both attributes and, at the end, their trimmed text content.
					Element picframeEl = (Element) picframeNodeList.item(j);

					// 解析照片框代名
					String picframeId = picframeEl.getAttribute("id");
					if (!picframeId.equals(""))
						picframeBean.setId(picframeId);
					if (debug)
						Log.d("debug", "id: " + picframeBean.getId());

					// 解析照片框檔名
					String picframeFrame = picframeEl.getAttribute("frame");
					if (!picframeFrame.equals(""))
						picframeBean.setFrame(picframeFrame);
					if (debug)
						Log.d("debug", "frame: " + picframeBean.getFrame());

					// 解析照片框水平位置
					String picframeX = picframeEl.getAttribute("x");
					if (!picframeX.equals(""))
						picframeBean.setX(Double.parseDouble(picframeX));
					if (debug)
						Log.d("debug", "x: " + picframeBean.getX());

					// 解析照片框垂直位置
					String picframeY = picframeEl.getAttribute("y");
					if (!picframeY.equals(""))
						picframeBean.setY(Double.parseDouble(picframeY));
					if (debug)
						Log.d("debug", "y: " + picframeBean.getY());

					// 解析照片框層次
					String picframeZ = picframeEl.getAttribute("z");
					if (!picframeZ.equals(""))
						picframeBean.setZ(picframeZ);
					if (debug)
						Log.d("debug", "z: " + picframeBean.getZ());

					// 解析照片框旋轉
					String picframeR = picframeEl.getAttribute("r");
					if (!picframeR.equals(""))
						picframeBean.setR(Double.parseDouble(picframeR));
					if (debug)
						Log.d("debug", "r: " + picframeBean.getR());

					// 解析照片框縮放
					String picframeS = picframeEl.getAttribute("s");
					// A single s value is read for scale instead of separate sx and sy.
					if (!picframeS.equals(""))
						picframeBean.setS(Double.parseDouble(picframeS));
					if (debug)
						Log.d("debug", "s: " + picframeBean.getS());

					// 解析照片框是否可移動
					String framemove = picframeEl.getAttribute("move");
					if (!framemove.equals(""))
						picframeBean.setMove(Boolean.parseBoolean(framemove));
					if (debug)
						Log.d("debug", "move: " + picframeBean.isMove());

					// 解析照片框是否可旋轉
					String framerotate = picframeEl.getAttribute("rotate");
					if (!framerotate.equals(""))
						picframeBean
								.setRotate(Boolean.parseBoolean(framerotate));
					if (debug)
						Log.d("debug", "rotate: " + picframeBean.isRotate());

					// 解析照片框是否可縮放
					String framescale = picframeEl.getAttribute("scale");
					if (!framescale.equals(""))
						picframeBean.setScale(Boolean.parseBoolean(framescale));
					if (debug)
						Log.d("debug", "scale: " + picframeBean.isScale());

					// 解析照片框是否跳過風格
					String framestyleskip = picframeEl
							.getAttribute("styleskip");
					if (!framestyleskip.equals(""))
						picframeBean.setStyleskip(Boolean
								.parseBoolean(framestyleskip));
					if (debug)
						Log.d("debug",
								"styleskip: " + picframeBean.isStyleskip());

					// 解析照片框裁切前水平位置
					String picframeImageX = picframeEl.getAttribute("imagex");
					// Parsed as a double, then truncated toward zero: "120.8" stores 120 and
					// "-5.5" stores -5.
					if (!picframeImageX.equals(""))
						picframeBean.setImageX((int) Double
								.parseDouble(picframeImageX));
					if (debug)
						Log.d("debug", "imagex: " + picframeBean.getImageX());

					// 解析照片框裁切前垂直位置
					String picframeImageY = picframeEl.getAttribute("imagey");
					// Same truncation as imagex for the y position.
					if (!picframeImageY.equals(""))
						picframeBean.setImageY((int) Double
								.parseDouble(picframeImageY));
					if (debug)
						Log.d("debug", "imagey: " + picframeBean.getImageY());

					// 解析照片框裁切前旋轉
					String picframeImageRotate = picframeEl
							.getAttribute("imagerotate");
					// Strict Integer.parseInt, so "90" works but "90.0" throws and fails the whole
					// template.
					if (!picframeImageRotate.equals(""))
						picframeBean.setImagerotate(Integer
								.parseInt(picframeImageRotate));
					if (debug)
						Log.d("debug",
								"imagerotate: " + picframeBean.getImagerotate());

					// 解析照片框裁切前水平縮放
					String picframeSX = picframeEl.getAttribute("psx");
					// psx and psy stay doubles, unlike the truncated imagex and imagey.
					if (!picframeSX.equals(""))
						picframeBean.setPsx(Double.parseDouble(picframeSX));
					if (debug)
						Log.d("debug", "psx: " + picframeBean.getPsx());

					// 解析照片框裁切前垂直縮放
					String picframeSY = picframeEl.getAttribute("psy");
					if (!picframeSY.equals(""))
						picframeBean.setPsy(Double.parseDouble(picframeSY));
					if (debug)
						Log.d("debug", "psy: " + picframeBean.getPsy());

					// 解析照片框形狀資料
					String picframePath = picframeEl.getAttribute("path");
					// The shape path string is stored without interpretation.
					if (!picframePath.equals(""))
						picframeBean.setPath(picframePath);
					if (debug)
						Log.d("debug", "path: " + picframeBean.getPath());

					// 解析照片
					if (!picframeEl.getTextContent().equals(""))
						picframeBean.setContent(picframeEl.getTextContent()
								.trim());
					// content is the trimmed text of the picframe and its descendants;
					// whitespace-only text is stored as an empty string.
					if (debug)
						Log.d("debug", "picframe content: "
								+ picframeBean.getContent());

					// Appended in document order.
					picframeList.add(picframeBean);
				}
				// Left unset when the page has no picframes.
				if (picframeList.size() > 0)
					pageBean.setPicframeList(picframeList);

				// 解析浮貼物
				NodeList imageNodeList = pageEl.getElementsByTagName("image");
				if (debug)
					Log.d("debug",
							"imageNodeList size: " + imageNodeList.getLength());
				// One ImageBean per image descendant of this page.
				ArrayList<ImageBean> imageList = new ArrayList<ImageBean>();
				for (int j = 0; j < imageNodeList.getLength(); j++) {
					if (debug)
						Log.d("debug", "===============page " + (i + 1)
								+ " image " + (j + 1) + "==============");
					ImageBean imageBean = new ImageBean();
					Element imageEl = (Element) imageNodeList.item(j);

					// 解析浮貼物代名
					String imageId = imageEl.getAttribute("id");
					if (!imageId.equals(""))
						imageBean.setId(imageId);
					if (debug)
						Log.d("debug", "id: " + imageBean.getId());

					// 解析浮貼物檔名
					String imageClip = imageEl.getAttribute("clip");
					// The clip attribute names the sticker's file, as for page clips.
					if (!imageClip.equals(""))
						imageBean.setClip(imageClip);
					if (debug)
						Log.d("debug", "clip: " + imageBean.getClip());

					// 解析浮貼物水平位置
					String imageX = imageEl.getAttribute("x");
					if (!imageX.equals(""))
						imageBean.setX(Double.parseDouble(imageX));
					if (debug)
						Log.d("debug", "x: " + imageBean.getX());

					// 解析浮貼物垂直位置
					String imageY = imageEl.getAttribute("y");
					if (!imageY.equals(""))
						imageBean.setY(Double.parseDouble(imageY));
					if (debug)
						Log.d("debug", "y: " + imageBean.getY());

					// 解析浮貼物層次
					String imageZ = imageEl.getAttribute("z");
					if (!imageZ.equals(""))
						imageBean.setZ(imageZ);
					if (debug)
						Log.d("debug", "z: " + imageBean.getZ());

					// 解析浮貼物水平縮放
					String imageSX = imageEl.getAttribute("sx");
					if (!imageSX.equals(""))
						imageBean.setSx(Double.parseDouble(imageSX));
					if (debug)
						Log.d("debug", "sx: " + imageBean.getSx());

					// 解析浮貼物垂直縮放
					String imageSY = imageEl.getAttribute("sy");
					if (!imageSY.equals(""))
						imageBean.setSy(Double.parseDouble(imageSY));
					if (debug)
						Log.d("debug", "sy: " + imageBean.getSy());

					// 解析浮貼物是否可移動
					String imagemove = imageEl.getAttribute("move");
					if (!imagemove.equals(""))
						imageBean.setMove(Boolean.parseBoolean(imagemove));
					if (debug)
						Log.d("debug", "move: " + imageBean.isMove());

					// 解析浮貼物是否可旋轉
					String imageRotate = imageEl.getAttribute("rotate");
					if (!imageRotate.equals(""))
						imageBean.setRotate(Boolean.parseBoolean(imageRotate));
					if (debug)
						Log.d("debug", "rotate: " + imageBean.isRotate());

					// 解析浮貼物是否可縮放
					String imageScale = imageEl.getAttribute("scale");
					if (!imageScale.equals(""))
						imageBean.setScale(Boolean.parseBoolean(imageScale));
					if (debug)
						Log.d("debug", "scale: " + imageBean.isScale());

					// 解析浮貼物是否跳過風格
					String imageStyleskip = imageEl.getAttribute("styleskip");
					if (!imageStyleskip.equals(""))
						imageBean.setStyleskip(Boolean
								.parseBoolean(imageStyleskip));
					if (debug)
						Log.d("debug", "styleskip: " + imageBean.isStyleskip());

					// 解析浮貼物縮放框
					String imageZoom = imageEl.getAttribute("zoom");
					// zoom is stored as a string.
					if (!imageZoom.equals(""))
						imageBean.setZoom(imageZoom);
					if (debug)
						Log.d("debug", "zoom: " + imageBean.getZoom());
					
					// 解析浮貼物是否可列印
					String imagePrintable = imageEl.getAttribute("printable");
					// parseBoolean rule: only a case-insensitive "true" marks the image printable.
					if (!imagePrintable.equals(""))
						imageBean.setPrintable(Boolean.parseBoolean(imagePrintable));
					if (debug)
						Log.d("debug", "printable: " + imageBean.isPrintable());

					// 解析浮貼物寬度
					String imageWidth = imageEl.getAttribute("width");
					// Width and height are doubles, as for page clips.
					if (!imageWidth.equals(""))
						imageBean.setWidth(Double.parseDouble(imageWidth));
					if (debug)
						Log.d("debug", "width: " + imageBean.getWidth());

					// 解析浮貼物高度
					String imageHeight = imageEl.getAttribute("height");
					if (!imageHeight.equals(""))
						imageBean.setHeight(Double.parseDouble(imageHeight));
					if (debug)
						Log.d("debug", "height: " + imageBean.getHeight());

					// Added after all its attributes are read.
					imageList.add(imageBean);
				}
				// Set only when at least one image was found.
				if (imageList.size() > 0)
					pageBean.setImageList(imageList);

				// The page joins the list only after all four child lists were handled, so a
				// failure mid-page adds nothing.
				pageList.add(pageBean);
			}
			if (debug)
				Log.d("debug", "=================page end================");
			// Returns the complete list; no partial list leaves this method.
			return pageList;
		} catch (Exception e) {
			// Logged unconditionally before rethrowing, so a failure inside the page loop appears
			// in the log twice: here and in getTempletBean's catch.
			Log.d("error", "parserPage error: " + e.getMessage());
			// 交給 getTempletBean 回報解析失敗，不回傳少了頁面的版型
			throw e;
		}
	}
}
