/*
 * String helpers that normalise a background file name, join a list into one comma-separated
 * string and split it back, and map a font name to a resource name by its leading text.
 */
package com.fenrorex.dicabook.utils;

import java.util.ArrayList;
import java.util.Arrays;

public class StringUtil {

    /**
     * Strips every forward and back slash, then adds the s_ prefix unless it is already present.
     * Example: "a/b.png" becomes "ab.png" and then "s_ab.png", while "s_x.png" comes back
     * unchanged. A null name throws NullPointerException.
     */
    public static String backgroundFilenameCheck(String filename) {
        filename = filename.replace("/", "");
        filename = filename.replace("\\", "");
        if(!filename.startsWith("s_")) {
            filename = "s_" + filename;
        }
        return filename;
    }

    /**
     * The delimiter is empty for the first element and a comma afterwards, so no leading or
     * trailing comma appears: [a, b, c] gives "a,b,c" and an empty list gives an empty string.
     * Elements that contain commas are not escaped.
     */
    public static String convertToString (ArrayList<String> list) {
        StringBuilder builder = new StringBuilder();
        String delimiter = "";

        for (String s : list) {
            builder.append(delimiter);
            builder.append(s);
            delimiter = ",";
        }
        return builder.toString();
    }

    /**
     * Splits on every comma. String.split drops trailing empty fields, so "a,b," yields [a, b],
     * and a comma inside an original element produces extra entries. The result is a new
     * modifiable ArrayList built from the split array.
     */
    public static ArrayList<String> convertToArray(String str) {
        return new ArrayList<String>(Arrays.asList(str.split(",")));
    }

    /**
     * Returns font1 to font69 for the first prefix the name starts with, checked top to bottom, so
     * any text after the prefix, such as an extension, is ignored. A name that matches none
     * returns null, and a null name throws NullPointerException. Because the earliest match wins,
     * a new entry whose prefix is itself the start of a later prefix must be placed after that
     * later entry.
     */
    public static String getFontResId(String font) {
        String str;

        // Every prefix begins with HU, so a name without it always falls through to null.
        if (font.startsWith("HU12월2일120"))
            str = "font1";
        else if (font.startsWith("HU12월2일140"))
            str = "font2";
        else if (font.startsWith("HU곰발바닥150"))
            str = "font3";
        else if (font.startsWith("HU곰발바닥S"))
            str = "font4";
        else if (font.startsWith("HU구슬아이스크림130"))
            str = "font5";
        else if (font.startsWith("HU구슬아이스크림150"))
            str = "font6";
        else if (font.startsWith("HU깡총토끼120"))
            str = "font7";
        else if (font.startsWith("HU깡총토끼140"))
            str = "font8";
        else if (font.startsWith("HU낙서쟁이130"))
            str = "font9";
        else if (font.startsWith("HU낙서쟁이150"))
            str = "font10";
        else if (font.startsWith("HU네모굴림120"))
            str = "font11";
        else if (font.startsWith("HU네모굴림130"))
            str = "font12";
        else if (font.startsWith("HU네모굴림140"))
            str = "font13";
        else if (font.startsWith("HU네모굴림150"))
            str = "font14";
        else if (font.startsWith("HU네모굴림160"))
            str = "font15";
        else if (font.startsWith("HU네모굴림170"))
            str = "font16";
        else if (font.startsWith("HU네모굴림180"))
            str = "font17";
        else if (font.startsWith("HU네모상자120"))
            str = "font18";
        else if (font.startsWith("HU네모상자130"))
            str = "font19";
        else if (font.startsWith("HU네모상자140"))
            str = "font20";
        else if (font.startsWith("HU네모상자150"))
            str = "font21";
        else if (font.startsWith("HU네모상자160"))
            str = "font22";
        else if (font.startsWith("HU네모상자170"))
            str = "font23";
        else if (font.startsWith("HU네모상자180"))
            str = "font24";
        else if (font.startsWith("HU니가좋아120"))
            str = "font25";
        else if (font.startsWith("HU니가좋아140"))
            str = "font26";
        else if (font.startsWith("HU다이어리120"))
            str = "font27";
        else if (font.startsWith("HU다이어리140"))
            str = "font28";
        else if (font.startsWith("HU달고나110"))
            str = "font29";
        else if (font.startsWith("HU달고나130"))
            str = "font30";
        else if (font.startsWith("HU도레미150"))
            str = "font31";
        else if (font.startsWith("HU모카120"))
            str = "font32";
        else if (font.startsWith("HU모카140"))
            str = "font33";
        else if (font.startsWith("HU바람개비150"))
            str = "font34";
        else if (font.startsWith("HU바람개비170"))
            str = "font35";
        else if (font.startsWith("HU바른생활120"))
            str = "font36";
        else if (font.startsWith("HU바른생활130"))
            str = "font37";
        else if (font.startsWith("HU바른생활140"))
            str = "font38";
        else if (font.startsWith("HU반가워120"))
            str = "font39";
        else if (font.startsWith("HU반가워140"))
            str = "font40";
        else if (font.startsWith("HU방울톡톡130"))
            str = "font41";
        else if (font.startsWith("HU방울톡톡150"))
            str = "font42";
        else if (font.startsWith("HU버블150"))
            str = "font43";
        else if (font.startsWith("HU버블S"))
            str = "font44";
        else if (font.startsWith("HU변화무쌍130"))
            str = "font45";
        else if (font.startsWith("HU병아리120"))
            str = "font46";
        else if (font.startsWith("HU병아리140"))
            str = "font47";
        else if (font.startsWith("HU봄비120"))
            str = "font48";
        else if (font.startsWith("HU봄비150"))
            str = "font49";
        else if (font.startsWith("HU부산어묵120"))
            str = "font50";
        else if (font.startsWith("HU부산어묵140"))
            str = "font51";
        else if (font.startsWith("HU상상170"))
            str = "font52";
        else if (font.startsWith("HU상상180"))
            str = "font53";
        else if (font.startsWith("HU설탕과자120"))
            str = "font54";
        else if (font.startsWith("HU설탕과자150"))
            str = "font55";
        else if (font.startsWith("HU슈크림120"))
            str = "font56";
        else if (font.startsWith("HU슈크림140"))
            str = "font57";
        else if (font.startsWith("HU애교점130"))
            str = "font58";
        else if (font.startsWith("HU애교점160"))
            str = "font59";
        else if (font.startsWith("HU앵두110"))
            str = "font60";
        else if (font.startsWith("HU앵두140"))
            str = "font61";
        else if (font.startsWith("HU춤추는고래120"))
            str = "font62";
        else if (font.startsWith("HU춤추는고래140"))
            str = "font63";
        else if (font.startsWith("HU카페라떼120"))
            str = "font64";
        else if (font.startsWith("HU카페라떼140"))
            str = "font65";
        else if (font.startsWith("HU키다리아저씨120"))
            str = "font66";
        else if (font.startsWith("HU키다리아저씨140"))
            str = "font67";
        else if (font.startsWith("HU토닥토닥130"))
            str = "font68";
        else if (font.startsWith("HU토닥토닥150"))
            str = "font69";
        else
            str = null;

        return str;
    }
}
