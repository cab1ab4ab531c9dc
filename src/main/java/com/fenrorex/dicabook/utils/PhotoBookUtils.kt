/*
 * Builds a KakaoTalk feed share from a URL's query parameters and checks whether a touch falls
 * inside a view. shareKakao calls getDefaultFeed to turn the URL into a feed template. It then
 * either hands the template to the Kakao share client and starts the intent it returns, or, when
 * KakaoTalk sharing is not available, shows a popup whose OK button opens KakaoTalk's store
 * listing. The two hit-test helpers compare the event's x and y, truncated to ints, against a
 * rectangle. One takes that rectangle from the view's global visible area, the other from its
 * layout position and size. No state is kept between calls.
 */
package com.fenrorex.dicabook.utils

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.kakao.sdk.share.ShareClient
import com.kakao.sdk.template.model.Button
import com.kakao.sdk.template.model.Content
import com.kakao.sdk.template.model.DefaultTemplate
import com.kakao.sdk.template.model.FeedTemplate
import com.kakao.sdk.template.model.Link
import com.fenrorex.dicabook.MainActivity
import com.fenrorex.dicabook.R
import com.fenrorex.dicabook.utils.popup.PopupBase
import com.fenrorex.dicabook.utils.popup.PopupUtil

object PhotoBookUtilsKt {

    @JvmStatic
    fun shareKakao(mActivity: Activity, url : String = "") {
        val sharingAvailable = ShareClient.instance.isKakaoTalkSharingAvailable(mActivity)
        // The template is built before the availability check, so the URL is parsed even when the
        // install popup is shown instead.
        val defaultFeed = getDefaultFeed(url)
        if (sharingAvailable) {
            // 카카오톡으로 카카오톡 공유 가능
            Log.d(MainActivity.TAG, "isAble")

            // 공유 가능
            ShareClient.instance.shareDefault(mActivity, defaultFeed) { linkResult, error ->
                if (error != null) {
                    Log.e(MainActivity.TAG, "카카오톡 공유 실패", error)
                } else if (linkResult != null) {
                    Log.d(MainActivity.TAG, "카카오톡 공유 성공 ${linkResult.intent}")
                    // On success the SDK returns an intent rather than sending anything itself;
                    // starting it opens KakaoTalk with the prepared message.
                    mActivity.startActivity(linkResult.intent)

                    // 카카오톡 공유에 성공했지만 아래 경고 메시지가 존재할 경우 일부 컨텐츠가 정상 동작하지 않을 수 있습니다.
                    Log.w(MainActivity.TAG, "Warning Msg: ${linkResult.warningMsg}")
                    // These messages are only logged, after the intent has already been started,
                    // so they never stop the share.
                    Log.w(MainActivity.TAG, "Argument Msg: ${linkResult.argumentMsg}")
                }
            }
        }
        else {
            Log.d(MainActivity.TAG, "is Not Able")
            //kakao talk installation 요청
            PopupUtil.showBasicPopup(
                mActivity,
                mActivity.resources.getString(R.string.app_alert_install_kakao),
                mActivity.resources.getString(R.string.zx_ok),
                "",
                DialogInterface.OnClickListener { dialog, which ->
                    val uri = Uri.parse("market://details?id=com.kakao.talk")
                    // ACTION_VIEW on a market: URI asks the device's store app to show the listing
                    // for the KakaoTalk package.
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = uri
                    mActivity.startActivity(intent)
                }, null, PopupBase.UI_MODE_OPTION)
        }
    }

    @JvmStatic
    fun isInView(view: View, ev: MotionEvent) : Boolean {
        val outRect = Rect()
        view.getGlobalVisibleRect(outRect)
        // Rect.contains treats right and bottom as exclusive: a rect of (0,0,100,50) contains
        // (99,49) but not (100,49).
        return outRect.contains(ev.getX().toInt(), ev.getY().toInt())
    }

    @JvmStatic
    fun isInEditView(touchedView: View, ev: MotionEvent): Boolean {
        val left = touchedView.left
        val top = touchedView.top
        // left and top come from the view's layout and are relative to its parent; for example,
        // left 10 and width 40 give right 50.
        val bottom = top + touchedView.height
        val right = left + touchedView.width

        return Rect(left, top, right, bottom).contains(ev.getX().toInt(), ev.getY().toInt())
    }

    //공유하기 Object
    fun getDefaultFeed(url_: String): DefaultTemplate {
        val uri = Uri.parse(url_)
        var open_url = ""
        var btn = ""          //버튼이름
        var url = ""
        var msg = ""
        var desc = ""

        // Each parameter falls back to an empty value when absent, so "...?msg=Hi&btn=Open" gives
        // title "Hi", button label "Open", and empty image, link and description.
        open_url    = uri.getQueryParameter("open_url") ?: ""
        btn         = uri.getQueryParameter("btn") ?: ""
        url         = uri.getQueryParameter("url") ?: ""
        msg         = uri.getQueryParameter("msg") ?: ""
        desc        = uri.getQueryParameter("desc") ?: ""

        // The content link and the single button both point at the same url, for web and mobile
        // web alike.
        val defaultFeed = FeedTemplate(
            content = Content(
                title = msg,
                imageUrl = open_url,
                link = Link(
                    webUrl = url,
                    mobileWebUrl = url
                ),
                description = desc
            ),
            buttons = listOf(
                Button(
                    btn,
                    Link(
                        webUrl = url,
                        mobileWebUrl = url
                    )
                )
            )
        )

        return defaultFeed
    }
}
