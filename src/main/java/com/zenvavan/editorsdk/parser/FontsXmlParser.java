/*
 * Parses a fonts XML document from the stream into a FontsBean with the JDK DOM parser. Each font
 * element under the first fonts element becomes a FontBean holding its name, title and snapshot
 * attributes when they are non-empty. Any exception logs, shows a toast and returns null.
 */
package com.zenvavan.editorsdk.parser;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zenvavan.editorsdk.bean.xml.font.FontBean;
import com.zenvavan.editorsdk.bean.xml.font.FontsBean;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class FontsXmlParser {

	public static FontsBean getFontsBean(Context context, InputStream is) {
		FontsBean fontsBean = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder db = factory.newDocumentBuilder();
			Document doc = db.parse(new InputSource(is));
			doc.getDocumentElement().normalize();

			Log.d("debug",
					"================== fonts parser start ===================");

			NodeList nlFonts;
			NodeList nlFont;
			Element elFont;

			fontsBean = new FontsBean();
			// Fonts
			nlFonts = doc.getElementsByTagName("fonts");
			// If no fonts element exists, item(0) is null and the next line throws, ending in a
			// null result.
			Element elFonts = (Element) nlFonts.item(0);

			// Font
			nlFont = elFonts.getElementsByTagName("font");
			ArrayList<FontBean> fontList = new ArrayList<FontBean>();
			for (int i = 0; i < nlFont.getLength(); i++) {
				FontBean fontBean = new FontBean();
				elFont = (Element) nlFont.item(i);
				// Font name
				String fontName = elFont.getAttribute("name");
				// getAttribute returns an empty string for a missing attribute, so absent names
				// are never set.
				if (!fontName.equals("")) {
					fontBean.setName(fontName);
				}
				// Font title
				String fontTitle = elFont.getAttribute("title");
				if (!fontTitle.equals("")) {
					fontBean.setTitle(fontTitle);
				}

				// Font snapshot
				String fontSnapshot = elFont.getAttribute("snapshot");
				if (!fontSnapshot.equals("")) {
					fontBean.setSnapshot(fontSnapshot);
				}

				fontList.add(fontBean);
			}

			// With no font elements the list setter is skipped entirely.
			if (fontList.size() > 0) {
				fontsBean.setFontList(fontList);
			}

			Log.d("debug",
					"================== fonts parser finish ==================");
		} catch (Exception e) {
			// Catches parse errors, a missing fonts element and failed casts alike; callers must
			// handle the null return.
			Log.d("error", "getFontsBean error: " + e.getMessage());
			Toast.makeText(context, "解析文字清單錯誤", Toast.LENGTH_LONG).show();
			fontsBean = null;
		}
		return fontsBean;
	}
}
