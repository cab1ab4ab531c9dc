/*
 * Bridges page script in a WebView to the push manager singleton. Script calls postMessage with a
 * JSON envelope holding an event key and a parameter; the envelope is parsed on the WebView's UI
 * thread and routed to one private handler. Each handler re-parses the parameter, checks value
 * types, and calls the matching manager method. Setter-style handlers pass listeners that ignore
 * the outcome, while query and in-app handlers read a callback path ("fnc") and answer through
 * callJavascript. The nullable webView is the shared state: when it is null, postMessage posts
 * nothing and no handler or callback runs.
 */
package com.belnovex.android.web

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.belnovex.android.BelnoVexManager
import com.belnovex.android.NetworkUtility
import com.belnovex.android.interfaces.OnCampaignClickListener

import org.json.JSONException
import org.json.JSONObject

@Suppress("unused")
class BelnoVexWebInterface(val context: Context, val webView: WebView?) {

    /**
     * Example: script "app.onTags" with data {"a":1} runs app.onTags with `this` set to window.app
     * and the argument being the text {"a":1}, so the page gets JSON text it must parse itself,
     * not an object. If any part of the path is missing, the walk yields undefined and nothing is
     * called or reported.
     */
    fun callJavascript(view: WebView, script: String, data: JSONObject?) {
        // The callback name and the JSON are both passed as properly escaped JavaScript string literals;
        // the name is resolved as a (dotted) property path on window and invoked only if it is a function
        val name = JSONObject.quote(script)
        // A null data goes through Kotlin's nullable toString, so error paths deliver the
        // four-character string null to the callback rather than a JS null.
        val arg = JSONObject.quote(data.toString())
        // The null result callback discards whatever the script returns; the call is
        // fire-and-forget.
        webView?.evaluateJavascript(
            "(function(n,a){var o=window,t=window,p=n.split('.');" +
                "for(var i=0;i<p.length;i++){t=o;o=(o==null)?undefined:o[p[i]];}" +
                "if(typeof o==='function'){o.call(t,a);}})($name,$arg)",
            null
        )
    }

    /**
     * Android invokes interface methods on a background bridge thread, so the work is posted to
     * the WebView's thread before any handler or manager call runs.
     */
    @JavascriptInterface
    fun postMessage(json: String) {
        try {
            webView?.post {
                run {
                    try {
                    // Parsing happens inside the posted block, after postMessage has returned, so
                    // a malformed envelope is caught by the inner handler and is only logged.
                    val msg = JSONObject(json)
                    // opt returns null for a missing key instead of throwing, so an envelope
                    // without an event key matches no branch and is ignored.
                    val eventKey = msg.opt("FingerHandlerEventKey")
                    val paramKey = msg.opt("FingerHandlerParamKey")
                    // toString turns a nested object into its JSON text, which each handler parses
                    // again. Example: parameter {"tags":"a,b"} becomes the string {"tags":"a,b"}.
                    // A missing parameter becomes "", which makes the handlers' JSONObject
                    // constructor throw and log.
                    val param = if(paramKey != null) paramKey.toString() else ""

                    // The comparisons use equals, so only a string value can match. An unknown or
                    // misspelled key falls through every branch with no reply to the page.
                    if(eventKey == "setDevice") {
                        handleSetDevice()
                    } else if(eventKey == "checkPush") {
                        handleCheckPush(param)
                    } else if(eventKey == "setPushEnable") {
                        handleSetPushEnable(param)
                    } else if(eventKey == "setAdvertisePushEnable") {
                        handleSetAdvertisePushEnable(param)
                    } else if(eventKey == "setIdentity") {
                        handleSetIdentity(param)
                    } else if(eventKey == "setUniqueIdentity") {
                        handleSetUniqueIdentity(param)
                    } else if(eventKey == "removeIdentity") {
                        handleRemoveIdentity()
                    } else if(eventKey == "initTag") {
                        handleInitTag(param)
                    } else if(eventKey == "addTag") {
                        handleAddTag(param)
                    } else if(eventKey == "removeTag") {
                        handleRemoveTag(param)
                    } else if(eventKey == "getPushList") {
                        handleGetPushList(param)
                    } else if(eventKey == "getDeviceTag") {
                        handleGetDeviceTag(param)
                    } else if(eventKey == "getAllTag") {
                        handleGetAllTag(param)
                    } else if(eventKey == "getDeviceInfo") {
                        handleGetDeviceInfo(param)
                    } else if(eventKey == "getAppReport") {
                        handleGetAppReport(param)
                    } else if(eventKey == "showInAppPush") {
                        handleShowInAppPush(param)
                    } else if(eventKey == "showInAppPushDeft") {
                        handleShowInAppPushDeft(param)
                    } else if(eventKey == "showInAppPushTarget") {
                        handleShowInAppPushTarget(param)
                    } else if(eventKey == "sendUserSegment") {
                        handleSendUserSegment(param)
                    }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * All three fields must be JSON strings. If any is missing or of another type, the manager is
     * not called. The listener ignores both outcomes, so the page gets no reply either way.
     */
    private fun handleCheckPush(json: String) {
        try {
            val js = JSONObject(json)

            val msgTag = js.opt("msgTag")
            val mode = js.opt("mode")
            val lcode = js.opt("lcode")

            if(msgTag is String && mode is String && lcode is String) {
                BelnoVexManager.getInstance(context).checkPush(msgTag, mode, lcode, object : NetworkUtility.ObjectListener {
                    override fun onError(code: String?, message: String?) {}
                    override fun onComplete(code: String?, message: String?, result: JSONObject?) {}
                })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Takes no parameter. The catch only matters if the manager call itself throws JSONException.
     */
    private fun handleRemoveIdentity() {
        try {
            BelnoVexManager.getInstance(context).removeIdentity(object : NetworkUtility.ObjectListener {
                override fun onError(code: String?, message: String?) {}
                override fun onComplete(code: String?, message: String?, result: JSONObject?) {}
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * tags must be a single JSON string. A JSON array such as ["a","b"] is a JSONArray, fails the
     * check, and is silently dropped.
     */
    private fun handleInitTag(json: String) {
        try {
            val tags = JSONObject(json).opt("tags")

            if(tags is String) {
                BelnoVexManager.getInstance(context).initTag(tags, object : NetworkUtility.ObjectListener {
                    override fun onError(code: String?, message: String?) {}
                    override fun onComplete(code: String?, message: String?, result: JSONObject?) {}
                })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * fnc names the page callback. It receives the result JSON on success, or the text null on
     * error, as traced in callJavascript.
     */
    private fun handleGetAllTag(json: String) {
        try {
            val js = JSONObject(json)
            val fnc = js.opt("fnc")

            if(fnc is String) {
                BelnoVexManager.getInstance(context).getAllTag(object : NetworkUtility.ObjectListener {
                    override fun onError(code: String?, message: String?) {
                        webView?.run { callJavascript(this, fnc, null) }
                    }
                    override fun onComplete(code: String?, message: String?, result: JSONObject?) {
                        webView?.run { callJavascript(this, fnc, result) }
                    }
                })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Takes no parameter and parses nothing, so unlike its siblings it needs no JSONException
     * guard.
     */
    private fun handleSetDevice() {
        BelnoVexManager.getInstance(context).setDevice(object : NetworkUtility.ObjectListener {
            override fun onError(code: String?, message: String?) {}
            override fun onComplete(code: String?, message: String?, result: JSONObject?) {}
        })
    }

    /**
     * Same contract as handleInitTag: one JSON string under "tags", and the outcome is not
     * reported back.
     */
    private fun handleAddTag(json: String) {
        try {
            val tags = JSONObject(json).opt("tags")

            if(tags is String) {
                BelnoVexManager.getInstance(context).addTag(tags, object : NetworkUtility.ObjectListener {
                    override fun onError(code: String?, message: String?) {}
                    override fun onComplete(code: String?, message: String?, result: JSONObject?) {}
                })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors handleAddTag. A non-string "tags" value means no call and no reply.
     */
    private fun handleRemoveTag(json: String) {
        try {
            val tags = JSONObject(json).opt("tags")

            if(tags is String) {
                BelnoVexManager.getInstance(context).removeTag(tags, object : NetworkUtility.ObjectListener {
                    override fun onError(code: String?, message: String?) {}
                    override fun onComplete(code: String?, message: String?, result: JSONObject?) {}
                })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Callback contract matches handleGetAllTag: success passes the result, and error passes the
     * text null to the same fnc.
     */
    private fun handleGetPushList(json: String) {
        try {
            val js = JSONObject(json)
            val fnc = js.opt("fnc")

            if(fnc is String) {
                BelnoVexManager.getInstance(context).getPushList(object : NetworkUtility.ObjectListener {
                    override fun onError(code: String?, message: String?) {
                        webView?.run { callJavascript(this, fnc, null) }
                    }
                    override fun onComplete(code: String?, message: String?, result: JSONObject?) {
                        webView?.run { callJavascript(this, fnc, result) }
                    }
                })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * enable must be a JSON boolean. The string "true" makes opt return a String, which fails the
     * check, and nothing happens.
     */
    private fun handleSetAdvertisePushEnable(json: String) {
        try {
            val enable = JSONObject(json).opt("enable")

            if(enable is Boolean) {
                BelnoVexManager.getInstance(context).setAdvertisePushEnable(enable, object : NetworkUtility.ObjectListener {
                    override fun onError(code: String?, message: String?) {}
                    override fun onComplete(code: String?, message: String?, result: JSONObject?) {}
                })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * id must be a JSON string. A numeric id such as 42 comes back from opt as a number and is
     * ignored.
     */
    private fun handleSetIdentity(json: String) {
        try {
            val id = JSONObject(json).opt("id")

            if(id is String) {
                BelnoVexManager.getInstance(context).setIdentity(id, object : NetworkUtility.ObjectListener {
                    override fun onError(code: String?, message: String?) {}
                    override fun onComplete(code: String?, message: String?, result: JSONObject?) {}
                })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same boolean rule as handleSetAdvertisePushEnable: only literal true or false reaches the
     * manager.
     */
    private fun handleSetPushEnable(json: String) {
        try {
            val enable = JSONObject(json).opt("enable")

            if(enable is Boolean) {
                BelnoVexManager.getInstance(context).setPushEnable(enable, object : NetworkUtility.ObjectListener {
                    override fun onError(code: String?, message: String?) {}
                    override fun onComplete(code: String?, message: String?, result: JSONObject?) {}
                })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same fnc pattern as the other query handlers. The error path cannot be told apart
     * from success except by the null text argument.
     */
    private fun handleGetDeviceTag(json: String) {
        try {
            val js = JSONObject(json)
            val fnc = js.opt("fnc")

            if(fnc is String) {
                BelnoVexManager.getInstance(context).getDeviceTag(object : NetworkUtility.ObjectListener {
                    override fun onError(code: String?, message: String?) {
                        webView?.run { callJavascript(this, fnc, null) }
                    }
                    override fun onComplete(code: String?, message: String?, result: JSONObject?) {
                        webView?.run { callJavascript(this, fnc, result) }
                    }
                })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Device info reaches the page only through fnc. If fnc is absent or not a string, the manager
     * is never queried.
     */
    private fun handleGetDeviceInfo(json: String) {
        try {
            val js = JSONObject(json)
            val fnc = js.opt("fnc")

            if(fnc is String) {
                BelnoVexManager.getInstance(context).getDeviceInfo(object : NetworkUtility.ObjectListener {
                    override fun onError(code: String?, message: String?) {
                        webView?.run { callJavascript(this, fnc, null) }
                    }
                    override fun onComplete(code: String?, message: String?, result: JSONObject?) {
                        webView?.run { callJavascript(this, fnc, result) }
                    }
                })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The report result is forwarded unchanged to fnc. An error yields the text null.
     */
    private fun handleGetAppReport(json: String) {
        try {
            val js = JSONObject(json)
            val fnc = js.opt("fnc")

            if(fnc is String) {
                BelnoVexManager.getInstance(context).getAppReport(object : NetworkUtility.ObjectListener {
                    override fun onError(code: String?, message: String?) {
                        webView?.run { callJavascript(this, fnc, null) }
                    }
                    override fun onComplete(code: String?, message: String?, result: JSONObject?) {
                        webView?.run { callJavascript(this, fnc, result) }
                    }
                })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * All three checks must pass together. isAlram must be a JSON boolean while id and msg are
     * strings, so {"id":"u1","isAlram":"false","msg":"x"} is dropped.
     */
    private fun handleSetUniqueIdentity(json: String) {
        try {
        val js = JSONObject(json)

        val id = js.opt("id")
        val isAlram = js.opt("isAlram")
        val msg = js.opt("msg")

        if(id is String && msg is String && isAlram is Boolean) {
            BelnoVexManager.getInstance(context).setUniqueIdentity(id, isAlram, msg, object : NetworkUtility.ObjectListener {
                override fun onError(code: String?, message: String?) {}
                override fun onComplete(code: String?, message: String?, result: JSONObject?) {}
            })
        }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Click, close and not-today all invoke the same fnc, so the page must distinguish them from
     * the result contents. onFailed does not call back, so on failure the page callback never
     * runs.
     */
    private fun handleShowInAppPush(json: String) {
        try {
            val js = JSONObject(json)
            val fnc = js.opt("fnc")

            if(fnc is String) {
                BelnoVexManager.getInstance(context).showInAppPush(object : OnCampaignClickListener {
                    override fun onClick(result: JSONObject?) {
                        webView?.run { callJavascript(this, fnc, result) }
                    }
                    override fun onClose(result: JSONObject?) {
                        webView?.run { callJavascript(this, fnc, result) }
                    }
                    override fun onNotToday(result: JSONObject?) {
                        webView?.run { callJavascript(this, fnc, result) }
                    }
                    override fun onFailed(result: String?, message: String?) {}
                })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same single-callback routing as handleShowInAppPush. Only the manager method differs.
     */
    private fun handleShowInAppPushDeft(json: String) {
        try {
            val js = JSONObject(json)
            val fnc = js.opt("fnc")

            if(fnc is String) {
                BelnoVexManager.getInstance(context).showInAppPushDeft(object : OnCampaignClickListener {
                    override fun onClick(result: JSONObject?) {
                        webView?.run { callJavascript(this, fnc, result) }
                    }
                    override fun onClose(result: JSONObject?) {
                        webView?.run { callJavascript(this, fnc, result) }
                    }
                    override fun onNotToday(result: JSONObject?) {
                        webView?.run { callJavascript(this, fnc, result) }
                    }
                    override fun onFailed(result: String?, message: String?) {}
                })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same single-callback routing as handleShowInAppPush. Failures are again not reported to the
     * page.
     */
    private fun handleShowInAppPushTarget(json: String) {
        try {
            val js = JSONObject(json)
            val fnc = js.opt("fnc")

            if(fnc is String) {
                BelnoVexManager.getInstance(context).showInAppPushTarget(object : OnCampaignClickListener {
                    override fun onClick(result: JSONObject?) {
                        webView?.run { callJavascript(this, fnc, result) }
                    }
                    override fun onClose(result: JSONObject?) {
                        webView?.run { callJavascript(this, fnc, result) }
                    }
                    override fun onNotToday(result: JSONObject?) {
                        webView?.run { callJavascript(this, fnc, result) }
                    }
                    override fun onFailed(result: String?, message: String?) {}
                })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * This is the only handler that checks for an empty parameter before parsing. Other handlers
     * rely on JSONObject("") throwing.
     */
    private fun handleSendUserSegment(json: String) {
        if(json.isNotEmpty()) {
            try {
            val obj = JSONObject(json)
            // optString returns a nested object's JSON text or a string value as-is, so both
            // {"data":{"k":1}} and {"data":"{\"k\":1}"} parse to the same object. A missing "data"
            // gives "", which throws and is logged.
            val data = JSONObject(obj.optString("data"))

            // A null listener is passed, so no outcome of the segment request reaches this class
            // or the page.
            BelnoVexManager.getInstance(context).requestSendSegment(data, null)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * NAME is a compile-time constant on the companion, so it can be read from the class without
     * an instance.
     */
    companion object {
        const val NAME = "FingerHandler"
    }
}
