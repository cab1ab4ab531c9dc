/*
 * Binds the views of one folder row in the image storage list and sets its starting size and
 * layout. The constructor looks up each child view from the row layout and hides the edit overlay,
 * so rows start in normal mode. It then scales the text sizes, the side margins and the divider
 * height against the activity through SizeUtilsNew. The public fields are later read and changed
 * directly by whatever code binds the row.
 */
package com.fenrorex.dicabook._0_photo_select._0_2image_storage.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.EditTextDisPatchKeyEvent;

public class PictureAlbumHolderImageStorage extends RecyclerView.ViewHolder {

	public RelativeLayout view_parent;
	public ViewGroup view_storage; // 배경 뷰
	public CardView cv_thumbnail; // 썸네일
	public RelativeLayout lay_edit; // 수정 모드 시 회색 배경
	public ImageView btn_modifyFolderName; // 폴더이름 수정 아이콘
	public ImageView btn_delete; // 폴더 전체 삭제 버튼
	public TextView tv_size;
	public LinearLayout ll_folder_info;
	public LinearLayout ll_edit;
	public EditTextDisPatchKeyEvent et_folder_name;
	public View iv_line; //  아래 라인
	public ImageView iv_thumbnail; // 썸네일
	public TextView tv_folder_name;


	public PictureAlbumHolderImageStorage(Activity mActivity, View view) {
		super(view);
		view_parent = view.findViewById(R.id.viewParent);
		view_storage = view.findViewById(R.id.view_storage);

		cv_thumbnail = view.findViewById(R.id.cv_thumbnail);
		lay_edit = view.findViewById(R.id.lay_edit);
		btn_modifyFolderName = view.findViewById(R.id.btn_modifyFolderName);
		btn_delete = view.findViewById(R.id.btn_delete);

		tv_size = view.findViewById(R.id.tv_size);
		ll_folder_info = view.findViewById(R.id.ll_folder_info);
		et_folder_name = view.findViewById(R.id.et_folder_name);
		ll_edit = view.findViewById(R.id.ll_edit);
		iv_line = view.findViewById(R.id.iv_line);

		iv_thumbnail = view.findViewById(R.id.iv_thumbnail);
		tv_folder_name = view.findViewById(R.id.tv_folder_name);


		// Rows start outside edit mode, so the grey overlay has to be shown explicitly.
		lay_edit.setVisibility(View.GONE);

		SizeUtilsNew.setTextSizeDp(mActivity, et_folder_name, 17);
		SizeUtilsNew.setTextSizeDp(mActivity, tv_size, 15);

		// The cast requires ll_folder_info to sit directly inside a RelativeLayout; any other
		// parent throws ClassCastException here.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_folder_info.getLayoutParams();
		lp.leftMargin = SizeUtilsNew.getW_Size(mActivity, 10);
		lp.rightMargin = SizeUtilsNew.getW_Size(mActivity, 10);
		ll_folder_info.setLayoutParams(lp);

		// Keeps the bottom divider one scaled unit high.
		SizeUtilsNew.setSizeH(mActivity,iv_line, 1);
	}
}
