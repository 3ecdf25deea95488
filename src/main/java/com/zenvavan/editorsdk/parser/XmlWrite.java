/*
 * Serializes an in-memory template tree, rooted at a TempletBean, into an XML string using
 * Android's XmlPull serializer. writeTempletXml creates the serializer over a StringWriter and
 * hands the whole element tree to setXmlFormatValue. It then cuts the XML declaration off the
 * output. setXmlFormatValue writes the templet root with its resource section of packs and
 * settings, then pagedefault, pagestyle and ebook, and passes both page lists to writePage, which
 * emits each page with its text, clip, picframe and image children. All three methods share one
 * serializer passed down as an argument, and each catches its own exceptions, logs them and
 * carries on rather than propagating them.
 */
package com.zenvavan.editorsdk.parser;

import android.util.Log;
import android.util.Xml;

import com.zenvavan.editorsdk.bean.xml.template.BackgroundBean;
import com.zenvavan.editorsdk.bean.xml.template.Clip1Bean;
import com.zenvavan.editorsdk.bean.xml.template.ClipBean;
import com.zenvavan.editorsdk.bean.xml.template.FrameBean;
import com.zenvavan.editorsdk.bean.xml.template.ImageBean;
import com.zenvavan.editorsdk.bean.xml.template.PackBean;
import com.zenvavan.editorsdk.bean.xml.template.PageBean;
import com.zenvavan.editorsdk.bean.xml.template.PhotohereBean;
import com.zenvavan.editorsdk.bean.xml.template.PicframeBean;
import com.zenvavan.editorsdk.bean.xml.template.SettingBean;
import com.zenvavan.editorsdk.bean.xml.template.TempletBean;
import com.zenvavan.editorsdk.bean.xml.template.TextBean;
import com.zenvavan.editorsdk.bean.xml.template.TextsizeBean;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * 编辑的过程转化为xml
 */
public class XmlWrite {
    /**
     * xml写入技术
     *
     * @param tempbean
     * @return
     */
    public static String writeTempletXml(TempletBean tempbean) {
        // Exceptions from serializer setup, endDocument or the substring step in this method land
        // in the catch below, which logs them and falls through to return null, so callers must
        // handle a null result; errors raised inside setXmlFormatValue never reach this catch.
        try {
            // The serializer writes into this in-memory buffer, so the finished markup is read
            // back from it with toString once endDocument has run.
            StringWriter xmlSW = new StringWriter();
            XmlSerializer xmlSerializer = Xml.newSerializer();
            xmlSerializer.setOutput(xmlSW);
            // Passing true for standalone makes the serializer emit an XML declaration with
            // encoding and standalone markers; the return statement removes everything up to and
            // including the first "?>", so output starting with that declaration followed by
            // <templet ...> comes back starting at <templet.
            xmlSerializer.startDocument("UTF-8", true);
            //生成格式化xml
            setXmlFormatValue(xmlSerializer, tempbean);
            // endDocument closes any start tags still open and flushes to the StringWriter; it
            // runs even when setXmlFormatValue failed part way, because that method swallows its
            // own errors, so the returned string can be a partial document.
            xmlSerializer.endDocument();
            //去掉xml上的的头文件
            String result = xmlSW.toString();
            //最后读取xml头部，最后面的?>直接的字符串，因为这个东西是不需要的
			return xmlSW.toString().substring(result.indexOf("?>") + 2, xmlSW.toString().length());
        } catch (Exception e) {
            // Only the exception message is logged, under the "debug" tag; the stack trace is
            // dropped and control falls to the final return of null.
            Log.d("debug", "writeTempletXml error: " + e.getMessage());
        }
        return null;
    }

    /**
     * 设置xml格式方法
     */
    @SuppressWarnings("deprecation")
    private static void setXmlFormatValue(XmlSerializer xmlOperation,
                                          TempletBean tempbean) {
        // Writes the tree in a fixed order: templet, then resource holding packs and setting, then
        // pagedefault, pagestyle and ebook, closing templet last. The XmlPull serializer accepts
        // attributes only right after startTag, before any child tag or text, so every element
        // below writes all its attributes first and its children or text afterwards.
        try {
            // Every element in this file is written with an empty namespace string, so no prefixes
            // or namespace declarations appear in the output.
            xmlOperation.startTag("", "templet");
            // templet参数相关
            if (tempbean.getVid() != null)
                xmlOperation.attribute("", "vid", tempbean.getVid());
            if (tempbean.getProduct() != null)
                xmlOperation.attribute("", "product", tempbean.getProduct());
            if (tempbean.getTitle() != null)
                xmlOperation.attribute("", "title", tempbean.getTitle());
            if (tempbean.getPdfhint() != null)
                xmlOperation.attribute("", "pdfhint", tempbean.getPdfhint());
            if (tempbean.getSharetitle() != null)
                xmlOperation.attribute("", "sharetitle",
                        tempbean.getSharetitle());
            // resource相关
            xmlOperation.startTag("", "resource");
            // getResourceBean is dereferenced without a null check, here and again for the
            // settings, so the TempletBean must carry a resource bean; otherwise the exception is
            // caught at the bottom of this method and nothing after the resource start tag is
            // written.
            ArrayList<PackBean> packlist = tempbean.getResourceBean()
                    .getPackList();
            if (packlist != null) {
                // Each PackBean becomes one pack element holding its backgrounds, then clips, then
                // frames, in list order; a null list is skipped and an empty list yields no
                // children of that kind.
                for (int i = 0; i < packlist.size(); i++) {
                    xmlOperation.startTag("", "pack");
                    // name and title must be written here, before the first background child
                    // starts, because the serializer accepts attributes only while the pack start
                    // tag is still open.
                    if (packlist.get(i).getName() != null)
                        xmlOperation.attribute("", "name", packlist.get(i)
                                .getName());
                    if (packlist.get(i).getTitle() != null)
                        xmlOperation.attribute("", "title", packlist.get(i)
                                .getTitle());
                    // background
                    ArrayList<BackgroundBean> bgList = packlist.get(i)
                            .getBackgroundList();
                    if (bgList != null) {
                        // A background carries its descriptive fields as attributes and its
                        // content as trimmed element text, which is written last because text
                        // closes the start tag.
                        for (int j = 0; j < bgList.size(); j++) {
                            xmlOperation.startTag("", "background");
                            if (bgList.get(j).getTitle() != null)
                                xmlOperation.attribute("", "title", bgList
                                        .get(j).getTitle());
                            if (bgList.get(j).getThumb() != null)
                                xmlOperation.attribute("", "thumb", bgList
                                        .get(j).getThumb());
                            if (bgList.get(j).getWidth() != null)
                                xmlOperation.attribute("", "width", bgList
                                        .get(j).getWidth());
                            if (bgList.get(j).getHeight() != null)
                                xmlOperation.attribute("", "height", bgList
                                        .get(j).getHeight());
                            // attachable has no null check and is written for every background,
                            // converted with String.valueOf.
                            xmlOperation.attribute("", "attachable",
                                    String.valueOf(bgList.get(j)
                                            .isAttachable()));
                            if (bgList.get(j).getContent() != null)
                                xmlOperation.text(bgList.get(j).getContent()
                                        .trim());
                            xmlOperation.endTag("", "background");
                        }
                    }
                    // clip
                    ArrayList<Clip1Bean> clipList = packlist.get(i)
                            .getClip1List();
                    if (clipList != null) {
                        // Pack-level clips come from Clip1Bean and share the clip tag name with
                        // the page-level clips written in writePage, but carry a different
                        // attribute set: svgfile and attachable here, placement and transform
                        // values there.
                        for (int k = 0; k < clipList.size(); k++) {
                            xmlOperation.startTag("", "clip");
                            if (clipList.get(k).getTitle() != null)
                                xmlOperation.attribute("", "title",
                                        clipList.get(k).getTitle());
                            if (clipList.get(k).getWidth() != null)
                                xmlOperation.attribute("", "width",
                                        clipList.get(k).getWidth());
                            if (clipList.get(k).getHeight() != null)
                                xmlOperation.attribute("", "height",
                                        clipList.get(k).getHeight());
                            if (clipList.get(k).getSvgfile() != null)
                                xmlOperation.attribute("", "svgfile", clipList
                                        .get(k).getSvgfile());
                            // As with backgrounds, attachable is always written and the optional
                            // content follows as trimmed text after all attributes.
                            xmlOperation.attribute("", "attachable",
                                    String.valueOf(clipList.get(k)
                                            .isAttachable()));
                            if (clipList.get(k).getContent() != null)
                                xmlOperation.text(clipList.get(k).getContent()
                                        .trim());
                            xmlOperation.endTag("", "clip");
                        }
                    }
                    // frame
                    ArrayList<FrameBean> frameList = packlist.get(i)
                            .getFrameList();
                    if (frameList != null) {
                        // Frames write only attributes and never text, so each frame element is
                        // empty; title, width, height, mask and ab are each left out when null.
                        for (int l = 0; l < frameList.size(); l++) {
                            xmlOperation.startTag("", "frame");
                            if (frameList.get(l).getTitle() != null)
                                xmlOperation.attribute("", "title", frameList
                                        .get(l).getTitle());
                            if (frameList.get(l).getWidth() != null)
                                xmlOperation.attribute("", "width", frameList
                                        .get(l).getWidth());
                            if (frameList.get(l).getHeight() != null)
                                xmlOperation.attribute("", "height", frameList
                                        .get(l).getHeight());
                            if (frameList.get(l).getMask() != null)
                                xmlOperation.attribute("", "mask", frameList
                                        .get(l).getMask());
                            if (frameList.get(l).getAb() != null)
                                xmlOperation.attribute("", "ab", frameList.get(
                                        l).getAb());
                            xmlOperation.endTag("", "frame");
                        }
                    }

                    // The pack closes only after its three child lists, keeping backgrounds, clips
                    // and frames nested inside it.
                    xmlOperation.endTag("", "pack");
                }
            }
            // setting
            SettingBean settingBean = tempbean.getResourceBean()
                    .getSettingBean();
            // The setting element appears only when a SettingBean exists, and then holds photohere
            // and textsize in that order, each only if its own bean is non-null; a setting bean
            // with neither yields an empty setting element.
            if (settingBean != null) {
                xmlOperation.startTag("", "setting");
                PhotohereBean photoherebean = settingBean.getPhotohereBean();
                if (photoherebean != null) {
                    // photohere takes width and height as attributes and its trimmed content as
                    // element text after them.
                    xmlOperation.startTag("", "photohere");
                    if (photoherebean.getWidth() != null)
                        xmlOperation
                                .attribute("", "width",
                                        photoherebean.getWidth());
                    if (photoherebean.getHeight() != null)
                        xmlOperation.attribute("", "height",
                                photoherebean.getHeight());
                    if (photoherebean.getContent() != null)
                        xmlOperation.text(photoherebean.getContent().trim());
                    xmlOperation.endTag("", "photohere");
                }
                TextsizeBean textsizeBean = settingBean.getTextsizeBean();
                if (textsizeBean != null) {
                    // textsize holds only attributes, the font-size and border-size fields plus
                    // maxtextunit, each skipped when null, so the element itself is always empty.
                    xmlOperation.startTag("", "textsize");
                    if (textsizeBean.getDefaultfontsize() != null)
                        xmlOperation.attribute("", "defaultfontsize",
                                textsizeBean.getDefaultfontsize());
                    if (textsizeBean.getMinfontsize() != null)
                        xmlOperation.attribute("", "minfontsize",
                                textsizeBean.getMinfontsize());
                    if (textsizeBean.getMaxfontsize() != null)
                        xmlOperation.attribute("", "maxfontsize",
                                textsizeBean.getMaxfontsize());
                    if (textsizeBean.getFontsizesector() != null)
                        xmlOperation.attribute("", "fontsizesector",
                                textsizeBean.getFontsizesector());
                    if (textsizeBean.getDefaultbordersize() != null)
                        xmlOperation.attribute("", "defaultbordersize",
                                textsizeBean.getDefaultbordersize());
                    if (textsizeBean.getMinbordersize() != null)
                        xmlOperation.attribute("", "minbordersize",
                                textsizeBean.getMinbordersize());
                    if (textsizeBean.getBordersizesector() != null)
                        xmlOperation.attribute("", "bordersizesector",
                                textsizeBean.getBordersizesector());
                    if (textsizeBean.getMaxtextunit() != null)
                        xmlOperation.attribute("", "maxtextunit",
                                textsizeBean.getMaxtextunit());
                    xmlOperation.endTag("", "textsize");
                }
                xmlOperation.endTag("", "setting");
            }

            // resource closes after packs and setting, so pagedefault becomes a sibling of
            // resource under templet rather than a child of it.
            xmlOperation.endTag("", "resource");

            // pagedefault
            xmlOperation.startTag("", "pagedefault");

            // getPageDefaultBean is called repeatedly without a null check, so a missing
            // page-default bean ends the method here through the catch below; maxpages and
            // minpages are null-checked and then converted with String.valueOf.
            if (tempbean.getPageDefaultBean().getMaxPages() != null)
                xmlOperation.attribute("", "maxpages",
                        String.valueOf(tempbean.getPageDefaultBean()
                                .getMaxPages()));
            if (tempbean.getPageDefaultBean().getMinPages() != null)
                xmlOperation.attribute("", "minpages",
                        String.valueOf(tempbean.getPageDefaultBean()
                                .getMinPages()));
            // From here most page-default attributes have no null check: thumbw, thumbh,
            // defaultpagew, defaultpageh and thickrate are passed straight through, while
            // defaultbgcolor, pageatonce, bleed and defaultmask go through String.valueOf.
            xmlOperation.attribute("", "thumbw", tempbean.getPageDefaultBean()
                    .getThumBw());
            xmlOperation.attribute("", "thumbh", tempbean.getPageDefaultBean()
                    .getThumBh());
            xmlOperation.attribute("", "defaultpagew", tempbean
                    .getPageDefaultBean().getDefaultPageW());
            xmlOperation.attribute("", "defaultpageh", tempbean
                    .getPageDefaultBean().getDefaultPageH());
            xmlOperation.attribute("", "defaultbgcolor",
                    String.valueOf(tempbean.getPageDefaultBean()
                            .getDefaultBgColor()));
            xmlOperation.attribute("", "pageatonce",
                    String.valueOf(tempbean.getPageDefaultBean()
                            .getPageAtOnce()));
            xmlOperation.attribute("", "thickrate", tempbean
                    .getPageDefaultBean().getThickRate());
            xmlOperation.attribute("", "bleed",
                    String.valueOf(tempbean.getPageDefaultBean().getBleed()));
            xmlOperation.attribute("", "defaultmask", String.valueOf(tempbean
                    .getPageDefaultBean().getDefaultMask()));
            // defaultmaskimg is the only optional attribute in this run and is left out when null.
            if (tempbean.getPageDefaultBean().getDefaultMaskImg() != null)
                xmlOperation.attribute("", "defaultmaskimg", tempbean
                        .getPageDefaultBean().getDefaultMaskImg());

            // butterfly has no null check and is always written, converted with String.valueOf.
            xmlOperation
                    .attribute(
                            "",
                            "butterfly",
                            String.valueOf(tempbean.getPageDefaultBean()
                                    .isButterFly()));
            // allowdoubleediting and ebookw are optional; ebookw is converted with String.valueOf
            // after its null check.
            if (tempbean.getPageDefaultBean().getAllowDoubleediting() != null)
                xmlOperation.attribute("", "allowdoubleediting", tempbean
                        .getPageDefaultBean().getAllowDoubleediting());
            if (tempbean.getPageDefaultBean().geteBookW() != null) {
                xmlOperation.attribute("", "ebookw",
                        String.valueOf(tempbean.getPageDefaultBean().geteBookW()));
            }
            // thumbindex is the last attribute and must come before writePage, since the first
            // page child closes the pagedefault start tag.
            xmlOperation.attribute("", "thumbindex",
                    String.valueOf(tempbean.getPageDefaultBean().getThumbindex()));
            // writePage writes nothing when the list is null, which leaves an empty pagedefault
            // element carrying only its attributes.
            writePage(xmlOperation, tempbean.getPageDefaultBean().getPageList());
            xmlOperation.endTag("", "pagedefault");

            // pagestyle
            xmlOperation.startTag("", "pagestyle");
            // pagestyle pages use exactly the same writePage format as the default pages; the
            // pagestyle element has no attributes of its own, and getPageStyleBean must not return
            // null.
            writePage(xmlOperation, tempbean.getPageStyleBean().getPageList());
            xmlOperation.endTag("", "pagestyle");

            // ebook
            xmlOperation.startTag("", "ebook");
            // Every ebook attribute is optional and converted with String.valueOf, each left out
            // when its getter returns null, so an ebook bean with all fields null still produces
            // an empty ebook element; getEbookBean itself must not return null.
            if (tempbean.getEbookBean().isEbookable() != null)
                xmlOperation.attribute("", "ebookable", String.valueOf(tempbean.getEbookBean().isEbookable()));
            if (tempbean.getEbookBean().getEbookcroparea() != null)
                xmlOperation.attribute("", "ebookcroparea", String.valueOf(tempbean.getEbookBean().getEbookcroparea()));
            if (tempbean.getEbookBean().getEbookpageorder() != null)
                xmlOperation.attribute("", "ebookpageorder", String.valueOf(tempbean.getEbookBean().getEbookpageorder()));
            if (tempbean.getEbookBean().getEbookwidth() != null)
                xmlOperation.attribute("", "ebookwidth", String.valueOf(tempbean.getEbookBean().getEbookwidth()));
            if (tempbean.getEbookBean().getEbookheight() != null)
                xmlOperation.attribute("", "ebookheight", String.valueOf(tempbean.getEbookBean().getEbookheight()));
            if (tempbean.getEbookBean().isHardcover() != null)
                xmlOperation.attribute("", "hardcover", String.valueOf(tempbean.getEbookBean().isHardcover()));
            xmlOperation.endTag("", "ebook");

            // Closing templet finishes the root; writeTempletXml then calls endDocument.
            xmlOperation.endTag("", "templet");
        } catch (Exception e) {
            // The exception is logged without its message or stack trace and is not rethrown, so
            // writeTempletXml cannot tell a partial document from a complete one.
            Log.d("debug", "setXmlFormatValue error: ");
        }
    }

    /**
     * 写pageDefault,pageStyle
     *
     * @param xmlOperation
     * @param pageList
     */
    private static void writePage(XmlSerializer xmlOperation,
                                  ArrayList<PageBean> pageList) {
        // Writes one page element per PageBean, in list order, inside whichever element the caller
        // has open, pagedefault or pagestyle. Each page writes its own attributes, then its text,
        // clip, picframe and image children in that fixed order. A null list writes nothing; an
        // exception stops the loop, is logged with its message, and leaves the remaining pages
        // unwritten while the caller continues.
        if (pageList != null) {
            try {
                for (int i = 0; i < pageList.size(); i++) {
                    xmlOperation.startTag("", "page");
                    // The string attributes from type through bgcolor are left out when null; the
                    // ones that follow, bgalpha through iscover, are always written.
                    if (pageList.get(i).getType() != null)
                        xmlOperation.attribute("", "type", pageList.get(i)
                                .getType());
                    if (pageList.get(i).getId() != null)
                        xmlOperation.attribute("", "id", pageList.get(i)
                                .getId());
                    if (pageList.get(i).getP() != null)
                        xmlOperation.attribute("", "p", pageList.get(i).getP());
                    if (pageList.get(i).getPp() != null)
                        xmlOperation.attribute("", "pp", pageList.get(i)
                                .getPp());
                    if (pageList.get(i).getW() != null)
                        xmlOperation.attribute("", "w", pageList.get(i).getW());
                    if (pageList.get(i).getH() != null)
                        xmlOperation.attribute("", "h", pageList.get(i).getH());
                    if (pageList.get(i).getMask() != null)
                        xmlOperation.attribute("", "mask", pageList.get(i)
                                .getMask());
                    if (pageList.get(i).getBackground() != null)
                        xmlOperation.attribute("", "background", pageList
                                .get(i).getBackground());
                    if (pageList.get(i).getBgColor() != null)
                        xmlOperation.attribute("", "bgcolor", pageList.get(i)
                                .getBgColor());
                    // bgalpha, bgposx and bgposy are passed without conversion, while bgscalex,
                    // bgscaley, editable and iscover go through String.valueOf.
                    xmlOperation.attribute("", "bgalpha", pageList.get(i)
                            .getBgAlpha());
                    xmlOperation.attribute("", "bgposx", pageList.get(i)
                            .getBgposX());
                    xmlOperation.attribute("", "bgposy", pageList.get(i)
                            .getBgposY());
                    xmlOperation.attribute("", "bgscalex",
                            String.valueOf(pageList.get(i).getBgscaleX()));
                    xmlOperation.attribute("", "bgscaley",
                            String.valueOf(pageList.get(i).getBgscaleY()));
                    xmlOperation.attribute("",
                            "editable",
                            String.valueOf(pageList.get(i).isEditable()));
                    xmlOperation.attribute("", "iscover",
                            String.valueOf(pageList.get(i).isCover()));
                    // covertype, thumbnail, ditch and backside are optional; ditch and backside
                    // are converted with String.valueOf after their null checks.
                    if (pageList.get(i).getCoverType() != null)
                        xmlOperation.attribute("", "covertype", pageList.get(i)
                                .getCoverType());
                    if (pageList.get(i).getThumbnail() != null)
                        xmlOperation.attribute("", "thumbnail",
                                pageList.get(i).getThumbnail());
                    if (pageList.get(i).getDitch() != null)
                        xmlOperation.attribute("",
                                "ditch",
                                String.valueOf(pageList.get(i)
                                        .getDitch()));
                    if (pageList.get(i).getBackside() != null)
                        xmlOperation.attribute("", "backside",
                                String.valueOf(pageList.get(i).getBackside()));

                    // text
                    ArrayList<TextBean> textList = pageList.get(i)
                            .getTextList();
                    // Text elements carry everything as attributes, content included, and never
                    // write element text, unlike backgrounds and picframes.
                    if (textList != null) {
                        for (int j = 0; j < textList.size(); j++) {
                            xmlOperation.startTag("", "text");
                            if (textList.get(j).getId() != null)
                                xmlOperation.attribute("", "id", textList
                                        .get(j).getId());
                            if (textList.get(j).getFont() != null)
                                xmlOperation.attribute("", "font",
                                        textList.get(j).getFont());
                            if (textList.get(j).getContent() != null)
                                xmlOperation.attribute("", "content", textList
                                        .get(j).getContent());
                            if (textList.get(j).getColor() != null)
                                xmlOperation.attribute("", "color", textList
                                        .get(j).getColor());
                            // size is always written, while width and height below are written
                            // only when non-zero, so a text with width 0 and height 40 gets a
                            // height attribute of 40 and no width attribute.
                            xmlOperation.attribute("", "size",
                                    String.valueOf(textList.get(j).getSize()));
                            if (textList.get(j).getAlign() != null)
                                xmlOperation.attribute("", "align", textList
                                        .get(j).getAlign());
                            if (textList.get(j).getWidth() != 0)
                                xmlOperation.attribute("", "width",
                                        String.valueOf(textList.get(j).getWidth()));
                            if (textList.get(j).getHeight() != 0)
                                xmlOperation.attribute("", "height",
                                        String.valueOf(textList.get(j).getHeight()));
                            // Position x and y, rotation r and scales sx and sy are always written
                            // through String.valueOf; z is passed straight through.
                            xmlOperation.attribute("", "x",
                                    String.valueOf(textList.get(j).getX()));
                            xmlOperation.attribute("", "y",
                                    String.valueOf(textList.get(j).getY()));
                            xmlOperation.attribute("", "z", textList.get(j)
                                    .getZ());
                            xmlOperation.attribute("", "r",
                                    String.valueOf(textList.get(j).getR()));
                            xmlOperation.attribute("", "sx",
                                    String.valueOf(textList.get(j).getSx()));
                            xmlOperation.attribute("", "sy",
                                    String.valueOf(textList.get(j).getSy()));
                            // Stroke settings are always written: usestroke and strokewidth
                            // converted with String.valueOf, strokecolor passed as is.
                            xmlOperation.attribute("", "usestroke", String
                                    .valueOf(textList.get(j).isUsestroke()));
                            xmlOperation.attribute("", "strokewidth", String
                                    .valueOf(textList.get(j).getStrokewidth()));
                            xmlOperation.attribute("", "strokecolor",
                                    textList.get(j).getStrokecolor());
                            xmlOperation.attribute("", "move",
                                    String.valueOf(textList.get(j).isMove()));
                            xmlOperation.attribute("", "rotate", String
                                    .valueOf(textList.get(j).isRotate()));
                            xmlOperation
                                    .attribute("", "scale", String
                                            .valueOf(textList.get(j).isScale()));
                            // styleskip is written only when it is true, so in the output its
                            // value is always "true" and an absent attribute stands for false.
                            if (textList.get(j).isStyleskip())
                                xmlOperation
                                        .attribute("", "styleskip", String
                                                .valueOf(textList.get(j)
                                                        .isStyleskip()));
                            // scalepoint is null-checked here, unlike in page-level clips, where
                            // it is always written.
                            if (textList.get(j).getScalepoint() != null)
                                xmlOperation.attribute("", "scalepoint",
                                        String.valueOf(textList.get(j).getScalepoint()));
                            // beforeediting follows the same rule as styleskip: present and "true"
                            // only when set, absent otherwise.
                            if (textList.get(j).isBeforeediting())
                                xmlOperation.attribute("", "beforeediting",
                                        String.valueOf(textList.get(j).isBeforeediting()));
                            xmlOperation
                                    .attribute("", "changefont", String
                                            .valueOf(textList.get(j)
                                                    .isChangefont()));
                            xmlOperation
                                    .attribute("", "changesize", String
                                            .valueOf(textList.get(j)
                                                    .isChangesize()));
                            // equals is called on the value returned by getIsvertical, so that
                            // value must not be null; an empty string leaves the attribute out and
                            // any other value is written as is.
                            if (!textList.get(j).getIsvertical().equals("")) {
                                xmlOperation.attribute("", "isvertical", textList.get(j).getIsvertical());
                            }
                            xmlOperation.endTag("", "text");
                        }

                    }

                    // clip
                    ArrayList<ClipBean> clipList = pageList.get(i).getClipList();
                    if (clipList != null) {
                        for (int k = 0; k < clipList.size(); k++) {
                            // A page-level clip places a clip resource on the page: id and clip
                            // are optional, while position, transform and the move, rotate and
                            // scale flags are always written.
                            xmlOperation.startTag("", "clip");
                            if (clipList.get(k).getId() != null)
                                xmlOperation.attribute("", "id",
                                        clipList.get(k).getId());
                            if (clipList.get(k).getClip() != null)
                                xmlOperation.attribute("", "clip",
                                        clipList.get(k).getClip());
                            xmlOperation.attribute("", "x",
                                    String.valueOf(clipList.get(k).getX()));
                            xmlOperation.attribute("", "y",
                                    String.valueOf(clipList.get(k).getY()));
                            xmlOperation.attribute("", "z", clipList.get(k)
                                    .getZ());
                            xmlOperation.attribute("", "r",
                                    String.valueOf(clipList.get(k).getR()));
                            xmlOperation.attribute("", "sx",
                                    String.valueOf(clipList.get(k).getSx()));
                            xmlOperation.attribute("", "sy",
                                    String.valueOf(clipList.get(k).getSy()));
                            xmlOperation.attribute("", "move",
                                    String.valueOf(clipList.get(k).isMove()));
                            xmlOperation.attribute("",
                                    "rotate",
                                    String.valueOf(clipList.get(k)
                                            .isRotate()));
                            xmlOperation.attribute("", "scale",
                                    String.valueOf(clipList.get(k).isScale()));
                            // width and height are left out when zero, the same rule as for text
                            // elements.
                            if (clipList.get(k).getWidth() != 0)
                                xmlOperation.attribute("", "width",
                                        String.valueOf(clipList.get(k).getWidth()));
                            if (clipList.get(k).getHeight() != 0)
                                xmlOperation.attribute("", "height",
                                        String.valueOf(clipList.get(k).getHeight()));
                            // printable and zoom are always written, zoom without conversion.
                            xmlOperation.attribute("", "printable",
                                    String.valueOf(clipList.get(k).isPrintable()));
                            xmlOperation.attribute("", "zoom",
                                    clipList.get(k).getZoom());
                            if (clipList.get(k).isStyleskip())
                                xmlOperation
                                        .attribute("", "styleskip", String
                                                .valueOf(clipList.get(k)
                                                        .isStyleskip()));
                            // scalepoint has no null check here and is passed straight through,
                            // unlike in text elements.
                            xmlOperation.attribute("", "scalepoint",
                                    clipList.get(k).getScalepoint());
                            // alwaystop and alwaysbottom, like styleskip, appear only when true
                            // and then always carry "true".
                            if (clipList.get(k).isAlwaystop())
                                xmlOperation.attribute("", "alwaystop",
                                        String.valueOf(clipList.get(k).isAlwaystop()));
                            if (clipList.get(k).isAlwaysbottom())
                                xmlOperation.attribute("", "alwaysbottom",
                                        String.valueOf(clipList.get(k).isAlwaysbottom()));
                            xmlOperation.endTag("", "clip");
                        }
                    }

                    // picframe
                    ArrayList<PicframeBean> picframeList = pageList.get(i)
                            .getPicframeList();
                    if (picframeList != null) {
                        for (int l = 0; l < picframeList.size(); l++) {
                            // A picframe writes its id, frame and placement as attributes; it uses
                            // a single scale s rather than the sx and sy pair of text and clip
                            // elements.
                            xmlOperation.startTag("", "picframe");
                            if (picframeList.get(l).getId() != null)
                                xmlOperation.attribute("", "id", picframeList
                                        .get(l).getId());
                            if (picframeList.get(l).getFrame() != null)
                                xmlOperation.attribute("", "frame", picframeList
                                        .get(l).getFrame());
                            xmlOperation.attribute("", "x",
                                    String.valueOf(picframeList.get(l).getX()));
                            xmlOperation.attribute("", "y",
                                    String.valueOf(picframeList.get(l).getY()));
                            xmlOperation.attribute("", "z", picframeList.get(l)
                                    .getZ());
                            xmlOperation.attribute("", "r",
                                    String.valueOf(picframeList.get(l).getR()));
                            xmlOperation.attribute("", "s",
                                    String.valueOf(picframeList.get(l).getS()));
                            xmlOperation.attribute("", "move",
                                    String.valueOf(picframeList.get(l).isMove()));
                            xmlOperation.attribute("", "rotate", String
                                    .valueOf(picframeList.get(l).isRotate()));
                            xmlOperation.attribute("", "scale",
                                    String.valueOf(picframeList.get(l).isScale()));
                            if (picframeList.get(l).isStyleskip())
                                xmlOperation
                                        .attribute("", "styleskip", String
                                                .valueOf(picframeList.get(l)
                                                        .isStyleskip()));
                            // Everything about the placed picture, path, imagex, imagey,
                            // imagerotate, psx and psy, is written only when content is non-null;
                            // a picframe with null content gets only its placement attributes and
                            // no element text.
                            if (picframeList.get(l).getContent() != null) {
                                if (picframeList.get(l).getPath() != null)
                                    xmlOperation.attribute("",
                                            "path",
                                            String.valueOf(picframeList.get(l)
                                                    .getPath()));
                                if (picframeList.get(l).getImageX() != null)
                                    xmlOperation.attribute("", "imagex",
                                            String.valueOf(picframeList.get(l).getImageX()));
                                if (picframeList.get(l).getImageY() != null)
                                    xmlOperation.attribute("", "imagey",
                                            String.valueOf(picframeList.get(l).getImageY()));
                                // Once content exists, imagerotate, psx and psy are written
                                // unconditionally, whereas path, imagex and imagey still need
                                // their own null checks.
                                xmlOperation.attribute(
                                        "",
                                        "imagerotate",
                                        String.valueOf(picframeList.get(l)
                                                .getImagerotate()));
                                xmlOperation.attribute("",
                                        "psx",
                                        String.valueOf(picframeList.get(l)
                                                .getPsx()));
                                xmlOperation.attribute("",
                                        "psy",
                                        String.valueOf(picframeList.get(l)
                                                .getPsy()));
                                // The trimmed content goes last, as element text, because no
                                // attribute may be added after text has closed the start tag.
                                xmlOperation.text(picframeList.get(l)
                                        .getContent().trim());
                            }
                            xmlOperation.endTag("", "picframe");
                        }
                    }

                    // image
                    ArrayList<ImageBean> imagelist = pageList.get(i)
                            .getImageList();
                    if (imagelist != null) {
                        for (int m = 0; m < imagelist.size(); m++) {
                            // Images write id and clip only when non-null and every other
                            // attribute unconditionally; unlike text and clip elements, width and
                            // height are written even when zero.
                            xmlOperation.startTag("", "image");
                            if (imagelist.get(m).getId() != null)
                                xmlOperation.attribute("", "id", imagelist.get(
                                        m).getId());
                            if (imagelist.get(m).getClip() != null)
                                xmlOperation.attribute("", "clip", imagelist
                                        .get(m).getClip());
                            xmlOperation
                                    .attribute("", "x",
                                            String.valueOf(imagelist
                                                    .get(m).getX()));
                            xmlOperation
                                    .attribute("", "y",
                                            String.valueOf(imagelist
                                                    .get(m).getY()));
                            xmlOperation.attribute("", "z", imagelist.get(m)
                                    .getZ());
                            xmlOperation.attribute("", "sx",
                                    String.valueOf(imagelist.get(m).getSx()));
                            xmlOperation.attribute("", "sy",
                                    String.valueOf(imagelist.get(m).getSy()));
                            xmlOperation.attribute("",
                                    "move",
                                    String.valueOf(imagelist.get(m)
                                            .isMove()));
                            xmlOperation.attribute("", "rotate",
                                    String.valueOf(imagelist.get(m)
                                            .isRotate()));
                            xmlOperation.attribute("",
                                    "scale",
                                    String.valueOf(imagelist.get(m)
                                            .isScale()));
                            if (imagelist.get(m).isStyleskip())
                                xmlOperation
                                        .attribute("", "styleskip", String
                                                .valueOf(imagelist.get(m)
                                                        .isStyleskip()));
                            // zoom is passed through unconverted; printable, width and height use
                            // String.valueOf.
                            xmlOperation.attribute("", "zoom", imagelist
                                    .get(m).getZoom());
                            xmlOperation
                                    .attribute("", "printable", String
                                            .valueOf(imagelist.get(m)
                                                    .isPrintable()));
                            xmlOperation.attribute("", "width",
                                    String.valueOf(imagelist.get(m)
                                            .getWidth()));
                            xmlOperation.attribute("", "height",
                                    String.valueOf(imagelist.get(m)
                                            .getHeight()));
                            xmlOperation.endTag("", "image");
                        }
                    }
                    // The page closes only after all four child lists, so every text, clip,
                    // picframe and image stays nested inside its page.
                    xmlOperation.endTag("", "page");
                }
            } catch (Exception e) {
                // Only this method's loop is abandoned; because the exception is not rethrown,
                // setXmlFormatValue goes on to close pagedefault or pagestyle and write the rest
                // of the document.
                Log.d("error", "writePage error: " + e.getMessage());
            }
        }
    }
}
