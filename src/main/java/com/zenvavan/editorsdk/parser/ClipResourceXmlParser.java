/*
 * Parses a clip-resource XML document from the stream into a ClipResourceBean with the JDK DOM
 * parser. The first resource element supplies its first note and first customer, then every pack,
 * each with its name, title and promote attributes and the clip entries under it. Values are
 * copied only when non-empty, so missing attributes leave bean defaults untouched. Any exception
 * logs the message, shows a toast and yields null.
 */
package com.zenvavan.editorsdk.parser;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zenvavan.editorsdk.bean.xml.resource.clip.ClipBean;
import com.zenvavan.editorsdk.bean.xml.resource.clip.ClipResourceBean;
import com.zenvavan.editorsdk.bean.xml.resource.clip.CustomerBean;
import com.zenvavan.editorsdk.bean.xml.resource.clip.NoteBean;
import com.zenvavan.editorsdk.bean.xml.resource.clip.PackBean;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ClipResourceXmlParser {
	
	public static ClipResourceBean getClipResourceBean(Context context,
			InputStream is) {
		// Kept null until parsing begins so both the failure path and an early exception return
		// null.
		ClipResourceBean clipResourceBean = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder db = factory.newDocumentBuilder();
			Document doc = db.parse(new InputSource(is));
			// Normalizing joins adjacent text nodes, so getTextContent reads each element's text
			// in one piece.
			doc.getDocumentElement().normalize();

			Log.d("debug",
					"================= clip resource parser start =================");

			NodeList nlResource;
			NodeList nlNote;
			Element elNote;
			NodeList nlCustomer;
			Element elCustomer;
			NodeList nlPack;
			Element elPack;
			NodeList nlClip;
			Element elClip;

			clipResourceBean = new ClipResourceBean();
			// Resource
			nlResource = doc.getElementsByTagName("resource");
			// With no resource element, item(0) is null and the following lookup throws, which the
			// catch converts into a null result.
			Element elResource = (Element) nlResource.item(0);

			// Note
			nlNote = elResource.getElementsByTagName("note");
			// Only the first note counts; a note with empty text still produces a NoteBean whose
			// content is never set.
			if (nlNote.getLength() > 0) {
				elNote = (Element) nlNote.item(0);
				NoteBean noteBean = new NoteBean();
				if (!elNote.getTextContent().equals("")) {
					String note = elNote.getTextContent();
					noteBean.setContent(note);
				}
				clipResourceBean.setNoteBean(noteBean);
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
				clipResourceBean.setCustomerBean(customerBean);
			}

			// Pack
			nlPack = elResource.getElementsByTagName("pack");
			ArrayList<PackBean> packList = new ArrayList<PackBean>();
			// Packs are matched at any depth under resource and visited in document order.
			for (int i = 0; i < nlPack.getLength(); i++) {
				PackBean packBean = new PackBean();
				elPack = (Element) nlPack.item(i);
				// Pack name
				String packName = elPack.getAttribute("name");
				// A missing attribute comes back from getAttribute as an empty string, so it is
				// treated the same as an empty one.
				if (!packName.equals("")) {
					packBean.setName(packName);
				}
				// Pack title
				String packTitle = elPack.getAttribute("title");
				if (!packTitle.equals("")) {
					packBean.setTitle(packTitle);
				}
				// Pack promote
				String packPromote = elPack.getAttribute("promote");
				if (!packPromote.equals("")) {
					packBean.setPromote(packPromote);
				}

				// Clip
				nlClip = elPack.getElementsByTagName("clip");
				ArrayList<ClipBean> clipList = new ArrayList<ClipBean>();
				// Clips are gathered from anywhere inside this pack's subtree, in document order.
				for (int j = 0; j < nlClip.getLength(); j++) {
					elClip = (Element) nlClip.item(j);
					ClipBean clipBean = new ClipBean();
					// Clip title
					String clipTitle = elClip.getAttribute("title");
					if (!clipTitle.equals("")) {
						clipBean.setTitle(clipTitle);
					}
					// Clip thumb
					String clipThumb = elClip.getAttribute("thumb");
					if (!clipThumb.equals("")) {
						clipBean.setThumb(clipThumb);
					}
					// Clip width
					String clipWidth = elClip.getAttribute("width");
					if (!clipWidth.equals("")) {
						clipBean.setWidth(clipWidth);
					}
					// Clip height
					String clipHeight = elClip.getAttribute("height");
					if (!clipHeight.equals("")) {
						clipBean.setHeight(clipHeight);
					}
					// Clip svgfile
					String clipSvgfile = elClip.getAttribute("svgfile");
					// The svgfile value is stored as given; no file lookup happens here.
					if (!clipSvgfile.equals("")) {
						clipBean.setSvgfile(clipSvgfile);
					}
					// Clip attachable
					String clipAttachable = elClip.getAttribute("attachable");
					if (!clipAttachable.equals("")) {
						// Only "true", ignoring case, gives true; any other non-empty text such as
						// "1" gives false.
						clipBean.setAttachable(Boolean
								.parseBoolean(clipAttachable));
					}
					// Clip content
					if (!elClip.getTextContent().equals("")) {
						// Whitespace-only text passes the earlier check and ends up as an empty
						// string after trimming; nested child text is concatenated into it.
						String clip = elClip.getTextContent().trim();
						clipBean.setContent(clip);
					}
					clipList.add(clipBean);
				}

				// Packs without clips skip the setter, leaving the bean's initial list.
				if (clipList.size() > 0) {
					packBean.setClipList(clipList);
				}

				packList.add(packBean);
			}

			if (packList.size() > 0) {
				clipResourceBean.setPackList(packList);
			}

			Log.d("debug",
					"================= clip resource parser finish =================");
		} catch (Exception e) {
			// Every exception type lands here, including the NullPointerException from a missing
			// resource element.
			Log.d("error",
					"getClipResourceBean error: " + e.getMessage());
			Toast.makeText(context, "解析clip清單錯誤",
					Toast.LENGTH_LONG).show();
			clipResourceBean = null;
		}
		return clipResourceBean;
	}
}
