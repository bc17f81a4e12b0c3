/*
 * Hosts a full-screen WebView game page and links it to OkCommonSdk. The page calls native code by
 * navigating to okh5: URLs. H5WebViewClient intercepts these, and processJs splits each into a
 * method name and an optional JSON argument. Results go back through callJs as calls to
 * btCommonSdkBridge.postMessage_micro with an event name, success or fail, and a data string. Two
 * fields carry state between calls: isInit, set by the init callback, and mUid, set by a
 * successful login and reused by pay and role reports. Lifecycle callbacks, new intents, activity
 * results and permission results are forwarded to OkCommonSdk, and the back key opens its exit
 * dialog.
 */
package com.obmetro.h5middle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmetro.common.OkCommonSdk;
import com.obmetro.sdk.callback.OkCallBackEcho;
import com.obmetro.sdk.entity.OkInitEntity;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.utils.OkLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Uid from the last successful login. It is null until then, and it is used as the pay uid and
     * as the fallback user id for role reports.
     */
    private String mUid;

    private WebView mWebView;
    private Activity mActivity;
    /**
     * True only after the SDK init callback succeeds; login() checks it before doing anything.
     */
    private boolean isInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;

        mWebView = new WebView(this);
        setContentView(mWebView);

        // Settings and the URL interceptor are installed before any URL loads, so the first page
        // already has JavaScript and the okh5: bridge.
        initWebView(mWebView);

        // The page URL arrives asynchronously from the SDK. On failure nothing is loaded and the
        // WebView stays empty.
        OkCommonSdk.getInstance().getH5Url(mActivity, new OkCallBackEcho<String>() {
            @Override
            public void onSuccess(String data) {
                OkLogger.d("得到的URL ： " + data);
                mWebView.loadUrl(data);
            }

            @Override
            public void onFail() {
            }
        });

        OkCommonSdk.getInstance().onCreate(this);
    }

    private void init() {
        OkInitEntity initEntity = new OkInitEntity();
        initEntity.setDebug(true);
        OkCommonSdk.getInstance().init(mActivity, initEntity, new OkCallBackEcho<Void>() {
            @Override
            public void onSuccess(Void data) {
                isInit = true;
                OkLogger.d("初始化成功");
                // Each outcome reaches the page as the initResult event with empty data.
                callJs("initResult", "success", "");
            }

            @Override
            public void onFail() {
                isInit = false;
                callJs("initResult", "fail", "");
            }
        });

    }

    private void login() {
        // Without a prior successful init, this call only starts init and returns. The page has to
        // send loginWithUI again after initResult reports success.
        if (!isInit) {
            init();
            return;
        }
        OkCommonSdk.getInstance().login(mActivity, new OkCallBackEcho<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {

                // Stored so later pay and role requests can carry the logged-in uid.
                mUid = data.getUid();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("mUid", data.getUid());
                    jsonObject.put("mTime", data.getTime());
                    jsonObject.put("mVsign", data.getVsign());
                } catch (JSONException e) {
                    // A put failure is only logged; the keys already added are still sent below.
                    e.printStackTrace();
                }

                // The data is a JSON object with the keys mUid, mTime and mVsign, and callJs wraps
                // it in single quotes.
                callJs("loginWithUIResult", "success", jsonObject.toString());
            }

            @Override
            public void onFail() {
                callJs("loginWithUIResult", "fail", "");
                OkLogger.d("登录失败：");

            }
        });
    }

    private void registerLogout() {
        OkCommonSdk.getInstance().setLogoutListener(mActivity, new OkCallBackEcho<Void>() {
            @Override
            public void onSuccess(Void data) {
                callJs("registerLogoutResult", "success", "");
            }

            @Override
            public void onFail() {
                callJs("registerLogoutResult", "fail", "");
            }
        });
    }

    private void processJs(String js) {
        try {
            // The URL arrives percent-encoded. If decoding fails, the raw string is parsed as it
            // is.
            js = URLDecoder.decode(js, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String jsMethod;
        String jsonString = null;
        if (js.contains("?")) {
            // The first 5 characters are the okh5: scheme. For example, okh5:pay?data={...} gives
            // the method pay, and jsonString {...} is taken from after the first equals sign, so
            // the parameter name itself is ignored.
            jsMethod = js.substring(5, js.indexOf("?"));
            jsonString = js.substring(js.indexOf("=") + 1);
            OkLogger.d("jsonString: " + jsonString);
        } else {
            // With no query, as in okh5:init, jsonString stays null.
            jsMethod = js.substring(5);
        }

        OkLogger.d("method: " + jsMethod);

        // Method names not listed here fall through and are ignored.
        if ("init".equals(jsMethod)) {
            init();
        } else if ("loginWithUI".equals(jsMethod)) {
            login();
        } else if ("registerLogout".equals(jsMethod)) {
            registerLogout();
        } else if ("logOut".equals(jsMethod)) {
            logout();
        } else if ("sendRoleCreateData".equals(jsMethod)) {
            // Both role events go to the same handler. Create versus login is chosen by the type
            // field inside the JSON, not by the method name.
            sendRoleLoginData(jsonString);
        } else if ("sendRoleLoginData".equals(jsMethod)) {
            sendRoleLoginData(jsonString);
        } else if ("pay".equals(jsMethod)) {
            pay(jsonString);
        }

    }

    private void pay(String jsonString) {
        OkPayEntity payEntity = new OkPayEntity();
        try {
            // Keys are read with optString, so a missing key becomes an empty string rather than
            // an error.
            JSONObject jsonObject = new JSONObject(jsonString);
            //需要在游戏中创建订单的信息
            String productId = jsonObject.optString("productid");
            String roleId = jsonObject.optString("roleid");
            String roleName = jsonObject.optString("rolename");
            String roleLevel = jsonObject.optString("rolelevel");
            String extraData = jsonObject.optString("extradata");
            String serverId = jsonObject.optString("serverid");
            String serverName = jsonObject.optString("userServer");
            String gamecno = jsonObject.optString("gamecno");
            String channel = jsonObject.optString("channel");
            String notifyUrl = jsonObject.optString("notifyurl");
            payEntity.setServerName(serverName);
            payEntity.setUid(mUid);//支付时，使用登录时返回的数据
            payEntity.setProductId(productId);
            payEntity.setRoleId(roleId);
            payEntity.setRoleName(roleName);
            payEntity.setRoleLevel(roleLevel);
            payEntity.setExtraData(extraData);
            payEntity.setServerId(serverId);
            payEntity.setGamecno(gamecno);
            payEntity.setChannel(channel);
        } catch (JSONException e) {
            // A parse failure is only logged, and the pay call below still runs with the entity as
            // far as it was filled.
            e.printStackTrace();
        }

        // The raw callback type means onSuccess receives an Object. Only the outcome, not the
        // data, reaches the page as payResult.
        OkCommonSdk.getInstance().pay(mActivity, payEntity, new OkCallBackEcho() {
            @Override
            public void onSuccess(Object data) {
                callJs("payResult", "success", "");
            }

            @Override
            public void onFail() {
                callJs("payResult", "fail", "");
            }
        });

    }


    private void sendRoleLoginData(String jsonString) {
        OkRoleEntity roleEntity = new OkRoleEntity();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String roleId = jsonObject.optString("roleid");
            String serverId = jsonObject.optString("serverid");
            // The role JSON uses different key spellings from pay (role_name, serverName,
            // role_level), so the page must send these exact names.
            String roleName = jsonObject.optString("role_name");
            String serverName = jsonObject.optString("serverName");
            String roleLevel = jsonObject.optString("role_level");
            String vipLevel = jsonObject.optString("vip_level");

            //上传角色信息需要上传当前登录用户id,如果json中没有此userid，则采用此次登录时返回的userid
            String userId = jsonObject.optString("userid");
            if (TextUtils.isEmpty(userId)) {
                userId = mUid;
            }
            String type = jsonObject.optString("type");

            roleEntity.setServerName(serverName);
            roleEntity.setRoleId(roleId);
            roleEntity.setServerId(serverId);
            roleEntity.setRoleName(roleName);
            roleEntity.setRoleLevel(roleLevel);
            roleEntity.setVipLevel(vipLevel);
            roleEntity.setUserId(userId);
            // Balance and currency are always reported as 0.
            roleEntity.setBalance("0");
            roleEntity.setCurrency("0");

            // Type create sends create data and type login sends login data. Any other value,
            // including a missing one, is only logged and nothing is sent.
            if ("create".equals(type)) {
                OkCommonSdk.getInstance().sendRoleCreateData(mActivity, roleEntity);
            } else if ("login".equals(type)) {

                OkCommonSdk.getInstance().sendRoleLoginData(mActivity, roleEntity);
            } else {
                OkLogger.e("unknown type : " + type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void logout() {
        OkCommonSdk.getInstance().logOut(mActivity, new OkCallBackEcho<Void>() {
            @Override
            public void onSuccess(Void data) {
                callJs("logOutResult", "success", "");
            }

            @Override
            public void onFail() {
                callJs("logOutResult", "fail", "");
            }
        });
    }

    public void callJs(String event, String result, String data) {
        // Posting to the WebView lets SDK callbacks on any thread call this, since
        // evaluateJavascript then runs on the WebView's thread.
        mWebView.post(() -> {
            // Event and result go in double quotes and data in single quotes, so JSON built with
            // double quotes stays one string literal. For example, callJs("payResult","fail","")
            // runs javascript:btCommonSdkBridge.postMessage_micro("payResult","fail",'').
            String js = String.format("javascript:btCommonSdkBridge.postMessage_micro(\"%s\",\"%s\",'%s')"
                    , event, result, data);
            OkLogger.d("callJs " + js);
            // The script's return value is not used.
            mWebView.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        });
    }

    private void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page and for the bridge calls made by callJs; DOM storage
        // gives the page web storage.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        webView.setLayerType(WebView.LAYER_TYPE_NONE, null);
        // This client is what turns okh5: navigations into native calls.
        webView.setWebViewClient(new H5WebViewClient());
    }


    class H5WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            OkLogger.d(url);
            // Returning true consumes the okh5: URL, so the WebView never navigates to it; other
            // URLs load normally.
            if (url.startsWith("okh5:")) {
                mActivity.runOnUiThread(() -> processJs(url));
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();

            // Newer WebView versions call this overload. It reuses the String version so both
            // paths behave alike.
            return this.shouldOverrideUrlLoading(view, uri.toString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        OkCommonSdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        OkCommonSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OkCommonSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OkCommonSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        OkCommonSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkCommonSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OkCommonSdk.getInstance().handleIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OkCommonSdk.getInstance().onActivityResult(requestCode, resultCode, data,this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OkCommonSdk.getInstance().onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the activity does not close, and the SDK's exit dialog is
        // shown instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OkCommonSdk.getInstance().showExitGameDialog(this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
