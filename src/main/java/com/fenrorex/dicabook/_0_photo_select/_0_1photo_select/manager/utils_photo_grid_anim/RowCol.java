/*
 * Pairs a grid row and column with a flag marking whether that cell holds a title.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager.utils_photo_grid_anim;

public class RowCol {
    int row;
    int col;
    private final boolean isTitle;

    public RowCol(int row, int col, boolean isTitle) {
        this.row = row;
        this.col = col;
        this.isTitle = isTitle;
    }

}
