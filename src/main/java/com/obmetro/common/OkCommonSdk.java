/*
 * Gives the game one singleton entry to the SDK. init runs a forced-update check before
 * InitPresenter. login shows OkLoginDialog and, after a login, starts the real-name wall and a
 * web-socket connect thread; logOut and onDestroy undo this by stopping the heartbeat and
 * disconnecting the socket. Role data goes out through BaseModel with a null presenter, so its
 * result is never reported, and pay hands every order to the one CommonThirdSdk. onCreate must run
 * first, because the bind warning and the real-name form take their activity from Holder rather
 * than as a parameter.
 */
package com.obmetro.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obmetro.sdk.CommonThirdSdk;
import com.obmetro.sdk.callback.OkCallBackEcho;
import com.obmetro.sdk.dialog.OkLoginDialog;
import com.obmetro.sdk.entity.OkInitEntity;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.entity.request.RoleRequest;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.model.BaseModel;
import com.obmetro.sdk.model.wall.HeartbeatManager;
import com.obmetro.sdk.present.forceupdate.ForceUpdatePresenter;
import com.obmetro.sdk.present.init.InitPresenter;
import com.obmetro.sdk.present.wall.WallRealNamePresenter;
import com.obmetro.sdk.utils.LoginTokenUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.helper.Holder;
import com.obmetro.sdk.utils.helper.MetadataHelper;
import com.obmetro.sdk.utils.helper.OkWebSocketHelper;

/**
 * The SDK's entry for the game: init, login, logout, role data, pay and the activity's lifecycle.
 */
public class OkCommonSdk {

    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile OkCommonSdk instance;

    private final CommonThirdSdk thirdSdk = new CommonThirdSdk();
    /**
     * Null until setLogoutListener is called; each call replaces the earlier listener, so only one
     * is kept.
     */
    private OkCallBackEcho<Void> logoutListener;

    private OkCommonSdk() {
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from building two instances.
     */
    public static OkCommonSdk getInstance() {
        if (instance == null) {
            synchronized (OkCommonSdk.class) {
                if (instance == null) {
                    instance = new OkCommonSdk();
                }
            }
        }
        return instance;
    }

    /**
     * The game page's address, the manifest's OK_H5_URL meta-data.
     */
    public void getH5Url(Activity activity, OkCallBackEcho<String> callback) {
        String url = MetadataHelper.getH5Url(activity);
        // A missing or empty meta-data value calls onFail with no data; the callback must not be
        // null.
        if (TextUtils.isEmpty(url)) {
            callback.onFail();
        } else {
            callback.onSuccess(url);
        }
    }

    /**
     * Checks for a forced update first; without one, initialises the user side.
     */
    public void init(final Activity activity, OkInitEntity entity, final OkCallBackEcho<Void> callback) {
        // Debug logging is set before any presenter runs, so their logs obey it; entity must not
        // be null.
        OkLogger.setDebug(entity.isDebug());
        new ForceUpdatePresenter(activity, new OkCallBackEcho<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The caller's callback goes straight to InitPresenter, so init's final result
                // comes from there and only after the update check has passed.
                new InitPresenter(activity, callback);
            }

            @Override
            public void onFail() {
                // A failed update check ends init here and InitPresenter is never built.
                callback.onFail();
            }
        });
    }

    /**
     * Shows the login dialog. After a login the real-name wall runs and the web socket connects.
     */
    public void login(final Activity activity, final OkCallBackEcho<ResponseLoginData> callback) {
        new OkLoginDialog(activity, new OkCallBackEcho<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                // The caller hears of the login before the wall and the socket start.
                callback.onSuccess(data);
                // posted, so that UidLoginModel has cached the uid that the wall's requests carry
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The presenter is built with a null argument and not kept.
                    new WallRealNamePresenter(null);
                    // Connecting runs on its own named thread, not on the main looper that runs
                    // this post.
                    Thread connect = new Thread(() -> OkWebSocketHelper.getInstance().connect(activity), "ok-websocket");
                    // As a daemon, this thread does not keep the JVM from exiting.
                    connect.setDaemon(true);
                    connect.start();
                });
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        }).show();
    }

    /**
     * The activity is not used; only the listener is stored.
     */
    public void setLogoutListener(Activity activity, OkCallBackEcho<Void> listener) {
        logoutListener = listener;
    }

    /**
     * Forgets the logged-in player and tells both the caller and the logout listener.
     */
    public void logOut(Activity activity, OkCallBackEcho<Void> callback) {
        // An empty cached user id means nobody is logged in: onFail, and nothing is cleared and
        // the listener is not told.
        if (TextUtils.isEmpty(DataCacheHandler.getUserId())) {
            callback.onFail();
            return;
        }
        // The token and uid are cleared before the heartbeat and socket stop.
        LoginTokenUtil.clearToken(activity);
        DataCacheHandler.saveUid(null);
        HeartbeatManager.getInstance().stopHeartbeat();
        OkWebSocketHelper.getInstance().disconnect();
        // The caller is told first, the logout listener after.
        callback.onSuccess(null);
        if (logoutListener != null) {
            logoutListener.onSuccess(null);
        }
    }

    /**
     * The create and login reports differ only in the action string handed to RoleRequest.
     */
    public void sendRoleCreateData(Activity activity, OkRoleEntity role) {
        new BaseModel(null, new RoleRequest(activity, role, "create"));
    }

    public void sendRoleLoginData(Activity activity, OkRoleEntity role) {
        new BaseModel(null, new RoleRequest(activity, role, "login"));
    }

    public void pay(Activity activity, OkPayEntity entity, OkCallBackEcho callback) {
        thirdSdk.pay(activity, entity, callback);
    }

    /**
     * Asks whether to leave the game; leaving finishes the activity.
     */
    public void showExitGameDialog(final Activity activity) {
        // Only the positive button finishes the activity; the negative button has a null listener
        // and just closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> activity.finish())
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Holder keeps this activity for dialogs that are not given one, such as OkBindDialog and
     * OkRealNameDialog.
     */
    public void onCreate(Activity activity) {
        Holder.getInstance().setActivity(activity);
    }

    /**
     * Empty, like onRestart, onResume, onPause and onStop below: nothing in the SDK runs on these.
     */
    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    /**
     * Leaving the game ends what login started: the play-time heartbeat and the web socket.
     */
    public void onDestroy(Activity activity) {
        // This stops the same heartbeat and socket as logOut but does not clear the token or uid,
        // so the saved login stays.
        HeartbeatManager.getInstance().stopHeartbeat();
        OkWebSocketHelper.getInstance().disconnect();
    }

    /**
     * Empty, like onActivityResult and onRequestPermissionsResult below.
     */
    public void handleIntent(Intent intent, Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
