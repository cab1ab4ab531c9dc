/*
 * Keeps the editing state of one folder row: its folder data, its adapter position and a
 * FolderTextWatcher created for this item alone, so each row's typing is tracked separately.
 */
package com.fenrorex.dicabook._0_photo_select._0_2image_storage.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook._0_photo_select._0_2image_storage.utils.FolderTextWatcher;
import com.fenrorex.dicabook.data.FolderDto;

// 수정모드 이름 수정시 값 저장용
public class EditHolderItem {
	public FolderDto item; // 해당 데이터
	public int adapterPosition; // 해당 포지션
	public FolderTextWatcher textWatcher_; // 현재 위치에 대한 텍스트워쳐

	public PictureAlbumHolderImageStorage getHolder(RecyclerView recyclerView) { // get recyclerHolder..
		// A negative position returns null without asking the RecyclerView.
		if (adapterPosition < 0) {
			return null;
		}
		return (PictureAlbumHolderImageStorage) recyclerView.findViewHolderForAdapterPosition(adapterPosition);
	}

	public EditHolderItem(int adapterPosition, FolderDto item) {
		this.adapterPosition = adapterPosition;
		this.item = item;
		textWatcher_ = new FolderTextWatcher();
	}

}
