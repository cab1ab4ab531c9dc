package com.fenrorex.dicabook.image_storage.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.LockImageButton;
import com.fenrorex.dicabook.view.LockLinearLayout;

/**
 * Holder for one folder row; the info layout and the modify layout share the row and are toggled
 * by the adapter.
 */
public class PictureAlbumHolderImageStorage extends RecyclerView.ViewHolder {

    public LockLinearLayout layout_root_item; // 뷰가 그려지는 전체 레이아웃
    public ImageView img_thumbnail; // 폴더의 썸네일 이미지 뷰
    public TextView text_desc; // 폴더 이름
    public RelativeLayout layout_info; // 일반 폴더 정보 레이아웃
    public RelativeLayout layout_modify; // 폴더 수정 레이아웃
    public EditText edit_folder_name; // 폴더 수정 레이아웃에서 폴더 이름을 포함하는 EditText
    public LockImageButton btn_folder_editing; // 폴더 수정 레이아웃에서 수정중 상태를 나타내는 버튼
    public LockImageButton btn_folder_delete; // 폴더 수정 레이아웃에서 폴더 삭제를 확인하는 버튼
    public LockImageButton btn_folder_modify; // 폴더 수정 레이아웃에서 폴더 수정을 확인하는 버튼

    /**
     * Looks up every child once when the holder is created, so binding never calls findViewById
     * again; each id must exist in the row layout or the field stays null.
     */
    public PictureAlbumHolderImageStorage(View itemView) {
        super(itemView);

        layout_root_item = (LockLinearLayout) itemView.findViewById(R.id.layout_root_item);
        img_thumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
        text_desc = (TextView) itemView.findViewById(R.id.text_desc);
        layout_info = (RelativeLayout) itemView.findViewById(R.id.layout_info);
        layout_modify = (RelativeLayout) itemView.findViewById(R.id.layout_modify);
        edit_folder_name = (EditText) itemView.findViewById(R.id.edit_folder_name);
        btn_folder_editing = (LockImageButton) itemView.findViewById(R.id.btn_folder_editing);
        btn_folder_delete = (LockImageButton) itemView.findViewById(R.id.btn_folder_delete);
        btn_folder_modify = (LockImageButton) itemView.findViewById(R.id.btn_folder_modify);
    }

}
