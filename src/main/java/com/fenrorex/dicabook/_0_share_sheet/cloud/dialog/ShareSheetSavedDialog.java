/*
 * Shows a short message after a cloud save, choosing the text from the upload's result code. The
 * dialog closes itself after three seconds, or when the user touches outside it. Every dismissal,
 * whether by the timer, an outside touch or back, reports through `loadMoreGallery`.
 */
package com.fenrorex.dicabook._0_share_sheet.cloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.databinding.ShareSheetSavedDialogBinding;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class ShareSheetSavedDialog extends Dialog {
	private ShareSheetDismissCallback dismissCallback;

	public interface ShareSheetDismissCallback {
		void loadMoreGallery();
	}

	public ShareSheetSavedDialog(Activity activity, int resultCode, ShareSheetDismissCallback dismissCallback) {
		super(activity, R.style.Dialog_Full);
		this.dismissCallback = dismissCallback;

		Window window = getWindow();
		// Without a window the constructor stops early, leaving a dialog with no content and no
		// dismiss callback.
		if (window == null) {
			return;
		}

		final ShareSheetSavedDialogBinding b = ShareSheetSavedDialogBinding.inflate(activity.getLayoutInflater());
		setContentView(b.getRoot());

		Display display = activity.getWindowManager().getDefaultDisplay();
		final Point SIZE_DISPLAY = new Point();
		display.getSize(SIZE_DISPLAY);

		WindowManager.LayoutParams wl = window.getAttributes();
        // Sets the width to 80% of the display, so a 1080 px wide screen gives 864 px.
        wl.width = (int) (SIZE_DISPLAY.x * 0.8f);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
		SizeUtilsNew.setMatchTextSizeWidth_Px(SizeUtilsNew.getW_Size(activity, 15), b.tvSaved);

		// Any code other than RESULT_OK, including a cancelled upload, shows the cancel message.
		if (resultCode == Activity.RESULT_OK) {
			b.tvSaved.setText(R.string.share_sheet_menu_cloud_dialog_saved);
		} else {
			b.tvSaved.setText(R.string.share_sheet_menu_cloud_dialog_save_cancel);
		}

		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismissCallback != null) {
					dismissCallback.loadMoreGallery();
				}
			}
		});
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A single 3000 ms interval means only `onFinish` matters, so `onTick` stays empty.
		new CountDownTimer(3000, 3000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				try {
					// Dismisses only if the decor view is still attached, so the timer does
					// nothing once the dialog is already gone. Exceptions are caught so a late
					// timer cannot crash the app.
					if (getWindow() != null && getWindow().getDecorView().isAttachedToWindow()) {
						dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
