/*
 * Orders LayoutDto values by the first two comma-separated numbers of LayoutRect, by left first
 * and then by top.
 */
package com.fenrorex.dicabook.utils;

import com.fenrorex.dicabook.data.edit.LayoutDto;

import java.util.Comparator;

public class LayoutInsertSortingComparator implements Comparator<LayoutDto> {
    @Override
    public int compare(LayoutDto left, LayoutDto right) {

        // Fields after the second are ignored. For example, "10,5,..." sorts before "10,20,..."
        // because the left values tie and 5 < 20.
        String l[] = left.LayoutRect.split(",");
        float lleft = Float.parseFloat(l[0]);
        float lTop = Float.parseFloat(l[1]);

        String r[] = right.LayoutRect.split(",");
        float rleft = Float.parseFloat(r[0]);
        float rTop = Float.parseFloat(r[1]);

        if(lleft > rleft) return 1;
        else if(lleft < rleft) return -1;
        else if(lleft == rleft) {
            if(lTop > rTop) return 1;
            else if(lTop < rTop) return -1;
            else return 0;
        }

        // Reached only when a left value parses to NaN, since every comparison with NaN is false;
        // such pairs count as equal.
        return 0;
    }
}
