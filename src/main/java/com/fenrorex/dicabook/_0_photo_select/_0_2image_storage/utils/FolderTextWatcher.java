/*
 * Caps a folder-name EditText at 30 UTF-8 bytes. setEditText must run first, to bind the field and
 * seed beforeText. After that, each change is measured: accepted text is stored in beforeText and
 * str, and text over the limit is replaced by the last accepted value.
 */
package com.fenrorex.dicabook._0_photo_select._0_2image_storage.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenrorex.dicabook.view.EditTextDisPatchKeyEvent;

import java.io.UnsupportedEncodingException;

public class FolderTextWatcher implements TextWatcher {

	public String str;
	public String beforeText = "";
	public EditTextDisPatchKeyEvent et_folder_name;

	public void setEditText(EditTextDisPatchKeyEvent editText) {
		et_folder_name = editText;
		beforeText = editText.getText().toString();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The limit applies only while the field is focusable; otherwise nothing is stored.
		if (et_folder_name.isFocusable()) {
			try {
				String text = et_folder_name.getText().toString();
				int byteLen = text.getBytes("utf-8").length;
				// UTF-8 기준 30바이트를 넘으면 이전 텍스트로 되돌림
				if (byteLen <= 30) {
					beforeText = text;
					str = text;
				} else {
					// Detaching first stops setText from re-entering this method; the caret is
					// moved to the end before the watcher is reattached.
					et_folder_name.removeTextChangedListener(this);
					et_folder_name.getText().clear();
					et_folder_name.setText(beforeText);
					et_folder_name.setSelection(beforeText.length());
					et_folder_name.addTextChangedListener(this);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

}
