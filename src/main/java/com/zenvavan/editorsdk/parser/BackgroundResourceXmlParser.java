/*
 * Reads a background-resource XML document from the stream into a BackgroundResourceBean using the
 * JDK DOM parser. It takes the first resource element, then its first note and first customer,
 * then every pack with the background entries beneath it. Each attribute or text is copied only
 * when non-empty, so absent values leave the bean's defaults in place. Any exception during
 * parsing or traversal ends in a toast and a null result.
 */
package com.zenvavan.editorsdk.parser;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zenvavan.editorsdk.bean.xml.resource.background.BackgroundBean;
import com.zenvavan.editorsdk.bean.xml.resource.background.BackgroundResourceBean;
import com.zenvavan.editorsdk.bean.xml.resource.background.CustomerBean;
import com.zenvavan.editorsdk.bean.xml.resource.background.NoteBean;
import com.zenvavan.editorsdk.bean.xml.resource.background.PackBean;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BackgroundResourceXmlParser {

	public static BackgroundResourceBean getBackgroundResourceBean(
			Context context, InputStream is) {
		// Starts as null so the catch path can reset to it and the caller sees null on any
		// failure.
		BackgroundResourceBean backgroundResourceBean = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder db = factory.newDocumentBuilder();
			Document doc = db.parse(new InputSource(is));
			// Normalizing merges adjacent text nodes, so getTextContent below reads one joined
			// string per element.
			doc.getDocumentElement().normalize();

			Log.d("debug",
					"================= bg resource parser start =================");

			NodeList nlResource;
			NodeList nlNote;
			Element elNote;
			NodeList nlCustomer;
			Element elCustomer;
			NodeList nlPack;
			Element elPack;
			NodeList nlBackground;
			Element elBackground;

			backgroundResourceBean = new BackgroundResourceBean();
			// Resource
			nlResource = doc.getElementsByTagName("resource");
			// If the document has no resource element, item(0) returns null and the next call
			// throws a NullPointerException, which the catch turns into a null result.
			Element elResource = (Element) nlResource.item(0);

			// Note
			nlNote = elResource.getElementsByTagName("note");
			// Only the first note is read and extra ones are ignored; an empty note element still
			// yields a NoteBean, just with no content set.
			if (nlNote.getLength() > 0) {
				elNote = (Element) nlNote.item(0);
				NoteBean noteBean = new NoteBean();
				if (!elNote.getTextContent().equals("")) {
					String note = elNote.getTextContent();
					noteBean.setContent(note);
				}
				backgroundResourceBean.setNoteBean(noteBean);
			}

			// Customer
			nlCustomer = elResource.getElementsByTagName("customer");
			if (nlCustomer.getLength() > 0) {
				elCustomer = (Element) nlCustomer.item(0);
				CustomerBean customerBean = new CustomerBean();
				if (!elCustomer.getTextContent().equals("")) {
					String customer = elCustomer.getTextContent();
					customerBean.setContent(customer);
				}
				backgroundResourceBean.setCustomerBean(customerBean);
			}

			// Pack
			nlPack = elResource.getElementsByTagName("pack");
			ArrayList<PackBean> packList = new ArrayList<PackBean>();
			// getElementsByTagName matches descendants at any depth in document order, so pack
			// order in the list follows the file.
			for (int i = 0; i < nlPack.getLength(); i++) {
				PackBean packBean = new PackBean();
				elPack = (Element) nlPack.item(i);
				// Pack name
				String packName = elPack.getAttribute("name");
				// DOM getAttribute returns an empty string for a missing attribute, so absent and
				// empty attributes both skip the setter.
				if (!packName.equals("")) {
					packBean.setName(packName);
				}
				// Pack title
				String packTitle = elPack.getAttribute("title");
				if (!packTitle.equals("")) {
					packBean.setTitle(packTitle);
				}

				// Background
				nlBackground = elPack.getElementsByTagName("background");
				ArrayList<BackgroundBean> backgroundList = new ArrayList<BackgroundBean>();
				for (int j = 0; j < nlBackground.getLength(); j++) {
					elBackground = (Element) nlBackground.item(j);
					BackgroundBean backgroundBean = new BackgroundBean();
					// Background title
					String backgroundTitle = elBackground.getAttribute("title");
					if (!backgroundTitle.equals("")) {
						backgroundBean.setTitle(backgroundTitle);
					}
					// Background thumb
					String backgroundThumb = elBackground.getAttribute("thumb");
					if (!backgroundThumb.equals("")) {
						backgroundBean.setThumb(backgroundThumb);
					}
					// Background width
					String backgroundWidth = elBackground.getAttribute("width");
					// Width and height stay raw strings; nothing here checks that they are
					// numbers.
					if (!backgroundWidth.equals("")) {
						backgroundBean.setWidth(backgroundWidth);
					}
					// Background height
					String backgroundHeight = elBackground
							.getAttribute("height");
					if (!backgroundHeight.equals("")) {
						backgroundBean.setHeight(backgroundHeight);
					}
					// Background attachable
					String backgroundAttachable = elBackground
							.getAttribute("attachable");
					if (!backgroundAttachable.equals("")) {
						// parseBoolean yields true only for "true" in any letter case; "yes" or
						// "1" become false.
						backgroundBean.setAttachable(Boolean
								.parseBoolean(backgroundAttachable));
					}
					// Background content
					if (!elBackground.getTextContent().equals("")) {
						// The emptiness check runs before trimming, so whitespace-only text such
						// as "  \n" passes and is stored as an empty string; text of child
						// elements is joined in as well.
						String background = elBackground.getTextContent()
								.trim();
						backgroundBean.setContent(background);
					}
					backgroundList.add(backgroundBean);
				}

				// A pack with no background entries keeps whatever list its bean starts with,
				// since the setter is not called.
				if (backgroundList.size() > 0) {
					packBean.setBackgroundList(backgroundList);
				}

				packList.add(packBean);
			}

			if (packList.size() > 0) {
				backgroundResourceBean.setPackList(packList);
			}

			Log.d("debug",
					"================= clip resource parser finish =================");
		} catch (Exception e) {
			// Reached by parse errors, a missing resource element or a failed cast; the user gets
			// a long toast and the method returns null, so callers must check for it.
			Toast.makeText(context, "解析background清單錯誤",
					Toast.LENGTH_LONG).show();
			backgroundResourceBean = null;
		}
		return backgroundResourceBean;
	}
}
