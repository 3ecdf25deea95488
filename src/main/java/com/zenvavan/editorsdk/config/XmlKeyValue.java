/*
 * Holds, as public string constants, the element and attribute names for the editor's
 * configuration and page documents. Each constant's prefix follows the nesting of the node it
 * names: templet, ebook, setting, pack, the background and clip resource lists, fonts, page
 * defaults, and the page with its image, text, clip and picframe children. The class has no state
 * and no methods, so callers use these names in place of string literals. Many constants in
 * different groups share one value, such as "title", "width", "pack" or "resource". Such a value
 * only identifies a node together with the node it sits under.
 */
package com.zenvavan.editorsdk.config;

/**
 * Every member is a static final String set from a literal, so each is a compile-time constant
 * that the Java compiler copies into the classes that use it. After changing a value here,
 * recompile every user, or old class files keep the previous string. No constructor is declared,
 * so the default public one lets callers create instances, but an instance holds nothing.
 */
public class XmlKeyValue {

	/**
	 * Group name for the templet node; the five constants below it name that node's children and
	 * use the same prefix, so they can be found together when renaming.
	 */
	public final static String KEY_TEMPLET = "templet";
	/**
	 * The value is kept exactly as the document spells it; the name match is case-sensitive and
	 * uses the whole string, so even a one-letter change stops the lookup from finding the node.
	 */
	public final static String KEY_TEMPLET_VID = "vid";
	/**
	 * Has the same value as the pack, frame, background, clip and font title keys. Code that
	 * searches by name alone, without starting from the templet node, can match one of those
	 * instead.
	 */
	public final static String KEY_TEMPLET_TITLE = "title";
	/**
	 * Separate from KEY_TEMPLET_TITLE, so the two values can differ in a document; reading one
	 * never fills in the other.
	 */
	public final static String KEY_TEMPLET_SHARETITLE = "sharetitle";
	public final static String KEY_TEMPLET_PRODUCT = "product";
	public final static String KEY_TEMPLET_PDFHINT = "pdfhint";

	/**
	 * Group name for the ebook settings; its six child keys below all begin with the group word
	 * except hardcover.
	 */
	public final static String KEY_EBOOK = "ebook";
	public final static String KEY_EBOOK_EBOOKABLE = "ebookable";
	/**
	 * Unlike the generic "width" used by frames, clips and images, this value is unique in the
	 * class. A search for it cannot pick up another group's width.
	 */
	public final static String KEY_EBOOK_EBOOKWIDTH = "ebookwidth";
	/**
	 * Pairs with KEY_EBOOK_EBOOKWIDTH; keep the two spelled alike when renaming, because code that
	 * reads one dimension usually reads the other.
	 */
	public final static String KEY_EBOOK_EBOOKHEIGHT = "ebookheight";
	/**
	 * The only ebook child without the "ebook" prefix in its value, so a prefix-based filter on
	 * the value would skip it.
	 */
	public final static String KEY_EBOOK_HARDCOVER = "hardcover";
	public final static String KEY_EBOOK_EBOOKCROPAREA = "ebookcroparea";
	/**
	 * Value differs from every page-default key below, including KEY_PAGEDEFAULT_EBOOKW, so ebook
	 * and page-default settings never collide by name.
	 */
	public final static String KEY_EBOOK_EBOOKPAGEORDER = "ebookpageorder";

	// 設定
	public static final String KEY_SETTING = "setting";
	// 設定-文字
	public static final String KEY_SETTING_TEXTSIZE = "textsize";
	// 設定-文字-使用者能用來輸入的文字格數
	public static final String KEY_SETTING_TEXTSIZE_MAXTEXTUNIT = "maxtextunit";
	// 設定-文字-建立文字時預設的字體尺寸
	public static final String KEY_SETTING_TEXTSIZE_DEFAULTFONTSIZE = "defaultfontsize";
	// 設定-文字-建立文字時預設的外框尺寸
	public static final String KEY_SETTING_TEXTSIZE_DEFAULTBORDERSIZE = "defaultbordersize";
	// 設定-文字-最小的字體顯示大小，如果小於此尺寸會改為此尺寸
	public static final String KEY_SETTING_TEXTSIZE_MINFONTSIZE = "minfontsize";
	// 設定-文字-最大的字體顯示大小
	public static final String KEY_SETTING_TEXTSIZE_MAXFONTSIZE = "maxfontsize";
	// 設定-文字-最小的外框顯示大小，如果小於此尺寸會改為此尺寸
	public static final String KEY_SETTING_TEXTSIZE_MINBORDERSIZE = "minbordersize";
	// 設定-文字-字體尺寸調整時尺寸變化區間
	public static final String KEY_SETTING_TEXTSIZE_FONTSIZESECTOR = "fontsizesector";
	// 設定-文字-外框尺寸調整時尺寸變化區間
	public static final String KEY_SETTING_TEXTSIZE_BORDERSIZESECTOR = "bordersizesector";

	// 設定-預設放置照片區域的尺寸
	public static final String KEY_SETTING_PHOTOHERE = "photohere";
	// 設定-預設放置照片區域的寬度
	public static final String KEY_SETTING_PHOTOHERE_WIDTH = "width";
	// 設定-預設放置照片區域的高度
	public static final String KEY_SETTING_PHOTOHERE_HEIGHT = "height";

	// 樣式
	public static final String KEY_PACK = "pack";
	/**
	 * "name" is shared with KEY_FONT_NAME and both resource pack name keys. Which entity it names
	 * depends on the parent pack or font node.
	 */
	public static final String KEY_PACK_NAME = "name";
	/**
	 * Same value as KEY_PACK_NAME's siblings in the resource groups; a pack in a resource list and
	 * a style pack use identical child names.
	 */
	public static final String KEY_PACK_TITLE = "title";

	// 樣式-相框
	public static final String KEY_PACK_FRAME = "frame";
	/**
	 * Repeats "title" one level deeper, inside a frame under a pack; a search of all descendants
	 * from the pack can return the pack title and frame titles alike.
	 */
	public static final String KEY_PACK_FRAME_TITLE = "title";
	public static final String KEY_PACK_FRAME_WIDTH = "width";
	public static final String KEY_PACK_FRAME_HEIGHT = "height";
	/**
	 * "mask" is also the value of KEY_PAGE_MASK. The same word names a frame child here and a page
	 * attribute there.
	 */
	public static final String KEY_PACK_FRAME_MASK = "mask";
	/**
	 * The name is kept as it stands; no other constant in the class uses this value.
	 */
	public static final String KEY_PACK_FRAME_AB = "ab";

	// 樣式-版面
	public static final String KEY_PACK_BACKGROUND = "background";
	/**
	 * Together with 65 to 68, this has the same values as
	 * KEY_BACKGROUND_RESOURCE_PACK_BACKGROUND_*. A background from a style pack and one from the
	 * resource list are read with identical names.
	 */
	public static final String KEY_PACK_BACKGROUND_TITLE = "title";
	public static final String KEY_PACK_BACKGROUND_THUMB = "thumb";
	public static final String KEY_PACK_BACKGROUND_WIDTH = "width";
	public static final String KEY_PACK_BACKGROUND_HEIGHT = "height";
	/**
	 * The clip group documents its attachable flag as 0 or 1; no range is written here for this
	 * background flag, so check the reading code before assuming the same.
	 */
	public static final String KEY_PACK_BACKGROUND_ATTACHABLE = "attachable";

	// 樣式-相框(裁切圖)
	public static final String KEY_PACK_CLIP = "clip";
	public static final String KEY_PACK_CLIP_TITLE = "title";
	/**
	 * Only the clip groups have an svgfile key. Frames and backgrounds in a pack have no matching
	 * constant.
	 */
	public static final String KEY_PACK_CLIP_SVGFILE = "svgfile";
	public static final String KEY_PACK_CLIP_WIDTH = "width";
	/**
	 * Ends the clip group's size pair; the attachable flag that follows is documented just below.
	 */
	public static final String KEY_PACK_CLIP_HEIGHT = "height";
	/**
	 * 是否可任意掛載<br>
	 * 0為否，1為是
	 */
	public static final String KEY_PACK_CLIP_ATTACHABLE = "attachable";

	// 背景資源
	public static final String KEY_BACKGROUND_RESOURCE = "resource";
	/**
	 * Begins the background resource list, whose root has the same value as KEY_CLIP_RESOURCE and
	 * KEY_RESOURCE. Which list a "resource" root holds is known only from which document is
	 * parsed, not from the tag.
	 */
	public static final String KEY_BACKGROUND_RESOURCE_CUSTOMER = "customer";
	public static final String KEY_BACKGROUND_RESOURCE_NOTE = "note";
	/**
	 * "pack" equals KEY_PACK, so a pack inside the resource list carries the same element name as
	 * a style pack.
	 */
	public static final String KEY_BACKGROUND_RESOURCE_PACK = "pack";
	public static final String KEY_BACKGROUND_RESOURCE_PACK_NAME = "name";
	public static final String KEY_BACKGROUND_RESOURCE_PACK_TITLE = "title";
	/**
	 * Same value as KEY_PACK_BACKGROUND and KEY_PAGE_BACKGROUND; the enclosing node decides
	 * whether a background here is a resource entry or a page's own background.
	 */
	public static final String KEY_BACKGROUND_RESOURCE_PACK_BACKGROUND = "background";
	public static final String KEY_BACKGROUND_RESOURCE_PACK_BACKGROUND_TITLE = "title";
	public static final String KEY_BACKGROUND_RESOURCE_PACK_BACKGROUND_THUMB = "thumb";
	public static final String KEY_BACKGROUND_RESOURCE_PACK_BACKGROUND_WIDTH = "width";
	public static final String KEY_BACKGROUND_RESOURCE_PACK_BACKGROUND_HEIGHT = "height";
	/**
	 * Mirrors KEY_PACK_BACKGROUND_ATTACHABLE with the same value; a rename in one place must be
	 * repeated in the other to keep both readers working.
	 */
	public static final String KEY_BACKGROUND_RESOURCE_PACK_BACKGROUND_ATTACHABLE = "attachable";

	// 裁切圖資源
	public static final String KEY_CLIP_RESOURCE = "resource";
	/**
	 * Begins the clip resource list; customer and note repeat the background list's names, so both
	 * lists share the same header fields.
	 */
	public static final String KEY_CLIP_RESOURCE_CUSTOMER = "customer";
	public static final String KEY_CLIP_RESOURCE_NOTE = "note";
	public static final String KEY_CLIP_RESOURCE_PACK = "pack";
	public static final String KEY_CLIP_RESOURCE_PACK_NAME = "name";
	public static final String KEY_CLIP_RESOURCE_PACK_TITLE = "title";
	/**
	 * Only the clip resource pack has this key; the background resource pack defines no
	 * counterpart.
	 */
	public static final String KEY_CLIP_RESOURCE_PACK_PROMOTE = "promote";
	public static final String KEY_CLIP_RESOURCE_PACK_CLIP = "clip";
	public static final String KEY_CLIP_RESOURCE_PACK_CLIP_TITLE = "title";
	/**
	 * The clip resource defines a thumb key, but the style-pack clip group above has none, so only
	 * resource-list clips have a thumb name here.
	 */
	public static final String KEY_CLIP_RESOURCE_PACK_CLIP_THUMB = "thumb";
	public static final String KEY_CLIP_RESOURCE_PACK_CLIP_SVGFILE = "svgfile";
	public static final String KEY_CLIP_RESOURCE_PACK_CLIP_WIDTH = "width";
	public static final String KEY_CLIP_RESOURCE_PACK_CLIP_HEIGHT = "height";
	/**
	 * Same value as KEY_PACK_CLIP_ATTACHABLE, whose comment gives 0 for no and 1 for yes.
	 */
	public static final String KEY_CLIP_RESOURCE_PACK_CLIP_ATTACHABLE = "attachable";

	// 字型
	public static final String KEY_FONTS = "fonts";
	/**
	 * Differs from KEY_FONTS only by the final "s"; swapping them makes a lookup target the wrong
	 * level.
	 */
	public static final String KEY_FONT = "font";
	public static final String KEY_FONT_NAME = "name";
	public static final String KEY_FONT_TITLE = "title";
	/**
	 * Unique value in the class, so this name cannot be confused with a key from another group.
	 */
	public static final String KEY_FONT_SNAPSHOT = "snapshot";

	/**
	 * 根對象名稱
	 */
	public static final String KEY_RESOURCE = "resource";

	// 頁面預設值
	public static final String KEY_PAGEDEFAULT = "pagedefault";
	/**
	 * Begins the page-default attributes, listed alphabetically by value rather than grouped by
	 * meaning.
	 */
	public static final String KEY_PAGEDEFAULT_ALLOWDOUBLEEDITING = "allowdoubleediting";
	/**
	 * "bleed" is distinct from the per-page KEY_PAGE_P, whose comment describes the bleed
	 * position, so page defaults and single pages use different names.
	 */
	public static final String KEY_PAGEDEFAULT_BLEED = "bleed";
	public static final String KEY_PAGEDEFAULT_BUTTERFLY = "butterfly";
	public static final String KEY_PAGEDEFAULT_DEFAULTBGCOLOR = "defaultbgcolor";
	public static final String KEY_PAGEDEFAULT_DEFAULTMASK = "defaultmask";
	public static final String KEY_PAGEDEFAULT_DEFAULTMASKIMG = "defaultmaskimg";
	/**
	 * Height comes before width here because of the alphabetical order; the page keys KEY_PAGE_H
	 * and KEY_PAGE_W use shorter names for a single page.
	 */
	public static final String KEY_PAGEDEFAULT_DEFAULTPAGEH = "defaultpageh";
	public static final String KEY_PAGEDEFAULT_DEFAULTPAGEW = "defaultpagew";
	/**
	 * Not the same string as KEY_EBOOK_EBOOKWIDTH; the two groups are read under different names.
	 */
	public static final String KEY_PAGEDEFAULT_EBOOKW = "ebookw";
	/**
	 * Paired with KEY_PAGEDEFAULT_MINPAGES; both are plain names, and nothing in this class
	 * enforces the order of their values.
	 */
	public static final String KEY_PAGEDEFAULT_MAXPAGES = "maxpages";
	public static final String KEY_PAGEDEFAULT_MINPAGES = "minpages";
	public static final String KEY_PAGEDEFAULT_PAGEATONCE = "pageatonce";
	public static final String KEY_PAGEDEFAULT_THICKRATE = "thickrate";
	/**
	 * With 140 and 141, these three thumbnail keys are separate from KEY_PAGE_THUMBNAIL, which
	 * names a per-page node rather than a default.
	 */
	public static final String KEY_PAGEDEFAULT_THUMBH = "thumbh";
	public static final String KEY_PAGEDEFAULT_THUMBINDEX = "thumbindex";
	/**
	 * Last page-default key; the page-level constants that follow use short names such as "h", "w"
	 * and "p" in place of these longer ones.
	 */
	public static final String KEY_PAGEDEFAULT_THUMBW = "thumbw";

	// 頁面樣式
	public static final String KEY_PAGESTYLE = "pagestyle";

	/**
	 * 頁面相关
	 */
	public static final String KEY_PAGE = "page";

	/**
	 * 頁高度
	 */
	public static final String KEY_PAGE_H = "h";

	/**
	 * 頁寬度
	 */
	public static final String KEY_PAGE_W = "w";

	/**
	 * 出血位置
	 */
	public static final String KEY_PAGE_P = "p";

	/**
	 * 預設書背寬度
	 */
	public static final String KEY_PAGE_PP = "pp";

	/**
	 * 是否可編輯
	 */
	public static final String KEY_PAGE_EDITABLE = "editable";

	/**
	 * 頁ID
	 */
	public static final String KEY_PAGE_ID = "id";

	/**
	 * 背景色
	 */
	public static final String KEY_PAGE_BGCOLOR = "bgcolor";

	/**
	 * 類型<br/>
	 * 0為封面，1為書背，2為內頁，3為附錄
	 */
	public static final String KEY_PAGE_TYPE = "type";

	/**
	 * 封面類型<br>
	 * 0：硬封面及軟封面，1：硬封面，2：軟封面
	 */
	public static final String KEY_PAGE_COVERTYPE = "covertype";

	/**
	 * 背景透明度
	 */
	public static final String KEY_PAGE_BGALPHA = "bgalpha";

	/**
	 * 背景圖片 Y 位置
	 */
	public static final String KEY_PAGE_BGPOSY = "bgposy";

	/**
	 * 背景圖片 X 位置
	 */
	public static final String KEY_PAGE_BGPOSX = "bgposx";

	/**
	 * 背景圖片遮罩
	 */
	public static final String KEY_PAGE_MASK = "mask";

	/**
	 * 背景 Y 軸縮放
	 */
	public static final String KEY_PAGE_BGSCALEY = "bgscaley";

	/**
	 * 背景 X 軸縮放
	 */
	public static final String KEY_PAGE_BGSCALEX = "bgscalex";

	/**
	 * 打洞
	 */
	public static final String KEY_PAGE_DITCH = "ditch";

	/**
	 * 背景 XML 基礎對象
	 */
	public static final String KEY_PAGE_BACKGROUND = "background";

	/**
	 * 背景圖URL
	 */
	public static final String KEY_PAGE_BACKSIDE = "backside";

	/**
	 * 圖
	 */
	public static final String KEY_PAGE_IMAGE = "image";

	/**
	 * 圖 ID
	 */
	public static final String KEY_PAGE_IMAGE_ID = "id";

	/**
	 * 圖寬
	 */
	public static final String KEY_PAGE_IMAGE_WIDTH = "width";

	/**
	 * 圖高
	 */
	public static final String KEY_PAGE_IMAGE_HEIGHT = "height";

	/**
	 * 圖 X 軸
	 */
	public static final String KEY_PAGE_IMAGE_SX = "sx";

	/**
	 * 圖 Y 軸
	 */
	public static final String KEY_PAGE_IMAGE_SY = "sy";

	/**
	 * 圖放大縮小
	 */
	public static final String KEY_PAGE_IMAGE_SCALE = "scale";

	/**
	 * 圖 X 軸
	 */
	public static final String KEY_PAGE_IMAGE_X = "x";

	/**
	 * 圖 Y 軸
	 */
	public static final String KEY_PAGE_IMAGE_Y = "y";

	/**
	 * 圖 Z 軸
	 */
	public static final String KEY_PAGE_IMAGE_Z = "z";

	/**
	 * 縮放圖
	 */
	public static final String KEY_PAGE_IMAGE_ZOOM = "zoom";

	/**
	 * 圖 旋轉
	 */
	public static final String KEY_PAGE_IMAGE_ROTATE = "rotate";

	/**
	 * 圖 樣式是否跳過
	 */
	public static final String KEY_PAGE_IMAGE_STYLESKIP = "styleskip";

	/**
	 * 是否可移動
	 */
	public static final String KEY_PAGE_IMAGE_MOVE = "move";

	/**
	 * 圖 剪裁
	 */
	public static final String KEY_PAGE_IMAGE_CLIP = "clip";

	/**
	 * 是否開放後台
	 */
	public static final String KEY_PAGE_IMAGE_PRINTABLE = "printable";

	/**
	 * 圖 文字
	 */
	public static final String KEY_PAGE_TEXT = "text";

	/**
	 * 文字 ID
	 */
	public static final String KEY_PAGE_TEXT_ID = "id";

	/**
	 * 文字內容
	 */
	public static final String KEY_PAGE_TEXT_CONTENT = "content";

	/**
	 * 文字是否垂直
	 */
	public static final String KEY_PAGE_TEXT_ISVERTICAL = "isvertical";

	/**
	 * 文字 X 軸
	 */
	public static final String KEY_PAGE_TEXT_X = "x";

	/**
	 * 文字 Y 軸
	 */
	public static final String KEY_PAGE_TEXT_Y = "y";

	/**
	 * 文字 Z 軸
	 */
	public static final String KEY_PAGE_TEXT_Z = "z";

	/**
	 * 文字 X 軸放大
	 */
	public static final String KEY_PAGE_TEXT_SX = "sx";

	/**
	 * 文字 Y 軸放大
	 */
	public static final String KEY_PAGE_TEXT_SY = "sy";

	/**
	 * 文字 角度
	 */
	public static final String KEY_PAGE_TEXT_R = "r";

	/**
	 * 文字 旋轉
	 */
	public static final String KEY_PAGE_TEXT_ROTATE = "rotate";

	/**
	 * 文字寬
	 */
	public static final String KEY_PAGE_TEXT_WIDTH = "width";

	/**
	 * 文字高
	 */
	public static final String KEY_PAGE_TEXT_HEIGHT = "height";

	/**
	 * 字體
	 */
	public static final String KEY_PAGE_TEXT_FONT = "font";

	/**
	 * 字體大小
	 */
	public static final String KEY_PAGE_TEXT_SIZE = "size";

	/**
	 * 字體顏色
	 */
	public static final String KEY_PAGE_TEXT_COLOR = "color";

	/**
	 * 字體描邊顏色
	 */
	public static final String KEY_PAGE_TEXT_STROKECOLOR = "strokecolor";

	/**
	 * 字體描邊寬度
	 */
	public static final String KEY_PAGE_TEXT_STROKEWIDTH = "strokewidth";

	/**
	 * 是否使用描邊
	 */
	public static final String KEY_PAGE_TEXT_USESTROKE = "usestroke";

	/**
	 * 圖 定位點
	 */
	public static final String KEY_PAGE_TEXT_ALIGN = "align";

	/**
	 * 圖 文字 放大縮小
	 */
	public static final String KEY_PAGE_TEXT_SCALE = "scale";

	/**
	 * 圖 放大縮小定位點
	 */
	public static final String KEY_PAGE_TEXT_SCALEPOINT = "scalepoint";

	/**
	 * 圖 是否更改過字型
	 */
	public static final String KEY_PAGE_TEXT_CHANGEFONT = "changefont";

	/**
	 * 圖 是否更改過字體大小
	 */
	public static final String KEY_PAGE_TEXT_CHANGESIZE = "changesize";
	/**
	 * 圖 文字 樣式是否跳過
	 */
	public static final String KEY_PAGE_TEXT_STYLESKIP = "styleskip";

	/**
	 * 圖 是否可移動
	 */
	public static final String KEY_PAGE_TEXT_MOVE = "move";

	/**
	 * 文字編輯前的內容
	 */
	public static final String KEY_PAGE_TEXT_BEFOREEDITING = "beforeediting";

	/**
	 * 圖 剪裁
	 */
	public static final String KEY_PAGE_CLIP = "clip";

	/**
	 * 圖 剪裁 ID
	 */
	public static final String KEY_PAGE_CLIP_ID = "id";

	/**
	 * 圖 剪裁 寬度
	 */
	public static final String KEY_PAGE_CLIP_WIDTH = "width";

	/**
	 * 圖 剪裁 高度
	 */
	public static final String KEY_PAGE_CLIP_HEIGHT = "height";

	/**
	 * 圖 剪裁 X 軸
	 */
	public static final String KEY_PAGE_CLIP_SX = "sx";

	/**
	 * 圖 剪裁 Y 軸
	 */
	public static final String KEY_PAGE_CLIP_SY = "sy";

	/**
	 * 圖 剪裁 放大縮小
	 */
	public static final String KEY_PAGE_CLIP_SCALE = "scale";

	/**
	 * 圖 剪裁 角度
	 */
	public static final String KEY_PAGE_CLIP_R = "r";

	/**
	 * 圖 剪裁 X 軸
	 */
	public static final String KEY_PAGE_CLIP_X = "x";

	/**
	 * 圖 剪裁 Y 軸
	 */
	public static final String KEY_PAGE_CLIP_Y = "y";

	/**
	 * 圖 剪裁 Z 軸
	 */
	public static final String KEY_PAGE_CLIP_Z = "z";

	/**
	 * 圖 剪裁
	 */
	public static final String KEY_PAGE_CLIP_CLIP = "clip";

	/**
	 * 圖 剪裁 縮放圖
	 */
	public static final String KEY_PAGE_CLIP_ZOOM = "zoom";

	/**
	 * 圖 剪裁 放置底下
	 */
	public static final String KEY_PAGE_CLIP_ALWAYSBOTTOM = "alwaysbottom";

	/**
	 * 圖 剪裁 放置頂層
	 */
	public static final String KEY_PAGE_CLIP_ALWAYSTOP = "alwaystop";

	/**
	 * 圖 剪裁是否可旋轉
	 */
	public static final String KEY_PAGE_CLIP_ROTATE = "rotate";

	/**
	 * 圖 剪裁 是否可移動
	 */
	public static final String KEY_PAGE_CLIP_MOVE = "move";

	/**
	 * 圖 剪裁 樣式是否跳過
	 */
	public static final String KEY_PAGE_CLIP_STYLESKIP = "styleskip";

	/**
	 * 圖 剪裁放大縮小定位點
	 */
	public static final String KEY_PAGE_CLIP_SCALEPOINT = "scalepoint";

	/**
	 * 是否開放後台
	 */
	public static final String KEY_PAGE_CLIP_PRINTABLE = "printable";

	/**
	 * 相框
	 */
	public static final String KEY_PAGE_PICFRAME = "picframe";

	/**
	 * 相框 ID
	 */
	public static final String KEY_PAGE_PICFRAME_ID = "id";

	/**
	 * 相框 (掛載物原始放大倍率)
	 */
	public static final String KEY_PAGE_PICFRAME_S = "s";

	/**
	 * 角度
	 */
	public static final String KEY_PAGE_PICFRAME_R = "r";

	/**
	 * 相框 (掛載物X)
	 */
	public static final String KEY_PAGE_PICFRAME_X = "x";

	/**
	 * 相框 (掛載物Y)
	 */
	public static final String KEY_PAGE_PICFRAME_Y = "y";

	/**
	 * 相框 (相框X)
	 */
	public static final String KEY_PAGE_PICFRAME_PSX = "psx";

	/**
	 * 相框 (相框Y)
	 */
	public static final String KEY_PAGE_PICFRAME_PSY = "psy";

	/**
	 * 相框 (相片產品尺寸)
	 */
	public static final String KEY_PAGE_PICFRAME_FRAME = "frame";

	/**
	 * 相框 (是否可移動)
	 */
	public static final String KEY_PAGE_PICFRAME_MOVE = "move";

	/**
	 * 相框 (是否可旋轉)
	 */
	public static final String KEY_PAGE_PICFRAME_ROTATE = "rotate";

	/**
	 * 相框 (是否可放大縮小)
	 */
	public static final String KEY_PAGE_PICFRAME_SCALE = "scale";

	/**
	 * 相框 (掛載物旋轉)
	 */
	public static final String KEY_PAGE_PICFRAME_IMAGEROTATE = "imagerotate";

	/**
	 * 相框 (原始上傳圖檔x)
	 */
	public static final String KEY_PAGE_PICFRAME_IMAGEX = "imagex";

	/**
	 * 相框 (原始上傳圖檔y)
	 */
	public static final String KEY_PAGE_PICFRAME_IMAGEY = "imagey";

	/**
	 * 相框 (圖) 樣式是否跳過
	 */
	public static final String KEY_PAGE_PICFRAME_STYLESKIP = "styleskip";

	/**
	 * 相框 (掛載物 z軸)
	 */
	public static final String KEY_PAGE_PICFRAME_Z = "z";

	/**
	 * 頁縮圖
	 */
	public static final String KEY_PAGE_THUMBNAIL = "thumbnail";

	/**
	 * 是否為初始狀態
	 */
	public static final String KEY_PAGE_ISCOVER = "iscover";

}
