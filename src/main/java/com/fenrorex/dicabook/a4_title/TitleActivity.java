/*
 * Screen where the user types a book title before moving on to the editor. onCreate reads the
 * product choices from the intent extras and resolves the kind, through AppData when a non-zero
 * kind id is given. If no kind results, it shows a toast and closes. Leather and standing kinds
 * get a different explanation and have the cover preview hidden. The next button forwards the
 * choices plus the adjusted title to EditActivity1 and closes this screen.
 */
package com.fenrorex.dicabook.a4_title;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a0_navi.Navi;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.utils.popup.ToastUtil;
import com.fenrorex.dicabook.utils.text.InputEmojiFilter;

public class TitleActivity extends Navi implements View.OnClickListener {
    private Bundle bundle;
    private String sKind;
    private int sKindId;
    private String booktype;
    private String sLeatherColor;
    private String sColorId;
    private String sCoverId;
    private InputMethodManager imm;
    private EditText et_title;
    private LinearLayout ll_tv_content;
    ImageView iv_book_cover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Without extras, all fields keep their defaults (null strings, kind id 0), so the
        // empty-kind check below ends the screen.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            sKind = bundle.getString("kind", "");
            sKindId = bundle.getInt("kind_id", 0);
            booktype = bundle.getString("booktype", "");
            sLeatherColor = bundle.getString("leather_color", "");
            sColorId = bundle.getString("color_id", "");
            sCoverId = bundle.getString("cover_id", "");
        }

        naviInit(this);

        TextView tv_content = findViewById(R.id.tv_content);
        et_title = findViewById(R.id.et_title);
        ll_tv_content = findViewById(R.id.ll_tv_content);
        iv_book_cover = findViewById(R.id.iv_book_cover);

        // Local copy of the same service, captured by the key listener below.
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Blocks emoji through InputEmojiFilter and caps the title at 25 characters.
        et_title.setFilters(new InputFilter[]{InputEmojiFilter.getInstance(this), new InputFilter.LengthFilter(25)});

        et_title.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean bHandle = false;
                switch (keyCode) {
                    // Enter is consumed, so no line break reaches the field, and instead the soft
                    // keyboard is toggled.
                    case KeyEvent.KEYCODE_ENTER:
                        bHandle = true;
                        if (imm != null) {
                            imm.toggleSoftInputFromWindow(et_title.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                        }
                        break;
                    default:
                        break;
                }
                return bHandle;
            }
        });

        showNaviPrev(this, getString(R.string.navi_back));
        showNaviNext(this, getResources().getString(R.string.title_put_picture));
        showNaviTitle(getResources().getString(R.string.title_title));

        // A non-zero kind id takes precedence over the kind string from the extras.
        if (sKindId != 0) {
            sKind = AppData.getKind(sKindId);
        }
        if (TextUtils.isEmpty(sKind)) {
            ToastUtil.showToastCenter(this, R.string.cannot_get_product);

            finish();
            return;
        }

        // Matching ignores case; any other kind keeps the layout's default text and shows the
        // cover.
        if (sKind.equalsIgnoreCase("dicabook") || sKind.equalsIgnoreCase("photobook")) {
            tv_content.setText(getResources().getString(R.string.title_content_simple_classic));

        } else if (sKind.equalsIgnoreCase("photobookleather") || sKind.equalsIgnoreCase("standingphoto")) {
            iv_book_cover.setVisibility(View.GONE);
            ll_tv_content.setVisibility(View.GONE);

            tv_content.setText(getResources().getString(R.string.title_content_leather_standing));
        }

        et_title.requestFocus();
        // Focus is requested now and again in the delayed showKeyboard call.
        showKeyboard();
    }

    private void showKeyboard() {
        // The keyboard is shown only if the input method is active, after a 300 ms delay that
        // gives the window time to take focus.
        if (imm.isActive()) {
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    et_title.requestFocus();
                    imm.showSoftInput(et_title, 0);
                }
            }, 300);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_prev) {
            finish();
        } else if (v == btn_next) {
            Bundle bundle = new Bundle();
            bundle.putString("cover_id", sCoverId);

            String title = et_title.getText().toString();
            // A non-empty title not already starting with a space gets two leading spaces: "Trip"
            // becomes "  Trip", while " Trip" is kept as is.
            if (!TextUtils.isEmpty(title)) {
                if (title.charAt(0) != ' ') {
                    title = "  " + title;
                }
            } else {
                title = "";
            }

            bundle.putString("title", title);
            bundle.putString("book_type", booktype);
            bundle.putString("color_id", sColorId);
            bundle.putString("sCode", sKind);
            // For photobookleather, the leather color replaces the color_id put above.
            if (sKind.equalsIgnoreCase("photobookleather")) {
                bundle.putString("color_id", sLeatherColor);
            }

            Intent intent = new Intent(TitleActivity.this, EditActivity1.class);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing removes this screen, so leaving the editor does not return here.
            finish();
        }
    }
}
