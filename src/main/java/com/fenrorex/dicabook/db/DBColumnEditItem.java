/*
 * Gathers, as public static final String constants, the table and column names of an editor's data
 * store: edit items and their history, pages, stickers, photo layouts, backgrounds, text and
 * titles, print guides, cluster caches and selected images. The constants are grouped by a shared
 * name prefix, and each group follows the name of the table it belongs to. Every initializer is a
 * string literal or another such constant, so Java treats each one as a compile-time constant and
 * copies its value into every class that uses it. Change a value only together with a rebuild of
 * those classes. Several groups reuse the same string, such as "sSessionId" and "sPageId", so a
 * column string alone does not tell you which table it belongs to.
 */
package com.fenrorex.dicabook.db;

/**
 * The class declares no constructor, so Java supplies a public no-argument one. An instance of it
 * holds no state, and its constants are meant to be read through the class name.
 */
public class DBColumnEditItem {

    //테이블
    public static final String TABLE_NAME_EDIT_ITEM = "EDIT_ITEM";
    public static final String TABLE_NAME_EDIT_STICKER = "EDIT_STICKER";
    public static final String TABLE_NAME_EDIT_BACKGROUND = "EDIT_BACKGROUND";
    public static final String TABLE_NAME_EDIT_LAYOUT = "EDIT_LAYOUT";
    public static final String TABLE_NAME_EDIT_PAGE = "EDIT_PAGE";
    public static final String TABLE_NAME_EDIT_TEXT = "EDIT_TEXT";
    public static final String TABLE_NAME_EDIT_TITLE = "EDIT_TITLE";
    /**
     * The value "GUIDEDATA" does not follow the constant name's GUIDE spelling. Code and stored
     * names depend on the string, so go by the value when matching names.
     */
    public static final String TABLE_NAME_GUIDE = "GUIDEDATA";
    public static final String TABLE_NAME_GUIDE_BACKBONE = "GUIDE_BACKBONE";
    public static final String TABLE_NAME_GUIDE_COVER = "GUIDE_COVER";
    public static final String TABLE_NAME_GUIDE_HARDCOVER = "GUIDE_HARDCOVER";
    public static final String TABLE_NAME_GUIDE_PAGE = "GUIDE_PAGE";
    /**
     * The value repeats the constant's own name, prefix included, while most other table constants
     * drop the TABLE_NAME_ prefix from their value.
     */
    public static final String TABLE_NAME_CLUSTER_RESPONSE = "TABLE_NAME_CLUSTER_RESPONSE";
    /**
     * The value ends in "CLUSTER_CACHE", without the PHOTO part of the constant name. The columns
     * that start with CLUSTER_PHOTO_CACHE below go with this name.
     */
    public static final String TABLE_NAME_CLUSTER_PHOTO_CACHE = "TABLE_NAME_CLUSTER_CACHE";
    public static final String TABLE_NAME_SELECTED_IMAGES = "SELECTED_IMAGES";
    /**
     * The edit history table is named "EDIT_HISTORY", not EDIT_ITEM_HISTORY as the constant
     * suggests. Its own session columns are declared further down under the
     * TABLE_EDIT_ITEM_HISTORY prefix.
     */
    public static final String TABLE_NAME_EDIT_ITEM_HISTORY = "EDIT_HISTORY";

    /**
     * "sSessionId" is reused as the session column in the sticker, layout, background, text, title
     * and page groups. Records of one session across those tables can therefore be matched through
     * this one string.
     */
    public static final String TABLE_EDIT_ITEM_SESSION_ID = "sSessionId";
    /**
     * The origin session column for the item table differs from the history table's
     * "origin_sessionId" declared below. The two are separate strings and cannot be swapped for
     * each other.
     */
    public static final String TABLE_EDIT_ITEM_SESSION_ID_ORIGIN = "sSessionId_origin";
    public static final String TABLE_EDIT_ITEM_BOOK_TYPE = "BookType";
    public static final String TABLE_EDIT_ITEM_COVER_ID = "CoverID";
    public static final String TABLE_EDIT_ITEM_BOOK_KIND = "sBookKind";
    public static final String TABLE_EDIT_ITEM_COLOR_ID = "sColorId";
    public static final String TABLE_EDIT_ITEM_FONT_SIZE = "FontSize";
    public static final String TABLE_EDIT_ITEM_FONT_COLOR = "FontColor";
    public static final String TABLE_EDIT_ITEM_FACE_NAME = "FaceName";
    /**
     * "sTitle" is a column of the item table. It is unrelated to the EDIT_TITLE table, whose text
     * column is "sText".
     */
    public static final String TABLE_EDIT_ITEM_TITLE = "sTitle";
    public static final String TABLE_EDIT_ITEM_PAGE_SIZE = "sPageSize";
    public static final String TABLE_EDIT_ITEM_SIZE_NAME = "sSizeName";
    public static final String TABLE_EDIT_ITEM_CART_ID = "CartId";
    public static final String TABLE_EDIT_ITEM_AI_TEXT = "aiText";
    public static final String TABLE_EDIT_ITEM_ORDER_CNT = "sOrderCnt";
    public static final String TABLE_EDIT_ITEM_SAVE_TIME = "saveTime";
    public static final String TABLE_EDIT_ITEM_ORDER_TIME = "orderTime";

    /**
     * This value uses snake_case while its neighbours use camelCase. Always take a column's
     * spelling from the constant, not from the naming pattern around it.
     */
    public static final String TABLE_EDIT_ITEM_START_DATE = "start_date";

    public static final String TABLE_EDIT_ITEM_PICTURE_STATE_PICTURE_NAME = "sPictureStatePictureName";
    public static final String TABLE_EDIT_ITEM_PICTURE_STATE_FOLDER_NAME = "sPictureStateFolderName";
    public static final String TABLE_EDIT_ITEM_PICTURE_STATE_TYPE = "nPictureStateType";

    public static final String TABLE_EDIT_ITEM_THEME = "theme";
    public static final String TABLE_EDIT_ITEM_TEMP_BASKET_IMG = "temp_basket_img";
    public static final String TABLE_EDIT_ITEM_LAST_POSITION_INFO = "lastPositionInfo";
    @Deprecated
    public static final String TABLE_EDIT_ITEM_WEB_BOOK_ID = "webBookId";
    @Deprecated
    public static final String TABLE_EDIT_ITEM_NEW_BACKGROUND_SORT = "isNewBackgroundSort";
    public static final String TABLE_EDIT_ITEM_SHOW_LOAD_IMG_BTN = "showLoadImgBtn";
    public static final String TABLE_EDIT_ITEM_IS_BASKET = "isBasket";
    public static final String TABLE_EDIT_ITEM_IS_BASKET_CHECK = "isBasketCheck";
    public static final String TABLE_EDIT_ITEM_AI_PROCEEDING = "isAIProceeding";
    public static final String TABLE_EDIT_ITEM_AI_MODE_BASKET = "aiModeBasket";
    public static final String TABLE_EDIT_ITEM_AI_FLAG = "aiFlag";

    public static final String TABLE_EDIT_ITEM_BOOK_VERSION = "bookVersion";
    public static final String TABLE_EDIT_ITEM_TITLE_AUTO_OPEN = "isTitleAutoOpen";

    public static final String TABLE_EDIT_ITEM_TITLE_INDEX = "titleIndex";

    /**
     * 원래 세션아이디
     * */
    public static final String TABLE_EDIT_ITEM_HISTORY_ORIGIN_SESSION_ID = "origin_sessionId";

    /**
     * 부모 세션아이디
     * */
    public static final String TABLE_EDIT_ITEM_HISTORY_PARENT_SESSION_ID = "parent_sessionId";

    /** 편집 이력 현재 세션아이디 */
    public static final String TABLE_EDIT_ITEM_HISTORY_SESSION_ID = "sessionId";


    /**
     * Deprecated like the others above: uses still compile, with a warning, and get the same
     * string.
     */
    @Deprecated
    public static final String TABLE_EDIT_ITEM_EDIT_FINISH = "isEditFinish";

    public static final String TABLE_EDIT_ITEM_REORDER = "reOrder";

    //테이블 컬럼
    public static final String TABLE_EDIT_STICKER_PAGE_ID = "sPageId";
    /**
     * The sticker group shares "sPageId" and "sSessionId" with the layout, background, text, title
     * and page groups. "nSavedPageSize" also appears in the layout, text and title groups.
     */
    public static final String TABLE_EDIT_STICKER_SESSION_ID = "sSessionId";
    public static final String TABLE_EDIT_STICKER_STICKER_ID = "sStickerId";
    public static final String TABLE_EDIT_STICKER_SAVED_PAGE_SIZE = "nSavedPageSize";
    public static final String TABLE_EDIT_STICKER_IMAGE_ROTATE_TYPE = "ImageRotateType";
    public static final String TABLE_EDIT_STICKER_IMAGE_TYPE = "ImageType";
    public static final String TABLE_EDIT_STICKER_IMAGE_RECT = "ImageRect";
    public static final String TABLE_EDIT_STICKER_CLIP_TYPE = "ClipType";
    public static final String TABLE_EDIT_STICKER_CROP_RECT = "CropRect";
    public static final String TABLE_EDIT_STICKER_DRAW_NO = "nDrawNo";
    public static final String TABLE_EDIT_STICKER_FILE_NAME = "FileName";
    public static final String TABLE_EDIT_STICKER_LAYOUT_RECT = "LayoutRect";
    public static final String TABLE_EDIT_STICKER_ANGLE = "Angle";

    /**
     * The layout group covers one placed photo on a page: its source file, position, mask, edits
     * to the image, alarm fields and the frame line around it.
     */
    public static final String TABLE_EDIT_LAYOUT_SESSION_ID = "sSessionId";
    public static final String TABLE_EDIT_LAYOUT_PAGE_ID = "sPageId";
    public static final String TABLE_EDIT_LAYOUT_LAYOUT_ID = "sLayoutID";
    public static final String TABLE_EDIT_LAYOUT_SAVED_PAGE_SIZE = "nSavedPageSize";
    public static final String TABLE_EDIT_LAYOUT_FILE_PATH = "FilePath";
    public static final String TABLE_EDIT_LAYOUT_FILE_URL = "FileURL";
    public static final String TABLE_EDIT_LAYOUT_FILE_THUMB = "FileThumb";
    public static final String TABLE_EDIT_LAYOUT_FILE_NAME = "FileName";
    public static final String TABLE_EDIT_LAYOUT_TAKEN_DATE = "takenDate";
    /**
     * "photo_code", "gps", "isCloud" and, further up, "takenDate" are the same strings as the
     * matching columns of the selected images group. Values read from one table can be stored
     * under the same name in the other.
     */
    public static final String TABLE_EDIT_LAYOUT_PHOTO_CODE = "photo_code";
    public static final String TABLE_EDIT_LAYOUT_GPS = "gps";
    public static final String TABLE_EDIT_LAYOUT_IS_CLOUD = "isCloud";
    public static final String TABLE_EDIT_LAYOUT_WBI_ID      = "wbi_id";
    public static final String TABLE_EDIT_LAYOUT_UI_ORIENTATION   = "ui_orientation";
    public static final String TABLE_EDIT_LAYOUT_MASK_ROTATE_TYPE = "MaskRotateType";
    public static final String TABLE_EDIT_LAYOUT_MASK_TYPE = "MaskType";
    public static final String TABLE_EDIT_LAYOUT_MASK_INDEX = "MaskIndex";
    public static final String TABLE_EDIT_LAYOUT_MASK_IS_VERTI = "mask_is_verti";
    public static final String TABLE_EDIT_LAYOUT_MASK_IS_HORI = "mask_is_hori";


    /**
     * Same string, "ImageRotateType", as the sticker group's rotate column. Deprecation here does
     * not affect the sticker constant.
     */
    @Deprecated
    public static final String TABLE_EDIT_LAYOUT_IMAGE_ROTATE_TYPE = "ImageRotateType";
    public static final String TABLE_EDIT_LAYOUT_IMAGE_TYPE = "ImageType";
    public static final String TABLE_EDIT_LAYOUT_IMAGE_RECT = "ImageRect";
    public static final String TABLE_EDIT_LAYOUT_CLIP_TYPE = "ClipType";
    public static final String TABLE_EDIT_LAYOUT_CROP_RECT = "CropRect";
    public static final String TABLE_EDIT_LAYOUT_DRAW_NO = "nDrawNo";
    public static final String TABLE_EDIT_LAYOUT_STRAIGHT = "Straight";
    public static final String TABLE_EDIT_LAYOUT_MASK_RECT = "MaskRect";
    public static final String TABLE_EDIT_LAYOUT_LAYOUT_RECT = "LayoutRect";
    public static final String TABLE_EDIT_LAYOUT_BRIGHTNESS = "Brightness";
    public static final String TABLE_EDIT_LAYOUT_CONTRAST = "Contrast";
    public static final String TABLE_EDIT_LAYOUT_SATURATION = "Saturation";
    public static final String TABLE_EDIT_LAYOUT_COLOR_TEMP = "ColorTemp";
    public static final String TABLE_EDIT_LAYOUT_TRANSPARANCY = "Transparancy";
    public static final String TABLE_EDIT_LAYOUT_EFFECT = "Effect";
    public static final String TABLE_EDIT_LAYOUT_ANGLE = "Angle";
    /**
     * "FaceCnt" differs in letter case from the selected images column "faceCnt". The two
     * constants are not the same string.
     */
    public static final String TABLE_EDIT_LAYOUT_FACE_CNT = "FaceCnt";
    public static final String TABLE_EDIT_LAYOUT_ERROR = "Error";
    public static final String TABLE_EDIT_LAYOUT_TOTAL = "nTotal";
    public static final String TABLE_EDIT_LAYOUT_ALARM = "nAlarm";
    public static final String TABLE_EDIT_LAYOUT_SHOW_ALARM = "ShowAlarm";

    /** 데이터 뷰 아이템 라인 종류 */
    public static final String TABLE_EDIT_LAYOUT_LINE_STYLE = "lineStyle";
    /** 데이터 뷰 아이템 라인 색상 */
    public static final String TABLE_EDIT_LAYOUT_LINE_COLOR = "lineColor";
    /** 데이터 뷰 아이템 라인 두께 */
    public static final String TABLE_EDIT_LAYOUT_LINE_DEPTH = "lineDepth";
    /** 데이터 뷰 아이템 라인 위치 */
    public static final String TABLE_EDIT_LAYOUT_LINE_POS = "linePos";
    /**
     * This is a fifth line setting, declared next to the four documented line columns above.
     */
    public static final String TABLE_EDIT_LAYOUT_LINE_PADDING = "linePadding";

    /**
     * The background columns use the EDIT_BACK prefix, not EDIT_BACKGROUND like the table
     * constant. Each page keeps a left and a right value for file, color and wrap mode.
     */
    public static final String TABLE_EDIT_BACK_SESSION_ID = "sSessionId";
    public static final String TABLE_EDIT_BACK_PAGE_ID = "sPageId";
    public static final String TABLE_EDIT_BACK_LEFT_FILE_NAME = "sLeftFileName";
    public static final String TABLE_EDIT_BACK_RIGHT_FILE_NAME = "sRightFileName";
    public static final String TABLE_EDIT_BACK_LEFT_COLOR = "nLeftColor";
    public static final String TABLE_EDIT_BACK_RIGHT_COLOR = "nRightColor";
    public static final String TABLE_EDIT_BACK_LEFT_WRAP_MODE = "nLeftWrapMode";
    public static final String TABLE_EDIT_BACK_RIGHT_WRAP_MODE = "nRightWrapMode";

    public static final String TABLE_EDIT_TEXT_TEXT_ID = "sTextId";
    public static final String TABLE_EDIT_TEXT_PAGE_ID = "sPageId";
    public static final String TABLE_EDIT_TEXT_SESSION_ID = "sSessionId";
    /**
     * The text and title groups name their angle column "sAngle", while the sticker and layout
     * groups use "Angle". The per-table constant picks the right one.
     */
    public static final String TABLE_EDIT_TEXT_ANGLE = "sAngle";
    public static final String TABLE_EDIT_TEXT_DRAW_NO = "nDrawNo";
    /**
     * "fFontSize" is separate from the item table's "FontSize". Text and title rows each carry
     * their own size.
     */
    public static final String TABLE_EDIT_TEXT_FONT_SIZE = "fFontSize";
    public static final String TABLE_EDIT_TEXT_LAYOUT_RECT = "sLayoutRect";
    public static final String TABLE_EDIT_TEXT_SAVED_PAGE_SIZE = "nSavedPageSize";
    public static final String TABLE_EDIT_TEXT_TEXT = "sText";
    public static final String TABLE_EDIT_TEXT_TEXT_COLOR = "nTextColor";
    public static final String TABLE_EDIT_TEXT_TEXT_STYLE = "textStyle";
    public static final String TABLE_EDIT_TEXT_TEXT_FONT = "sTextFont";
    public static final String TABLE_EDIT_TEXT_ALIGN = "align";

    /**
     * The title group repeats most text columns with the same strings. It has no text id or
     * draw-order column.
     */
    public static final String TABLE_EDIT_TITLE_PAGE_ID = "sPageId";
    public static final String TABLE_EDIT_TITLE_SESSION_ID = "sSessionId";
    public static final String TABLE_EDIT_TITLE_TEXT = "sText";
    public static final String TABLE_EDIT_TITLE_LAYOUT_RECT = "sLayoutRect";
    public static final String TABLE_EDIT_TITLE_TEXT_COLOR = "nTextColor";
    public static final String TABLE_EDIT_TITLE_ANGLE = "sAngle";
    public static final String TABLE_EDIT_TITLE_FONT_SIZE = "fFontSize";
    public static final String TABLE_EDIT_TITLE_SAVED_PAGE_SIZE = "nSavedPageSize";
    public static final String TABLE_EDIT_TITLE_TEXT_STYLE = "textStyle";
    public static final String TABLE_EDIT_TITLE_TEXT_FONT = "sTextFont";
    public static final String TABLE_EDIT_TITLE_ALIGN = "align";

    /**
     * The page group links a page id to its session and holds the page's index, type, distance and
     * round values.
     */
    public static final String TABLE_EDIT_PAGE_PAGE_ID = "sPageId";
    public static final String TABLE_EDIT_PAGE_SESSION_ID = "sSessionId";
    public static final String TABLE_EDIT_PAGE_PAGE_INDEX = "nPageIndex";
    public static final String TABLE_EDIT_PAGE_PAGE_TYPE = "PageType";
    public static final String TABLE_EDIT_PAGE_PAGE_DISTANCE = "distance";
    public static final String TABLE_EDIT_PAGE_PAGE_ROUND = "round";

    /**
     * TABLE_GUIDE_TYPE is the single source for the guide type column name.
     */
    public static final String TABLE_GUIDE_TYPE                        = "GUIDE_TYPE";
    /**
     * The four per-table aliases all equal "GUIDE_TYPE". They stay compile-time constants because
     * each initializer is itself a constant, and changing TABLE_GUIDE_TYPE changes all four.
     */
    public static final String TABLE_GUIDE_COVER_GUIDE_TYPE            = TABLE_GUIDE_TYPE;
    public static final String TABLE_GUIDE_HARDCOVER_GUIDE_TYPE        = TABLE_GUIDE_TYPE;
    public static final String TABLE_GUIDE_BACKBONE_GUIDE_TYPE         = TABLE_GUIDE_TYPE;
    public static final String TABLE_GUIDE_PAGE_GUIDE_TYPE             = TABLE_GUIDE_TYPE;

    /**
     * The hardcover group shares "BookType", "Top", "Bottom" and "Dimension" with the cover group.
     * Only the table name tells the two apart.
     */
    public static final String TABLE_GUIDE_HARDCOVER_BOOKTYPE           = "BookType";
    public static final String TABLE_GUIDE_HARDCOVER_PRINTSIZE          = "PrintSize";
    public static final String TABLE_GUIDE_HARDCOVER_SIZE               = "Size";
    public static final String TABLE_GUIDE_HARDCOVER_TOP                = "Top";
    public static final String TABLE_GUIDE_HARDCOVER_BOTTOM             = "Bottom";

    public static final String TABLE_GUIDE_HARDCOVER_DIMENSION          = "Dimension";
    public static final String TABLE_GUIDE_HARDCOVER_GUIDELINE          = "GuideLine";

    public static final String TABLE_GUIDE_COVER_BOOK_TYPE = "BookType";
    public static final String TABLE_GUIDE_COVER_DIMENSION = "Dimension";
    public static final String TABLE_GUIDE_COVER_BACKBONE_ID = "BackboneID";
    public static final String TABLE_GUIDE_COVER_TOP = "Top";
    public static final String TABLE_GUIDE_COVER_BOTTOM = "Bottom";
    /**
     * The cover group holds the pair AdjustMin and AdjustMax, while the backbone group has a
     * single "Adjust" column.
     */
    public static final String TABLE_GUIDE_COVER_ADJUSTMIN = "AdjustMin";
    public static final String TABLE_GUIDE_COVER_ADJUSTMAX = "AdjustMax";
    public static final String TABLE_GUIDE_COVER_PAGE_MAX = "page_max";
    public static final String TABLE_GUIDE_COVER_TEXT = "text";


    /**
     * The backbone key column is the plain "id". The cover group points to it through its
     * "BackboneID" column.
     */
    public static final String TABLE_GUIDE_BACKBONE_ID = "id";
    public static final String TABLE_GUIDE_BACKBONE_COLOR = "color";
    public static final String TABLE_GUIDE_BACKBONE_ADJUST = "Adjust";
    public static final String TABLE_GUIDE_BACKBONE_AVR = "Avr";
    public static final String TABLE_GUIDE_BACKBONE_SPACE = "Space";

    /**
     * The guide page group reuses "color" from the backbone group and "BookType" from the cover
     * and hardcover groups. Its "size" is lower case, unlike the hardcover "Size".
     */
    public static final String TABLE_GUIDE_PAGE_COLOR = "color";
    public static final String TABLE_GUIDE_PAGE_CNT = "cnt";
    public static final String TABLE_GUIDE_PAGE_SENEKA = "seneka";
    public static final String TABLE_GUIDE_PAGE_BOOKTYPE = "BookType";
    public static final String TABLE_GUIDE_PAGE_SIZE = "size";

    //클러스터 응답 값을 위해
    public static final String CLUSTER_RESPONSE_DATA = "CLUSTER_RESPONSE_DATA";
    //클러스터 캐시를 위해
    public static final String CLUSTER_PHOTO_CACHE_JSON_DATA = "CACHE_JSON_DATA";
    /**
     * These photo id, GPS and modified columns sit beside CACHE_JSON_DATA in the cluster cache
     * table. They use upper-case names like the cluster table names.
     */
    public static final String CLUSTER_PHOTO_CACHE_PHOTO_ID = "PHOTO_ID";
    public static final String CLUSTER_PHOTO_CACHE_GPS = "GPS";
    public static final String CLUSTER_PHOTO_CACHE_MODIFIED = "MODIFIED";

    //최근찍은사진불러오기를 위해
    public static final String TABLE_SELECTED_IMAGES_IS_TAKEN   = "isTaken";
    /**
     * The selected images group keeps a sort number and a session id per image, with the session
     * under "sessionId" as in the history table, not "sSessionId".
     */
    public static final String TABLE_SELECTED_IMAGES_IMG_PATH   = "img_path";
    public static final String TABLE_SELECTED_IMAGES_SORT_NUM   = "sortNum";
    public static final String TABLE_SELECTED_IMAGES_SESSIONID  = "sessionId";

    /**
     * These dimension and path columns keep the thumbnail's size and path apart from the full
     * image's "width", "height" and "img_path".
     */
    public static final String TABLE_SELECTED_IMAGES_THUMB_WIDTH    = "thumb_width";
    public static final String TABLE_SELECTED_IMAGES_THUMB_HEIGHT   = "thumb_height";
    public static final String TABLE_SELECTED_IMAGES_IMG_THUMB_PATH = "img_thumb_path";
    public static final String TABLE_SELECTED_IMAGES_WIDTH          = "width";
    public static final String TABLE_SELECTED_IMAGES_HEIGHT         = "height";
    public static final String TABLE_SELECTED_IMAGES_TAKEN_DATE     = "takenDate";
    /**
     * "date" sits next to "takenDate" as a separate column, so the two values are stored apart.
     */
    public static final String TABLE_SELECTED_IMAGES_DATE           = "date";
    public static final String TABLE_SELECTED_IMAGES_PHOTO_CODE         = "photo_code";
    public static final String TABLE_SELECTED_IMAGES_GPS                = "gps";
    public static final String TABLE_SELECTED_IMAGES_IS_CLOUD           = "isCloud";
    public static final String TABLE_SELECTED_IMAGES_FACE_CNT           = "faceCnt";

}
