/*
 * Loads the leather colours of the mode first, from the server or else from the stored copy, and
 * only then reads the list, because the select and order checks look up each item's colour in
 * them. The list shown is basketItems, which this class reads but never assigns;
 * GetBasketItems_Manager ends with end(), which sets up the adapter and the shake row. The order
 * is a chain of callbacks in which each step starts the next one only on success. orderItems and
 * orderSessionIds carry the order across the login and upload activities, whose results come back
 * through the request codes in onActivityResult.
 */
package com.fenrorex.dicabook.a7_basket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_navi.Navi;
import com.fenrorex.dicabook._0_send_order.activity.SendOrderActivity;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.utils.start_manager.StartManager;
import com.fenrorex.dicabook.a7_basket.adapter.StorageBasketAdapter;
import com.fenrorex.dicabook.a7_basket.dialog.BasketConfirmDialog;
import com.fenrorex.dicabook.a7_basket.manager.SetBasketGuideDataListManager;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.databinding.ActivityStorageBasketBinding;
import com.fenrorex.dicabook.dialog.StopOrderDialog;
import com.fenrorex.dicabook.enum_.EditIntroMode;
import com.fenrorex.dicabook.manager.PopupLeatherRenewal;
import com.fenrorex.dicabook.manager.WrapLinearLayoutManager;
import com.fenrorex.dicabook.network.request.GetProductLeather;
import com.fenrorex.dicabook.network.response.ResponseProductLeather;
import com.fenrorex.dicabook.network.response.ResponseStopOrderApi;
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.FormatterUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.inset.InsetManager;
import com.fenrorex.dicabook.utils.member.LoginUtils;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.view.CheckableImageView;
import com.fenrorex.dicabook.webview.WebViewActivity;

import java.util.ArrayList;

/**
 * 보관함 화면. One list in two modes: BASKET (saved books to order) and KEEP (ordered books, the
 * archive). Rows are drawn by adapter/StorageBasketAdapter; the order runs through the page check,
 * the leather check, the stop-order check, the confirm dialog, login, guide data, the mobile data
 * check and SendOrderActivity, and ends in the web payment page with the returned basket_url.
 */
public class StorageBasketActivity extends Navi {
    /** Must equal the simple class name: RootActivity.removeExistActivity compares them. */
    public static final String TAG = "StorageBasketActivity";

    /** Same values as AppDB EDIT_ITEM_IS_KEEP / EDIT_ITEM_IS_BASKET. */
    public static final int BASKET_MODE_KEEP = 0;
    public static final int BASKET_MODE_BASKET = 1;

    /**
     * Intent extra that holds the mode; a missing extra means BASKET.
     */
    private static final String INTENT_BASKET_MODE = "basket_mode";

    /**
     * Each code belongs to one branch of onActivityResult, which picks the next step from it.
     */
    private static final int REQ_EDIT = 7001;
    private static final int REQ_LOGIN_ORDER = 7002;
    private static final int REQ_SEND_ORDER = 7003;
    private static final int REQ_WEB_ORDER = 7004;

    /**
     * Kept so anonymous callbacks can pass the activity, where this would be the callback object.
     */
    private StorageBasketActivity mActivity;
    private ActivityStorageBasketBinding binding;
    private StorageBasketAdapter adapter;

    /**
     * Public, set once in onCreate, and used to choose the bar, labels, leather type and edit
     * mode.
     */
    public int basket_mode = BASKET_MODE_BASKET;
    public ArrayList<EditItem> basketItems;
    public CheckableImageView ca_select_all;

    /** Leather colours of this mode, sold-out colours included (the adapter filters them). */
    private ArrayList<ResponseProductLeather.ProductResponseData> productLeatherDataLists;

    /**
     * When true, back goes to home through actionHome instead of the normal back handling.
     */
    private boolean isCallbackMain;
    /** Set when the list is shown after the editor, so a row with missing photos is shaken. */
    private boolean isFromEdit;
    /** Items of the order in progress (kept across login and upload). */
    private ArrayList<EditItem> orderItems;
    /**
     * Built in startSendOrder and passed again to the web payment page once the upload returns.
     */
    private String[] orderSessionIds;

    /**
     * Sets only the mode; isCallbackMain is not set here, so it stays false unless a caller adds
     * it.
     */
    public static Intent getIntent(Activity activity, int mode) {
        Intent intent = new Intent(activity, StorageBasketActivity.class);
        intent.putExtra(INTENT_BASKET_MODE, mode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        addLists(this);

        basket_mode = getIntent().getIntExtra(INTENT_BASKET_MODE, BASKET_MODE_BASKET);
        isCallbackMain = getIntent().getBooleanExtra("isCallbackMain", false);
        // Started for a result only by the editor's SAVE_MOVE_BASKET.
        isFromEdit = getCallingActivity() != null;

        binding = ActivityStorageBasketBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        InsetManager.fitInset(getWindow(), binding.getRoot());

        naviInit(this, binding.layoutNavi.layoutNavi, TAG);
        showNaviPrev(view -> onBackPressed());
        showNaviTitle(getString(basket_mode == BASKET_MODE_KEEP ? R.string.title_basket_keep : R.string.title_basket));

        ca_select_all = binding.caSelectAll;

        binding.recyclerView.setLayoutManager(new WrapLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        binding.rvFastScroller.attachRecyclerView(binding.recyclerView);

        // The BASKET bar shows the count, price and order button, and the KEEP bar shows only the
        // alert text.
        if (basket_mode == BASKET_MODE_BASKET) {
            binding.viewBottomModeBasket.setVisibility(View.VISIBLE);
            binding.viewBottomModeKeep.setVisibility(View.GONE);
            binding.btnOrder.setVisibility(View.VISIBLE);
        } else {
            binding.viewBottomModeBasket.setVisibility(View.GONE);
            binding.viewBottomModeKeep.setVisibility(View.VISIBLE);
            binding.btnOrder.setVisibility(View.GONE);
        }
        binding.tv.setText(R.string.cart_all);
        binding.tvOrder.setText(R.string.zx_do_order);
        binding.tvAlertKeep.setText(R.string.basket_mode_keep_bottom_alert);

        // The row area and the check box share one listener. It does nothing until the first list
        // load has made the adapter, or during the 300 ms lock.
        View.OnClickListener selectAllListener = v -> {
            if (adapter == null || AndroidUtils.processBtnLock_(300L)) return;
            adapter.actionSelectAll();
        };
        binding.viewBottomLeft.setOnClickListener(selectAllListener);
        binding.caSelectAll.setOnClickListener(selectAllListener);
        // A longer 500 ms lock guards against starting the order chain twice.
        binding.btnOrder.setOnClickListener(v -> {
            if (AndroidUtils.processBtnLock_(500L)) return;
            actOrder();
        });

        AndroidUtils.showProgress(mActivity);
        // The type decides which stored colour list is read back in both callbacks.
        final int leatherType = basket_mode == BASKET_MODE_KEEP ? GetProductLeather.TYPE_KEEP : GetProductLeather.TYPE_BASKET;
        GetProductLeather.getProductLeatherLists(leatherType, new GetProductLeather.ProductLeatherListener() {
            @Override
            public void onSuccess(ResponseProductLeather response) {
                // The fresh reply has just been stored; it is read back sorted.
                productLeatherDataLists = ZXPreferences.getInstance().getProductLeatherDataLists(leatherType);
                loadBasketItems();
            }

            @Override
            public void onFailure(String code, String msg) {
                // The last stored list of this type is used, if any.
                productLeatherDataLists = ZXPreferences.getInstance().getProductLeatherDataLists(leatherType);
                loadBasketItems();
            }
        });
    }

    /** Reads the list of this mode again and redraws it. */
    private void loadBasketItems() {
        // Both the leather callbacks and the result handler call this method, so a closing screen
        // skips the reload.
        if (isFinishing()) return;
        AndroidUtils.showProgress(mActivity);
        new GetBasketItems_Manager(mActivity, new GetBasketItems_Manager.GetBasketItemListener() {
            @Override
            public void end() {
                AndroidUtils.dismissProgress();
                if (isFinishing()) return;

                // The adapter is made on the first load only; later reloads reuse it and just
                // redraw.
                if (adapter == null) {
                    adapter = new StorageBasketAdapter(mActivity);
                    binding.recyclerView.setAdapter(adapter);
                }

                // Finds the first row with errorPageData, only in BASKET mode just after the
                // editor. With errors on rows 2 and 3, row 2 is shaken and scrolled to.
                int shakePosition = -1;
                if (isFromEdit && basket_mode == BASKET_MODE_BASKET && basketItems != null) {
                    for (int i = 0; i < basketItems.size(); i++) {
                        if (basketItems.get(i).errorPageData != null) {
                            shakePosition = i;
                            break;
                        }
                    }
                }
                // Cleared so that later reloads, such as after payment, do not shake again.
                isFromEdit = false;
                adapter.setDoShakePosition(shakePosition);
                adapter.setItemState(-1, "");
                // The full bind runs payloadShake on that row once.
                if (shakePosition != -1) {
                    binding.recyclerView.scrollToPosition(shakePosition);
                }
            }
        });
    }

    /**
     * Creates an empty list on first use, so callers never get null, even before the leather reply
     * or when nothing was stored.
     */
    public ArrayList<ResponseProductLeather.ProductResponseData> getProductLeatherDataLists_cache() {
        if (productLeatherDataLists == null) {
            productLeatherDataLists = new ArrayList<>();
        }
        return productLeatherDataLists;
    }

    /** Top count, selected count, total price and the order button state. */
    public void setCheckCount() {
        if (isFinishing() || basketItems == null) return;

        final String gun = getString(R.string.gun);
        final int itemCnt = basketItems.size();
        final String topLabel = getString(basket_mode == BASKET_MODE_KEEP ? R.string.top_keep_product_trade : R.string.top_basket_product);
        // topMsg is label, a space, the count and the unit. With a 4-char label, 12 items and a
        // 1-char unit, it is 8 chars, and the red span 4..7 covers " 12".
        final String topMsg = topLabel + " " + itemCnt + gun;
        SpannableStringBuilder ssb = new SpannableStringBuilder(topMsg);
        ssb.setSpan(new ForegroundColorSpan(Color.RED), topLabel.length(), topMsg.length() - gun.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvBasketCnt.setText(ssb);

        // KEEP mode stops after the top count; the selected count, price and order button exist
        // only in BASKET mode.
        if (basket_mode != BASKET_MODE_BASKET || adapter == null) return;

        final ArrayList<EditItem> selected = adapter.getSelectedItem();
        float totalPrice = 0;
        for (EditItem item : selected) {
            // The total is a float sum of each selected item's resultPrice_cnt, passed as a string
            // to the comma formatter.
            totalPrice += new Price_Ori_DIS(item).resultPrice_cnt;
        }
        binding.tvCnt.setText(getString(R.string.cart_cnt) + " " + selected.size() + gun);
        binding.tvPrice.setText(getString(R.string.cart_price) + " " + FormatterUtil.CommaSettingFloat("" + totalPrice) + getString(R.string.text_won));
        // The button only looks selected; actOrder still runs on an empty selection and shows a
        // toast.
        binding.btnOrder.setSelected(!selected.isEmpty());
    }

    /** Select-all is checked when every orderable item is checked and at least one is. */
    public void setCheckAll() {
        if (basketItems == null) return;

        // Items that cannot be selected are left out of both counts. With 5 items, 2 of them with
        // errorPageData and the other 3 checked, the box is checked; when no item can be selected,
        // ableCnt is 0 and the box stays unchecked.
        int ableCnt = 0;
        int checkedCnt = 0;
        for (EditItem item : basketItems) {
            if (!isSelectAble(item)) continue;
            ableCnt++;
            if (item.isBasketCheck()) checkedCnt++;
        }
        binding.caSelectAll.setChecked(checkedCnt > 0 && checkedCnt == ableCnt);
    }

    /** Same rules as StorageBasketAdapter.actionSelectAll. */
    private boolean isSelectAble(EditItem editItem) {
        // Checks run in order: missing pages, a sold-out leather, then three discontinued cover or
        // size cases, each of which blocks only while ResponseUpdateCheck says that product can't
        // be ordered.
        if (editItem.errorPageData != null) return false;

        ResponseProductLeather.ProductResponseData productResponseData = PopupLeatherRenewal.getColorData(getProductLeatherDataLists_cache(), editItem.getColorId());
        // When the item's colour is not in the list, getColorData gives null and the sold-out
        // check is skipped.
        if (productResponseData != null && productResponseData.isSoldOut()) return false;
        if (PhotoBookUtils.isSimpleCoverDelete(editItem.getBookCover()) && !ResponseUpdateCheck.isCanOrderSimpleDate()) return false;
        if (PhotoBookUtils.isDeleteStanding46(editItem.getBookCover(), editItem.getBookSize()) && !ResponseUpdateCheck.isCanOrderStandingM46_V()) return false;
        if (PhotoBookUtils.isDeleteStanding57(editItem.getBookCover(), editItem.getBookSize()) && !ResponseUpdateCheck.isCanOrderStandingL57_V()) return false;
        return true;
    }

    /**
     * Opens the item in the editor. In KEEP mode a sold-out leather colour is asked about first and
     * replaced by the default colour.
     */
    public void actEdit(EditItem editItem) {
        if (isFinishing()) return;

        // Only KEEP mode asks about the leather; BASKET items open straight away.
        if (basket_mode == BASKET_MODE_KEEP) {
            ResponseProductLeather.ProductResponseData colorData = PopupLeatherRenewal.getColorData(getProductLeatherDataLists_cache(), editItem.getColorId());
            PopupLeatherRenewal.popupLeatherRenewal(mActivity, editItem.getBookCover(), colorData, PopupLeatherRenewal.POPUP_LEATHER_RENEWAL_MODE_REORDER, new PopupLeatherRenewal.PopupLeatherRenewalCallback() {
                @Override
                public void isLeather(ResponseProductLeather.ProductResponseData item) {
                    // A sold-out colour is replaced by CAMEL_BROWN_COVER_COLOR; null keeps the
                    // stored colour.
                    startEdit(editItem, EditIntroMode.MODE_KEEP, item.isSoldOut() ? PhotoBookUtils.CAMEL_BROWN_COVER_COLOR : null);
                }

                @Override
                public void notLeather() {
                    startEdit(editItem, EditIntroMode.MODE_KEEP, null);
                }

                @Override
                public void fail(String errorMsg) {
                    // On failure the editor is not opened; only the network toast shows.
                    InAppToast.showCenter(mActivity, R.string.zx_weak_network);
                }
            });
        } else {
            startEdit(editItem, EditIntroMode.MODE_BASKET, null);
        }
    }

    private void startEdit(EditItem editItem, EditIntroMode mode, String newColorId) {
        // The progress closes in both callbacks; the editor's return reloads the list through
        // REQ_EDIT.
        AndroidUtils.showProgress(mActivity);
        EditActivity1.getIntent(mActivity, editItem.getBookCover(), editItem.coverId, editItem.getBookSize(), mode, new StartManager.StartEditActivityCallback() {
            @Override
            public void success(Intent intent) {
                intent.putExtra("sessionId", editItem.getSessionId());
                // A null title is sent as "", and the colour extra is added only when a new colour
                // was chosen.
                intent.putExtra("title", editItem.getTitle() == null ? "" : editItem.getTitle());
                if (!TextUtils.isEmpty(newColorId)) {
                    intent.putExtra("newColorId_because_sold_out_color", newColorId);
                }
                startActivityForResult(intent, REQ_EDIT);
                AndroidUtils.dismissProgress();
            }

            @Override
            public void fail() {
                AndroidUtils.dismissProgress();
                InAppToast.showCenter(mActivity, R.string.zx_weak_network);
            }
        });
    }

    /* ------------ order ------------ */

    private void actOrder() {
        if (adapter == null || basketItems == null) return;

        final ArrayList<EditItem> selected = adapter.getSelectedItem();
        if (selected.isEmpty()) {
            InAppToast.showCenter(mActivity, R.string.text_basket_toast_select_product);
            return;
        }

        AndroidUtils.showProgress(mActivity);
        // The check has three outcomes, and is1200 is tested before is1500. The order goes on only
        // when both flags are false.
        new Check_PageAbleManager(mActivity, selected, new Check_PageAbleManager.CheckPageAbleManagerInterface() {
            @Override
            public void end(boolean is1200, boolean is1500) {
                AndroidUtils.dismissProgress();
                if (isFinishing()) return;

                if (is1200) {
                    // Page structure was repaired: the list is read again.
                    loadBasketItems();
                } else if (is1500) {
                    // Items with empty layouts or missing cloud photos were unchecked.
                    adapter.setItemState(-1, "");
                    PopupUtil.showBasicPopup(mActivity, getString(R.string.text_basket_error_empty_picture));
                } else {
                    // The selection is read again from the adapter instead of reusing selected.
                    checkLeather(adapter.getSelectedItem());
                }
            }
        }).execute();
    }

    private void checkLeather(ArrayList<EditItem> selected) {
        // end moves on to the stop-order check; fail ends the chain with the change-colour popup.
        PopupLeatherRenewal.popupLeatherRenewal_Order(mActivity, selected, getProductLeatherDataLists_cache(), new PopupLeatherRenewal.PopupLeatherRenewal_OrderCallback() {
            @Override
            public void end() {
                checkStopOrder(selected);
            }

            @Override
            public void fail(String errorMsg) {
                PopupUtil.showBasicPopup(mActivity, getString(R.string.popup_soldout_change_color));
            }
        });
    }

    /** The stop-order reply stored by the last check (design select / editor) decides; its page, or else a popup, says why. */
    private void checkStopOrder(ArrayList<EditItem> selected) {
        ResponseStopOrderApi stopOrder = ZXPreferences.getInstance().getResponseStopOrderAPI();
        // No stored reply counts as orderable. A blocked order shows the stop page when popup_url
        // is set, or else the plain popup, and the chain ends there.
        if (stopOrder != null && !stopOrder.isOrderAble()) {
            if (TextUtils.isEmpty(stopOrder.popup_url)) PopupUtil.showBasicPopup(mActivity, getString(R.string.text_stop_order));
            else new StopOrderDialog(mActivity, stopOrder.popup_url, null);
            return;
        }
        showConfirmDialog(selected);
    }

    private void showConfirmDialog(ArrayList<EditItem> selected) {
        // A one-slot array lets the click lambda reach the dialog, which is not assigned yet while
        // its own constructor arguments are built.
        final BasketConfirmDialog[] dialog = new BasketConfirmDialog[1];
        dialog[0] = new BasketConfirmDialog(mActivity, selected, getProductLeatherDataLists_cache(), v -> {
            dialog[0].dismiss();
            // Saved before the login screen so that the REQ_LOGIN_ORDER result can resume with
            // setGuideData.
            orderItems = selected;
            // An empty member id means no one is logged in, so login or non-member ordering comes
            // first.
            if (TextUtils.isEmpty(ZXPreferences.getInstance().getMemberId())) {
                LoginUtils.actionLogin_Order(mActivity, REQ_LOGIN_ORDER, selected.size(), selected);
            } else {
                setGuideData(selected);
            }
        });
        dialog[0].show();
    }

    private void setGuideData(ArrayList<EditItem> selected) {
        AndroidUtils.showProgress(mActivity);
        new SetBasketGuideDataListManager(mActivity, selected, new SetBasketGuideDataListManager.GuideDataManagerCallback() {
            @Override
            public void success() {
                AndroidUtils.dismissProgress();
                checkMobileData(selected);
            }

            @Override
            public void fail() {
                AndroidUtils.dismissProgress();
                InAppToast.showCenter(mActivity, R.string.zx_weak_network);
            }
        });
    }

    /** Wi-Fi goes on; on mobile data the allow-data setting or the mobile-data popup decides. */
    private void checkMobileData(ArrayList<EditItem> selected) {
        // Cancel ends the chain with nothing shown.
        showNetworkPopup(mActivity, new NetworkPopup() {
            @Override
            public void ok(boolean isAllowLte) {
                startSendOrder(selected, isAllowLte);
            }

            @Override
            public void cancel() {
            }
        });
    }

    private void startSendOrder(ArrayList<EditItem> selected, boolean isAllowLte) {
        // The ids keep the selection order; the same array goes to SendOrderActivity and later to
        // the payment page.
        orderSessionIds = new String[selected.size()];
        for (int i = 0; i < selected.size(); i++) {
            orderSessionIds[i] = selected.get(i).getSessionId();
        }
        Intent intent = new Intent(mActivity, SendOrderActivity.class);
        intent.putExtra("session_ids", orderSessionIds);
        intent.putExtra("popup_is_allow_lte", isAllowLte);
        startActivityForResult(intent, REQ_SEND_ORDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from the editor reloads the list, whatever the result code, and marks it for
        // the shake.
        if (requestCode == REQ_EDIT) {
            isFromEdit = true;
            loadBasketItems();
        } else if (requestCode == REQ_LOGIN_ORDER) {
            // Member login or non-member order both end with RESULT_OK.
            if (resultCode == RESULT_OK && orderItems != null) {
                setGuideData(orderItems);
            }
        } else if (requestCode == REQ_SEND_ORDER) {
            if (resultCode == RESULT_OK && data != null) {
                String basketUrl = data.getStringExtra("basket_url");
                // With no basket_url in the reply, the order stops after the upload and no payment
                // page opens.
                if (TextUtils.isEmpty(basketUrl)) return;
                Intent intent = WebViewActivity.getIntent(mActivity, basketUrl);
                intent.putExtra("session_ids", orderSessionIds);
                intent.putExtra("isBasket", true);
                startActivityForResult(intent, REQ_WEB_ORDER);
            }
        } else if (requestCode == REQ_WEB_ORDER) {
            // Paid items have moved to the archive (mode=resetbasket).
            loadBasketItems();
        }
    }

    @Override
    public void onBackPressed() {
        // When isCallbackMain is set, back goes to home; otherwise the normal back handling runs.
        if (isCallbackMain) {
            actionHome();
            return;
        }
        super.onBackPressed();
    }
}
