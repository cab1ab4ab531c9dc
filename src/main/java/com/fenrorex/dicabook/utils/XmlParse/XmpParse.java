package com.fenrorex.dicabook.utils.XmlParse;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads one property from an XMP packet (the XML that ExifInterface returns for TAG_XMP).
 */
public class XmpParse {

    /**
     * Returns the value of the property named key (with its prefix, e.g. "xmp:CreateDate"), written
     * either as an attribute (xmp:CreateDate="2019-05-01T10:00:00") or as an element
     * (&lt;xmp:CreateDate&gt;2019-05-01T10:00:00&lt;/xmp:CreateDate&gt;). Null when the packet does
     * not hold it or cannot be read.
     */
    public static String getValue(byte[] xmp, String key) {
        if (xmp == null || key == null) return null;
        try {
            // Each call builds its own parser, so calls do not share state.
            XmlPullParser parser = Xml.newPullParser();
            // Namespaces off, so names keep their prefix as written.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new ByteArrayInputStream(xmp), StandardCharsets.UTF_8.name());
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                // A tag's attributes are checked before its name. The first match in document
                // order wins, in either form.
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    if (key.equals(parser.getAttributeName(i))) {
                        return parser.getAttributeValue(i).trim();
                    }
                }
                if (key.equals(parser.getName())) {
                    // nextText throws when the element holds child elements, such as a list. The
                    // catch then returns null.
                    return parser.nextText().trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
