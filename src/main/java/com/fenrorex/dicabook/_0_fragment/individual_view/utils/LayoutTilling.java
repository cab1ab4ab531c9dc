/*
 * Computes square slots that tile the usable area of a page, with the square side taken from
 * PhotoBookUtils.getNewLayoutW for the shared edit item. start shrinks the page rectangle by the
 * given offsets, then places diagonal runs of squares 100 units apart until no new run can start.
 * getloopRectF only tests where the next run would begin. If no square fits, a single square
 * centered on the area is returned.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.utils;

import android.graphics.RectF;
import android.util.Log;

import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.utils.PhotoBookUtils;

import java.util.ArrayList;

public class LayoutTilling {
    private String TAG = LayoutTilling.class.getSimpleName();

    public LayoutTilling() {
    }

    public ArrayList<RectF> start(PageDto pageDto, int pageWidth, float[] moveTextXY, float scale, int pageNumber, float roundRatio) {
        ArrayList<RectF> imageArea = new ArrayList<>();

        RectF editInitInfo = PhotoBookUtils.getPageRectF_slash(pageDto, pageWidth, moveTextXY, scale, pageNumber, roundRatio);
        // Insets the page area by moveTextXY[0] on the left and right and by moveTextXY[1] on the
        // top and bottom; every placed square must lie inside this inset area, and touching its
        // edge still counts as inside.
        editInitInfo.left += moveTextXY[0];
        editInitInfo.top += moveTextXY[1];
        editInitInfo.right -= moveTextXY[0];
        editInitInfo.bottom -= moveTextXY[1];

        // 레이아웃 크기 구하기
        int layoutW = (int) PhotoBookUtils.getNewLayoutW(EditActivity1.sEditItem, pageDto);

        int nStartX = (int) editInitInfo.left;
        int nStartY = (int) editInitInfo.top;
        int nWidth = layoutW;
        int nHeight = layoutW;
        int nRow = 0;
        int nCol = 0;
        int sRow = 0;
        int sCol = 0;
        int countX = 100;
        int countY = 100;

        // Each run starts at offset (sCol, sRow), and each placed square moves one step right and
        // one step down. Runs start along the top edge first (sRow 0, sCol rising), then down the
        // left edge (sCol 0, sRow rising). A 300 by 300 area with side 100 gives top runs of 3, 2
        // and 1 and left runs of 2 and 1: 9 squares, a full 3 by 3 grid.
        while (true) {
            // 저장 가능한 사각형 좌표 계산
            int sy = nStartY + ((nRow + sRow) * countY);
            int sx = nStartX + ((nCol + sCol) * countX);
            int ey = sy + nHeight;
            int ex = sx + nWidth;

            RectF dropRect = new RectF(sx, sy, ex, ey);

            // 배치할(viewRect)가 실제 배치할 뷰페이지를 벗어났는지 여부를 확인하기 위한 if문
            if (dropRect.right > editInitInfo.right || dropRect.bottom > editInitInfo.bottom) {
                Log.d(TAG, "sxy:: "+sCol+"/: "+sRow+"\tlxy: 0/0");
                nCol = 0;
                nRow = 0;
                if(sRow == 0){
                    // 오른쪽으로 꼭 이동할 수 있는지 여부 조사
                    sCol++;
                    RectF testRect = getloopRectF(nStartX, nStartY, 0, 0, sCol, sRow, countX, nWidth);
                    if(testRect.right > editInitInfo.right){
                        sRow = 1;
                        sCol = 0;
                    }
                } else {
                    // 아래로 이동하기
                    sRow++;
                    RectF testRect = getloopRectF(nStartX, nStartY, 0, 0, sCol, sRow, countX, nWidth);
                    if(testRect.bottom > editInitInfo.bottom){
                        if(imageArea.isEmpty()){
                            float layoutW2 = layoutW / 2f;
                            dropRect.left = editInitInfo.centerX() - layoutW2;
                            dropRect.top = editInitInfo.centerY() - layoutW2;
                            dropRect.right = editInitInfo.centerX() + layoutW2;
                            dropRect.bottom = editInitInfo.centerY() + layoutW2;
                            imageArea.add(dropRect);
                        }
                        break;
                    }
                }
            } else {
                imageArea.add(dropRect);
                nCol++;
                nRow++;
            }
        }

        return imageArea;
    }

    private RectF getloopRectF(int nStartX, int nStartY, int nCol, int nRow, int startCol, int startRow, int countX, int layoutW) {
        int sy = nStartY + ((nRow + startRow) * countX);
        int sx = nStartX + ((nCol + startCol) * countX);
        int ey = sy + layoutW;
        int ex = sx + layoutW;
        return new RectF(sx, sy, ex, ey);
    }
}
