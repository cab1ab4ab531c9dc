/*
 * Declares an empty utility class with no members.
 */
package com.fenrorex.dicabook.a5_edit.utils;

public class EditFenrorexViviUtils {

}
