/*
 * Robolectric tests that feed XML strings to the editor SDK parsers and check the beans they
 * return. One template bean is changed in place by BeforeEditorUtil, written out by XmlWrite and
 * parsed again, so parser and writer are checked against each other. A calendar template is built
 * from 24 month pages and reordered from a start month. The remaining tests check the zoomed
 * resource URLs from TemplateUtil, touch handling on an empty PicframeView and a crop to a ratio
 * under a German default locale.
 */
package com.zenvavan.editorsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zenvavan.editorsdk.bean.xml.font.FontsBean;
import com.zenvavan.editorsdk.bean.xml.resource.background.BackgroundResourceBean;
import com.zenvavan.editorsdk.bean.xml.resource.clip.ClipResourceBean;
import com.zenvavan.editorsdk.bean.xml.template.BackgroundBean;
import com.zenvavan.editorsdk.bean.xml.template.Clip1Bean;
import com.zenvavan.editorsdk.bean.xml.template.PageBean;
import com.zenvavan.editorsdk.bean.xml.template.TempletBean;
import com.zenvavan.editorsdk.parser.BackgroundResourceXmlParser;
import com.zenvavan.editorsdk.parser.ClipResourceXmlParser;
import com.zenvavan.editorsdk.parser.FontsXmlParser;
import com.zenvavan.editorsdk.parser.TempletXmlParser;
import com.zenvavan.editorsdk.parser.XmlWrite;
import com.zenvavan.editorsdk.util.BeforeEditorUtil;
import com.zenvavan.editorsdk.util.BitmapUtil;
import com.zenvavan.editorsdk.util.TemplateUtil;
import com.zenvavan.editorsdk.view.PicframeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/** Editor SDK calls (job 29): template, fonts and resource XML parsed, a template changed and written back, calendars. */
@RunWith(RobolectricTestRunner.class)
public class EditorSdkTest {

    /**
     * A one-pack photo book: the cover page names the pack's background and clip by title and
     * holds the booktitle and bookauthor texts, p1 has no p attribute, and the style page holds a
     * bookspine text. Tests derive failing variants from it with replace(), so the substrings
     * "<ebook/>" and size="40" must stay exactly as written.
     */
    private static final String BOOK = "<templet vid=\"3\" product=\"photobook\" title=\"Trip\"><resource>"
            + "<pack name=\"sys\" title=\"System\">"
            + "<background title=\"bg1\" thumb=\"bg1_t.jpg\" width=\"1200\" height=\"800\" attachable=\"true\">bg1.jpg</background>"
            + "<clip title=\"sysStar\" width=\"100\" height=\"100\" svgfile=\"star.svg\" attachable=\"false\">star.png</clip></pack>"
            + "<setting><photohere width=\"200\" height=\"150\">photohere.png</photohere></setting></resource>"
            + "<pagedefault maxpages=\"24\" minpages=\"2\" defaultpagew=\"1200\" defaultpageh=\"800\">"
            + "<page type=\"cover\" id=\"p0\" p=\"cover\" background=\"bg1\"><text id=\"booktitle\" content=\"Title\"/>"
            + "<text id=\"bookauthor\" content=\"Me\"/><clip id=\"c1\" clip=\"sysStar\" x=\"10\" y=\"20\"/></page>"
            + "<page id=\"p1\"><text id=\"t1\" content=\"Hello\" size=\"40\"/></page></pagedefault>"
            + "<pagestyle><page id=\"s1\"><text id=\"bookspine\" content=\"x\"/></page></pagestyle><ebook/></templet>";

    /**
     * The parsers and utilities all take this application context from Robolectric.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * UTF-8 bytes, so the Chinese font titles and month labels below reach the parser unchanged.
     */
    private static InputStream in(String xml) {
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns null for the failing templates checked at the end of the first test.
     */
    private TempletBean parse(String xml) {
        return TempletXmlParser.getTempletBean(context, in(xml));
    }

    @Test
    public void templateParsesIsChangedAndWrittenBackToTheSamePages() {
        TempletBean t = parse(BOOK);
        // The element text becomes the content, while the thumb and attachable attributes map to
        // their own getters.
        BackgroundBean bg = t.getResourceBean().getPackList().get(0).getBackgroundList().get(0);
        assertEquals("bg1.jpg", bg.getContent());
        assertEquals("bg1_t.jpg", bg.getThumb());
        assertTrue(bg.isAttachable());
        Clip1Bean clip = t.getResourceBean().getPackList().get(0).getClip1List().get(0);
        assertEquals("star.svg", clip.getSvgfile());
        assertFalse(clip.isAttachable());
        assertEquals("photohere.png", t.getResourceBean().getSettingBean().getPhotohereBean().getContent());
        // Setting sizes stay strings ("150"), while clip positions are parsed to numbers (10.0
        // below).
        assertEquals("150", t.getResourceBean().getSettingBean().getPhotohereBean().getHeight());
        PageBean cover = t.getPageDefaultBean().getPageList().get(0);
        assertEquals("sysStar", cover.getClipList().get(0).getClip());
        assertEquals(10.0, cover.getClipList().get(0).getX(), 0);
        assertEquals("Me", cover.getTextList().get(1).getContent());

        // photo book: title set, author and spine texts gone, unnamed pages numbered
        BeforeEditorUtil.getPhotobookTemplateXml(context, t, "Our Trip");
        // The return value of getPhotobookTemplateXml is not used, so the test relies on it having
        // changed t itself before this write.
        String xml = XmlWrite.writeTempletXml(t);
        TempletBean back = parse(xml);
        // Writing the reparsed bean must give the same text again, so nothing kept here is lost or
        // reformatted on a second pass.
        assertEquals(xml, XmlWrite.writeTempletXml(back));
        cover = back.getPageDefaultBean().getPageList().get(0);
        // The cover had two texts, booktitle and bookauthor; only one may remain, and it carries
        // the new title.
        assertEquals(1, cover.getTextList().size());
        assertEquals("Our Trip", cover.getTextList().get(0).getContent());
        // p1 had no p attribute and is expected to get the label for pages one and two.
        assertEquals("1 - 2 頁", back.getPageDefaultBean().getPageList().get(1).getP());
        assertEquals("Hello", back.getPageDefaultBean().getPageList().get(1).getTextList().get(0).getContent());
        assertEquals("bg1.jpg", back.getResourceBean().getPackList().get(0).getBackgroundList().get(0).getContent());
        assertEquals("photohere.png", back.getResourceBean().getSettingBean().getPhotohereBean().getContent());
        // The bookspine text on the style page is expected to be removed.
        assertTrue(back.getPageStyleBean().getPageList().get(0).getTextList().isEmpty());

        assertNull(parse(BOOK.replace("<ebook/>", ""))); // a required part missing
        // Only the size changes from 40 to 40.5, so a fractional text size alone makes the parse
        // give null.
        assertNull(parse(BOOK.replace("size=\"40\"", "size=\"40.5\""))); // a page that fails: no template without pages
    }

    @Test
    public void fontsBackgroundAndClipResourcesParse() {
        // The second font has no snapshot attribute.
        FontsBean fonts = FontsXmlParser.getFontsBean(context, in("<fonts><font name=\"kai.ttf\" title=\"楷體\" "
                + "snapshot=\"kai.png\"/><font name=\"hei.otf\" title=\"黑體\"/></fonts>"));
        assertEquals("kai.png", fonts.getFontList().get(0).getSnapshot());
        // The lookup goes by title and gives the font's name without its extension: "黑體" finds
        // "hei.otf" and gives "hei".
        assertEquals("hei", TemplateUtil.getFontaTTFName(fonts, "黑體"));
        assertNull(TemplateUtil.getFontaTTFName(fonts, "none"));

        // The background's text is " b1.jpg " with spaces; the assertion below expects them
        // trimmed.
        BackgroundResourceBean bgs = BackgroundResourceXmlParser.getBackgroundResourceBean(context, in("<resource>"
                + "<note>n</note><customer>c</customer><pack name=\"bgp\" title=\"BG\"><background title=\"b1\" "
                + "thumb=\"b1t.jpg\" width=\"10\" height=\"20\" attachable=\"true\"> b1.jpg </background></pack></resource>"));
        assertEquals("n", bgs.getNoteBean().getContent());
        assertEquals("c", bgs.getCustomerBean().getContent());
        // Fully qualified because the template package's BackgroundBean is imported under the same
        // simple name.
        com.zenvavan.editorsdk.bean.xml.resource.background.BackgroundBean b = bgs.getPackList().get(0).getBackgroundList().get(0);
        // Five fields are joined into one string so that a single assertion shows every mismatch
        // at once.
        assertEquals("b1.jpg|b1t.jpg|10|20|true", b.getContent() + "|" + b.getThumb() + "|" + b.getWidth() + "|"
                + b.getHeight() + "|" + b.isAttachable());

        ClipResourceBean clips = ClipResourceXmlParser.getClipResourceBean(context, in("<resource><customer>k</customer>"
                + "<pack name=\"cp\" title=\"C\" promote=\"true\"><clip title=\"c1\" thumb=\"t.png\" width=\"1\" height=\"2\" "
                + "svgfile=\"c1.svg\" attachable=\"false\">c1.png</clip></pack></resource>"));
        // This XML has no note element, so the note bean is expected to be null rather than empty.
        assertNull(clips.getNoteBean());
        assertEquals("k", clips.getCustomerBean().getContent());
        // promote stays the string "true", not a boolean.
        assertEquals("true", clips.getPackList().get(0).getPromote());
        com.zenvavan.editorsdk.bean.xml.resource.clip.ClipBean c = clips.getPackList().get(0).getClipList().get(0);
        assertEquals("c1.png|c1.svg|t.png|1|2|false", c.getContent() + "|" + c.getSvgfile() + "|" + c.getThumb() + "|"
                + c.getWidth() + "|" + c.getHeight() + "|" + c.isAttachable());
    }

    @Test
    public void calendarTemplateGetsItsMonthPagesFromTheShippedCalendarFile() {
        // Cover clips are in the order start year, end year, start month, end month; each refers
        // to a pack clip by its title.
        StringBuilder xml = new StringBuilder("<templet product=\"calendar\"><resource><pack name=\"sys\" title=\"S\">"
                + "<clip title=\"sys_sy\">cal_startyear.png</clip><clip title=\"sys_ey\">cal_endyear.png</clip>"
                + "<clip title=\"sys_sm\">cal_startmonth.png</clip><clip title=\"sys_em\">cal_endmonth.png</clip>"
                + "<clip title=\"sys_grid\">cal_grid_m_000000.png</clip></pack></resource><pagedefault>"
                + "<page id=\"cover\" p=\"cover\"><clip clip=\"sys_sy\"/><clip clip=\"sys_ey\"/><clip clip=\"sys_sm\"/>"
                + "<clip clip=\"sys_em\"/></page>");
        // Two pages a month: for even i, p is i/2+1 plus "月" (i=4 gives "3月"), and odd pages are
        // left blank, so m4 and m5 are March.
        for (int i = 0; i < 24; i++) {
            xml.append("<page id=\"m").append(i).append("\" p=\"").append(i % 2 == 0 ? (i / 2 + 1) + "月" : "")
                    .append("\"><clip clip=\"sys_grid\"/></page>");
        }
        xml.append("<page id=\"back\" p=\"back\"/></pagedefault><pagestyle><page id=\"s\"><clip clip=\"sys_grid\"/>"
                + "</page></pagestyle><ebook/></templet>");

        // "cn" is in lower case, while the expected file names always use the lower-cased code.
        for (String country : new String[] {"TW", "cn"}) {
            String cc = country.toLowerCase();
            // The template is parsed afresh on each run, so the first country's changes can't
            // carry over; it starts in March 2027.
            TempletBean cal = BeforeEditorUtil.getCalendarTemplateXml(context, parse(xml.toString()), country, "2027", "3");
            ArrayList<PageBean> pages = cal.getPageDefaultBean().getPageList();
            // 26 pages: the cover, 24 month pages and the back page, whose position stays last.
            assertEquals(26, pages.size());
            assertEquals("back", pages.get(25).getId());
            // Reordered to start at March: indices 1 to 20 hold m4 to m23 and indices 21 to 24
            // hold m0 to m3.
            assertEquals("m4", pages.get(1).getId()); // March's page first, then on round the year
            assertEquals("3月", pages.get(1).getP());
            assertEquals("m3", pages.get(24).getId());
            // Twelve months from March 2027 end in February 2028, so the cover shows 2027, 2028,
            // 03 and 02.
            String[] cover = {"_year_2027", "_year_2028", "_month_03", "_month_02"};
            for (int k = 0; k < cover.length; k++) {
                assertEquals(cc + cover[k] + ".png", content(cal, cc, pages.get(0).getClipList().get(k).getClip()));
            }
            for (int k = 1; k <= 24; k++) { // two date pages a month, March 2027 to February 2028
                // k=1 and 2 give month 3; k=23 and 24 give 2+12=14, which the next line turns into
                // 2028 and month (14-1)%12+1=2, "202802".
                int month = 2 + (k + 1) / 2;
                String ym = (month > 12 ? 2028 : 2027) + String.format("%02d", (month - 1) % 12 + 1);
                assertEquals(cc + "_grid_m_" + ym + ".png", content(cal, cc, pages.get(k).getClipList().get(0).getClip()));
            }
            // The grid clip on the style page is expected to be removed.
            assertTrue(cal.getPageStyleBean().getPageList().get(0).getClipList().isEmpty());
        }
    }

    /**
     * Checks that a clip was renamed into the country's pcal_ pack, with the title as the failure
     * message, then returns the file that title maps to there.
     */
    private static String content(TempletBean t, String cc, String clipTitle) {
        assertTrue(clipTitle, clipTitle.startsWith("pcal_" + cc + "CL"));
        return TemplateUtil.getResourcePackClipContent(t.getResourceBean(), "pcal_" + cc, clipTitle);
    }

    @Test
    public void resourceUrlsCarryAZoomBeforeTheExtension() {
        // Only a prefix: each expected URL is this base, the pack name, "zoom/" and the file name
        // with _zoom inserted.
        String web = "http://127.0.0.1/res/";
        // bg1 is 1200 by 800 in pack sys; asked for at 600 by 400, it is expected at zoom 25.
        assertEquals(web + "sys/zoom/bg1_25.jpg",
                TemplateUtil.getResourceBackgroundUrl(web, parse(BOOK).getResourceBean(), "bg1", 600, 400));
        // An unknown background title gives null, not a URL.
        assertNull(TemplateUtil.getResourceBackgroundUrl(web, parse(BOOK).getResourceBean(), "nope", 600, 400));
        // The zoom goes before the last dot only, so "a.b.png" keeps its inner dot.
        assertEquals(web + "p/zoom/a.b_5.png", TemplateUtil.getClipUrl(web, "p", "a.b.png", 300, "1200"));
        assertEquals(web + "p/zoom/a_100.png", TemplateUtil.getBackgroundUrl(web, "p", "a.png", 5000, "100", 2));
        // With a null first size string the zoom is expected to be 100.
        assertEquals("100", TemplateUtil.getZoomValue(600, 400, null, "800", 2));
        assertEquals("35", TemplateUtil.getZoomValue(400, 800, "1200", "600", 2)); // 800/2400 = 33.3 -> 35
    }

    @Test
    public void anEmptyPhotoFrameTakesATapAndADrag() {
        // A frame with no photo, sized 300 by 300 so that the touch at (20, 20) falls inside it.
        PicframeView frame = new PicframeView(context);
        frame.setLayoutParams(new ViewGroup.LayoutParams(300, 300));
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Each event of the gesture must be consumed; a false on DOWN would keep MOVE and UP
            // from reaching the frame.
            assertTrue(frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, 20, 0)));
        }
    }

    @Test
    public void cropToARatioWorksWhereTheDecimalSeparatorIsAComma() throws Exception {
        // cropBitmap reads from a path, so a 300 by 400 JPEG is written to the app's files
        // directory first.
        File photo = new File(context.getFilesDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The default locale is saved and restored in finally, so later tests run under it even
        // when an assertion fails.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // A 1:1 crop of a 300 by 400 photo is expected to keep the full width of 300 and cut
            // the height to match.
            Bitmap square = BitmapUtil.cropBitmap(photo.getPath(), 1, 1, 0);
            assertEquals(300, square.getWidth());
            assertEquals(300, square.getHeight());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
