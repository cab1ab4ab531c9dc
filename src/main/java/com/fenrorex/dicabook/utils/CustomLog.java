/*
 * Static logging front end over android.util.Log that can tag messages with the caller's stack
 * frame. Two static flags gate all output, and both are false here, so every method returns at
 * once until one is set. dd, ee and the varargs i print when either flag is on; the other methods
 * print only when isDebug is on.
 */
package com.fenrorex.dicabook.utils;

import android.content.Context;
import android.util.Log;

public class CustomLog {
    static boolean isLogging = false;

    static boolean isDebug = false;

    static String TAG = "FENROREX";

    public static void dd(String msg) {
        if(!isDebug && !isLogging) return;
        // Get the stack trace
        StackTraceElement[] ste = new Throwable().getStackTrace();
        StackTraceElement caller = ste[1];

        Log.d(TAG, msg);
    }

    /**
     * Replaces the static TAG with the class name of the given context, which changes the tag for
     * every later log call in the process.
     */
    public CustomLog(boolean isCustomDebug,Context mContext) {
        TAG = mContext.getClass().getName();
    }

    /**
     * Formats msg with String.format, so a literal percent sign must be written %%. A call with
     * only a message resolves to the i(String) overload instead, which requires isDebug.
     */
    public static void i(String msg, Object... args) {
        if(!isDebug && !isLogging) return;
        // Get the stack trace
        StackTraceElement[] ste = new Throwable().getStackTrace();
        // Index 0 is this method's own frame, so index 1 is the code that called it.
        StackTraceElement caller = ste[1];
        Log.i(TAG , "at " + caller.toString());
        Log.i(TAG , String.format(msg, args));
    }

    public static void d(String msg, Object... args) {
        if(!isDebug) return;
        // Get the stack trace
        StackTraceElement[] ste = new Throwable().getStackTrace();
        StackTraceElement caller = ste[1];
        Log.d(TAG , "at " + caller.toString());
        Log.d(TAG , String.format(msg, args));
    }

    public static void e(String msg, Object... args) {
        if(!isDebug) return;
        // Get the stack trace
        StackTraceElement[] ste = new Throwable().getStackTrace();
        StackTraceElement caller = ste[1];
        Log.e(TAG , "at " + caller.toString());
        Log.e(TAG , String.format(msg, args));
    }

    /**
     * Wraps msg between rulers that carry the caller frame, so it is written as one multi-line
     * entry.
     */
    public static void d(String msg) {
        if(!isDebug) return;
        // Get the stack trace
        StackTraceElement[] ste = new Throwable().getStackTrace();
        StackTraceElement caller = ste[1];
        Log.d(TAG , "============" + caller.toString() + "=============\n" + msg + "\n=======================================");
    }

    public static void e(String msg) {
        if(!isDebug) return;
        // Get the stack trace
        StackTraceElement[] ste = new Throwable().getStackTrace();
        StackTraceElement caller = ste[1];
        Log.e(TAG , "============" + caller.toString() + "=============\n" + msg + "\n=======================================");
    }

    public static void i(String msg) {
        if(!isDebug) return;
        // Get the stack trace
        StackTraceElement[] ste = new Throwable().getStackTrace();
        StackTraceElement caller = ste[1];
        Log.i(TAG , "============" + caller.toString() + "=============\n" + msg + "\n=======================================");
    }

    /**
     * Gives the same framed output as i(String) at info level, but also prints when only isLogging
     * is on.
     */
    public static void ee(String msg) {
        if(!isDebug && !isLogging) return;
        // Get the stack trace
        StackTraceElement[] ste = new Throwable().getStackTrace();
        StackTraceElement caller = ste[1];
        Log.i(TAG , "============" + caller.toString() + "=============\n" + msg + "\n=======================================");
    }
}
