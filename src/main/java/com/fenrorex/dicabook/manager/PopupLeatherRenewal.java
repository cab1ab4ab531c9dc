/*
 * Decides, before opening, reordering or ordering a photo book, whether its leather cover colour
 * needs a warning popup, then routes to a callback. popupLeatherRenewal handles one book:
 * non-leather covers go straight to notLeather, leather covers with no colour data go to fail, and
 * otherwise a sold-out or renewal message chosen by mode may be shown before isLeather.
 * popupLeatherRenewal_Order checks a list of edit items against colour data found by getColorData,
 * and blocks the order on any missing or sold-out colour.
 */
package com.fenrorex.dicabook.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.network.response.ResponseProductLeather;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;

import java.util.ArrayList;

public class PopupLeatherRenewal {
    public interface PopupLeatherRenewalCallback {
        void isLeather(ResponseProductLeather.ProductResponseData productResponseDataFinal);

        void notLeather();

        void fail(String errorMsg);
    }

    /**
     * Modes select the popup text. Only BASKET_SELECT changes behaviour: it removes the cancel
     * button for sold-out colours and shows nothing for a renewal.
     */
    public static final int POPUP_LEATHER_RENEWAL_MODE_OPEN = 1;
    public static final int POPUP_LEATHER_RENEWAL_MODE_REORDER = 2;
    public static final int POPUP_LEATHER_RENEWAL_MODE_BASKET_SELECT = 3;


    public static void popupLeatherRenewal(Activity activity, String bookCover, final ResponseProductLeather.ProductResponseData productResponseData, int mode, final PopupLeatherRenewalCallback popupLeatherRenewalCallback) {
        if (PhotoBookUtils.isLeaderCover(bookCover)) {

            if (productResponseData != null) {
                // 품절 여부를 먼저 판단
                String bodyString = "";
                boolean isCancelVisible = true;
                // Sold out takes precedence over renewal, so a colour that is both gets only the
                // sold-out message.
                if (productResponseData.isSoldOut()) {
                    if (mode == POPUP_LEATHER_RENEWAL_MODE_OPEN) {
                        bodyString = activity.getResources().getString(R.string.popup_renewal_sold_out_mode_open);
                    } else if (mode == POPUP_LEATHER_RENEWAL_MODE_REORDER) {
                        bodyString = activity.getResources().getString(R.string.popup_renewal_sold_out_mode_re_order);
                    }else if (mode == POPUP_LEATHER_RENEWAL_MODE_BASKET_SELECT) {
                        bodyString = activity.getResources().getString(R.string.popup_renewal_sold_out_mode_order);
                        isCancelVisible = false;
                    }
                } else {
                    // 재오픈 기간이면 재오픈 기간에 맞춤.
                    if (productResponseData.isRenewal()) {

                        if (mode == POPUP_LEATHER_RENEWAL_MODE_OPEN) {
                            bodyString = activity.getResources().getString(R.string.popup_renewal_renewal_mode_open);
                        } else if (mode == POPUP_LEATHER_RENEWAL_MODE_REORDER) {
                            bodyString = activity.getResources().getString(R.string.popup_renewal_renewal_mode_re_order);
                        }
                    }
                }

                // 판단 시작 //팝업을 띄워야하는지 확인.
                if (!TextUtils.isEmpty(bodyString)) {
                    if (isCancelVisible) {
                        // Yes continues with isLeather even for a sold-out colour. No only
                        // dismisses the progress indicator and calls no callback, so the caller's
                        // flow stops there.
                        PopupUtil.showBasicPopup(activity, bodyString, activity.getResources().getString(R.string.zx_yes), activity.getResources().getString(R.string.zx_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                popupLeatherRenewalCallback.isLeather(productResponseData);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AndroidUtils.dismissProgress();
                            }
                        }, PopupBase.UI_MODE_CANCEL_OPTION);
                    } else {
                        // With no cancel button, as for sold out in BASKET_SELECT mode, confirming
                        // the message is the only way forward, and it still calls isLeather.
                        PopupUtil.showBasicPopup(activity, bodyString, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                popupLeatherRenewalCallback.isLeather(productResponseData);
                            }
                        }, PopupBase.UI_MODE_OPTION);
                    }
                } else {
                    //팝업이 필요 없다.
                    popupLeatherRenewalCallback.isLeather(productResponseData);
                }
            } else{
                // Calling fail rather than isLeather keeps a leather book from continuing without
                // colour data.
                popupLeatherRenewalCallback.fail("Is Leather And No Color API");
            }
        } else {
            popupLeatherRenewalCallback.notLeather();
            return;
        }
    }


    public interface PopupLeatherRenewal_OrderCallback {
        void end();

        void fail(String errorMsg);
    }

    /**
     * Checks leather items in the list order and stops at the first problem. A missing or sold-out
     * colour goes to fail; after every item is checked, a renewal shows one confirm popup. end() runs only if the
     * user confirms that popup, or right away when no item needs one.
     */
    public static void popupLeatherRenewal_Order(Activity activity, ArrayList<EditItem> editItems, ArrayList<ResponseProductLeather.ProductResponseData> productColorDatas, PopupLeatherRenewal_OrderCallback popupLeatherRenewalOrderCallback) {

        boolean hasRenewal = false;
        for (int i = 0; i < editItems.size(); i++) {
            EditItem editItem = editItems.get(i);

            final boolean isLeather = PhotoBookUtils.isLeather(editItem.getBookCover());
            // Colour data is looked up for every item, but only leather items use it, so
            // non-leather items never block the order.
            final ResponseProductLeather.ProductResponseData productResponseData = getColorData(productColorDatas, editItem.getColorId());
            if (isLeather) {
                if (productResponseData == null) {
                    popupLeatherRenewalOrderCallback.fail("color API null");
                    return;
                }

                if (productResponseData.isSoldOut()) {
                    popupLeatherRenewalOrderCallback.fail("color soldOut");
                    return;
                }


                if (productResponseData.isRenewal()) {
                    // Only one renewal popup is shown, after every item has been checked.
                    hasRenewal = true;
                }
            }
        }

        if (hasRenewal) {
            String body = activity.getResources().getString(R.string.popup_renewal_renewal_mode_order);
            // The No button gets a null listener, so declining the renewal popup calls neither
            // end() nor fail().
            PopupUtil.showBasicPopup(activity, body, activity.getResources().getString(R.string.zx_yes), activity.getResources().getString(R.string.zx_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    popupLeatherRenewalOrderCallback.end();
                }
            }, null, PopupBase.UI_MODE_CANCEL_OPTION);
            return;
        }

        // Reached when no leather item is in renewal, including for an empty list.
        popupLeatherRenewalOrderCallback.end();
    }

    /**
     * Linear search returning the first entry whose COLOR_ID equals colorId. A null list or no
     * match gives null, which callers treat as missing colour data.
     */
    public static ResponseProductLeather.ProductResponseData getColorData(ArrayList<ResponseProductLeather.ProductResponseData> productColorData, String colorId) {
        if (productColorData == null) return null;

        for (int i = 0; i < productColorData.size(); i++) {
            if (productColorData.get(i).COLOR_ID.equals(colorId)) {
                return productColorData.get(i);
            }
        }
        return null;
    }

}
