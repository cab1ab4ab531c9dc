package com.fenrorex.dicabook.data;

/**
 * The cover kinds with the guide-line code each uses (see RequestGuideTitleData.getCoverCode):
 * standing photos have their own guide data (3); the other covers share code 0.
 */
public enum COVER_TYPE {
    DICABOOK(0),
    PHOTOBOOK(0),
    LEATHER(0),
    /**
     * Only STANDINGPHOTO uses 3. The codes are not unique, so a code cannot be mapped back to one
     * constant.
     */
    STANDINGPHOTO(3);

    private final int code;

    COVER_TYPE(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
