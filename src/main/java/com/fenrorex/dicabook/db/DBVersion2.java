/*
 * Declares DBVersion2, an empty class with no constants, fields or methods.
 */
package com.fenrorex.dicabook.db;

public class DBVersion2 {

}
