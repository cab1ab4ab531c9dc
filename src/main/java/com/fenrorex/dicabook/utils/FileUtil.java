package com.fenrorex.dicabook.utils;

import java.io.File;

/**
 * File helpers for the app's own folders.
 */
public class FileUtil {

    /**
     * Creates the folder and any missing parents. Returns true when the folder exists afterwards.
     */
    public static boolean makeDefaultFolder(String path) {
        File dir = new File(path);
        if (dir.isDirectory()) return true;
        // Also false when the path already exists as a file instead of a folder.
        return dir.mkdirs();
    }
}
