/*
 * Plain mutable record for one photo folder: its album id, name, path, image count, rotation text
 * and editing flag.
 */
package com.fenrorex.dicabook.fragment.picture_select.adapter;

public class FolderDto {
    public String album_id;
    public String name;
    public String path;
    public int count;
    public String rotate = "";
    public boolean isEditing = false;
}
