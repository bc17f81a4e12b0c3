/*
 * Holds the SDK's shared constants: service URLs composed from a few base strings, request and
 * response key names, numeric server status codes and negative local failure codes. Most endpoints
 * append a "ct"/"ac" query string to a base path, while the game wall, rebate and user-init URLs
 * use path segments under "/v2". A set of helpers builds relative storage paths from ROOT_DIR,
 * which is fixed once at class load according to PermissionChecker. The final name segment of each
 * path comes from CodecUtil.get, which runs on every call.
 */
package com.obmetro.sdk.config;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.utils.helper.CodecUtil;
import com.obmetro.sdk.utils.permission.PermissionChecker;

import java.io.File;

public class OkConstants {

    /**
     * Version label of the SDK, kept as a plain string.
     */
    public static final String VERSION_NAME = "v2.1.1";

    /**
     * The service URLs below are built on this base, except those on BASE_URL_PAYMENT and
     * URL_SDK_BASE.
     */
    private static final String BASE_URL_APICENTER = "https://api.example";
    private static final String PATH_V2 = "/v2";
    /**
     * Composes to "/v2/gameWall/", so URL_GAME_WALL_INFO becomes the API base followed by
     * "/v2/gameWall/getInfo".
     */
    private static final String PATH_GAME_WALL = PATH_V2 + "/gameWall/";

    /**
     * The rebate URLs append a relative path to this base, for example the Alipay auth URL ends in
     * "/v2/rebate/alipay/auth".
     */
    private static final String BASE_URL_REBATE = BASE_URL_APICENTER + PATH_V2 + "/rebate/";


    /**
     * Endpoints on this base add only a query string, so login becomes the API base plus
     * "/sdk/?ct=user&ac=login".
     */
    private static final String BASE_URL_SDK = BASE_URL_APICENTER + "/sdk/";

    private static final String BASE_URL_ROLE = BASE_URL_APICENTER + "/role/";

    private static final String BASE_URL_MESSAGE = BASE_URL_APICENTER + "/message/";

    /**
     * A separate host, used only by the product-list and order URLs.
     */
    private static final String BASE_URL_PAYMENT = "https://pay.example/";

    //通用的params key Params
    public static final String KEY_NETWORK_TYPE = "networktype";
    /**
     * These are only parameter names; the values sent under them are filled in wherever requests
     * are built.
     */
    public static final String KEY_PACKAGE_NAME = "packagename";
    public static final String KEY_MAC = "mac";
    public static final String KEY_PACKAGE_SIZE = "packagesize";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_OAID = "oaid";
    public static final String KEY_ANDROID_ID = "android_id";
    /**
     * 获取APP列表参数
     */
    @Deprecated
    public static final String KEY_APP_LIST = "app_list";

    // 通用业务、区服
    public static final String KEY_SERVER_ID = "serverid";
    public static final String KEY_SERVER_NAME = "servername";
    public static final String KEY_GAME_CNO = "gamecno";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_PAY_TYPE = "paytype";
    public static final String KEY_PRODUCT_IDS = "productids";
    public static final String KEY_CODE = "code";
    public static final String KEY_MSG = "msg";
    public static final String KEY_STATE = "state";

    /**
     * Differs from KEY_MSG only in case, so the two are distinct keys wherever lookups are
     * case-sensitive.
     */
    public static final String KEY_MESSAGE = "Msg";


    //通信返回码定义
    public static final int STATUS_CODE_101 = 101;
    /**
     * Each status constant is named after its own number, so the name adds no meaning beyond the
     * value.
     */
    public static final int STATUS_CODE_102 = 102;
    public static final int STATUS_CODE_103 = 103;
    public static final int STATUS_CODE_104 = 104;
    public static final int STATUS_CODE_105 = 105;
    public static final int STATUS_CODE_106 = 106;
    public static final int STATUS_CODE_107 = 107;
    public static final int STATUS_CODE_108 = 108;
    public static final int STATUS_CODE_109 = 109;
    public static final int STATUS_CODE_110 = 110;
    public static final int STATUS_CODE_111 = 111;
    public static final int STATUS_CODE_112 = 112;
    public static final int STATUS_CODE_113 = 113;
    public static final int STATUS_CODE_114 = 114;
    public static final int STATUS_CODE_121 = 121;
    public static final int STATUS_CODE_500 = 500;
    public static final int STATUS_CODE_506 = 506;
    public static final int STATUS_CODE_507 = 507;
    public static final int STATUS_CODE_508 = 508;
    public static final int STATUS_CODE_1001 = 1001;

    //游戏墙
    //游戏墙初始化接口
    public static final String URL_GAME_WALL_INFO = BASE_URL_APICENTER + PATH_GAME_WALL + "getInfo";
    //游戏墙查询是否为游客接口
    public static final String URL_GAME_WALL_IS_TOURISTS = BASE_URL_APICENTER + PATH_GAME_WALL + "IsTourists";
    //游戏墙绑定手机
    public static final String URL_GAME_WALL_BIND_PHONE = BASE_URL_APICENTER + PATH_GAME_WALL + "bindPhone";
    //游戏墙实名认证接口
    public static final String URL_GAME_WALL_AUTH = BASE_URL_APICENTER + PATH_GAME_WALL + "auth";
    //游戏墙发送短信接口
    public static final String URL_GAME_WALL_SEND_SMS = BASE_URL_APICENTER + PATH_GAME_WALL + "sendSms";
    //游戏墙是否允许充值接口
    public static final String URL_GAME_WALL_IS_ALLOW_RECHARGE = BASE_URL_APICENTER + PATH_GAME_WALL + "isAllowRecharge";
    //游戏墙是否试玩接口：
    public static final String URL_GAME_WALL_IS_ALLOW_PLAY = BASE_URL_APICENTER + PATH_GAME_WALL + "isAllowPlay";
    //游戏墙是否需要认证接口
    public static final String URL_GAME_WALL_IS_NEED_AUTH = BASE_URL_APICENTER + PATH_GAME_WALL + "isNeedAuth";

    //返利
    //支付宝授权接口
    public static final String URL_REBATE_ALIPAY_AUTH = BASE_URL_REBATE + "alipay/auth";
    //返利页信息获取接口
    public static final String URL_REBATE_INIT = BASE_URL_REBATE + "init";
    //获取返利列表接口
    public static final String URL_REBATE_GET_LIST = BASE_URL_REBATE + "getList";
    //领取返利接口
    public static final String URL_REBATE_RECEIVE = BASE_URL_REBATE + "receive";
    //获取返利规则接口
    public static final String URL_REBATE_RULE_CONTENT = BASE_URL_REBATE + "ruleContent";
    //分享接口
    public static final String URL_REBATE_SHARE = BASE_URL_REBATE + "share";
    //返利兑换接口
    public static final String URL_REBATE_EXCHANGE = BASE_URL_REBATE + "exchange";

    /**
     * The user, extend, role and message URLs follow the same "ct"/"ac" query pattern, e.g.
     * register is the API base plus "/sdk/?ct=user&ac=register". CANCEL_ERROR below can refer to
     * RESPONSE_FAIL_CODE.CANCEL, -3001, because interface fields are compile-time constants.
     */
    public static final String URL_USER_REGISTER = BASE_URL_SDK + "?ct=user&ac=register";
    //登录
    public static final String URL_USER_LOGIN = BASE_URL_SDK + "?ct=user&ac=login";
    //找回密码
    public static final String URL_USER_FIND_PASSWORD = BASE_URL_SDK + "?ct=user&ac=findpsw";
    //协议相关
    public static final String URL_USER_PROTOCOL = BASE_URL_SDK + "?ct=user&ac=protocol";
    //隐私相关
    public static final String URL_USER_PRIVACY = BASE_URL_SDK + "?ct=user&ac=privacy";
    //激活
    public static final String URL_USER_ACTIVATE = BASE_URL_SDK + "?ct=user&ac=activate";
    //登录激活
    public static final String URL_USER_ACTIVATE_LOGIN = BASE_URL_SDK + "?ct=user&ac=activateLogin";
    //SDK初始化
    public static final String URL_SDK_INIT = BASE_URL_SDK + "?ct=user&ac=init";
    //用户初始化
    public static final String URL_USER_INIT = BASE_URL_APICENTER + PATH_V2 + "/user/init";
    //查询用户绑定详情
    public static final String URL_USER_DETAIL = BASE_URL_SDK + "?ct=extend&ac=userdetail";
    //查询订单状态
    public static final String URL_ORDER_STATE = BASE_URL_SDK + "?ct=extend&ac=orderState";
    //绑定首页
    public static final String URL_USER_BIND = BASE_URL_SDK + "?ct=user&ac=bind";
    //角色上传
    public static final String URL_ROLE = BASE_URL_ROLE + "?ct=role";
    //消息中心-是否有新消息
    public static final String URL_MESSAGE_HAS_NEW = BASE_URL_MESSAGE + "?ct=message&ac=hasNew";
    //消息中心-获取消息列表
    public static final String URL_MESSAGE_GET_LIST = BASE_URL_MESSAGE + "?ct=message&ac=getList";
    //消息中心-获取消息详情
    public static final String URL_MESSAGE_DETAIL = BASE_URL_MESSAGE + "?ct=message&ac=detail";
    //支付商品列表
    public static final String URL_PAYMENT_PRODUCT_LIST = BASE_URL_PAYMENT + "?ac=productList";
    //下单
    public static final String URL_PAYMENT_SDK_ORDER = BASE_URL_PAYMENT + "?ac=sdkOrder";
    //用户取消任务
    public static final OkError CANCEL_ERROR = new OkError(RESPONSE_FAIL_CODE.CANCEL, "user cancel the task");

    /*  sdk 更新  */
    public static final String URL_SDK_BASE = "https://sdk.example/";

    /**
     * The force-update check appends "?ct=sdkDownload&ac=isForceUpdate" to this base.
     */
    public static final String URL_UPDATE_BASE = BASE_URL_APICENTER + "/update/";


    //检查强更
    public static final String URL_UPDATE_FORCE_CHECK = URL_UPDATE_BASE + "?ct=sdkDownload&ac=isForceUpdate";

    /* crash */
    public static final String URL_CRASH_REPORT = BASE_URL_SDK + "?ct=crash";

    /*  Params  */


    //公用 Params
    public static final String KEY_DATA = "data";

    /**
     * Shared payload keys; KEY_CONTENT and KEY_MESSAGE_CONTENT both hold "content".
     */
    public static final String KEY_HID = "hid";
    public static final String KEY_TOTAL_MONEY = "total_money";
    public static final String KEY_IMG = "img";
    public static final String KEY_CONTENT = "content";

    //设备基本信息要素
    public static final String KEY_DEVICE_ID = "deviceid";
    /**
     * Device and app description keys sent with requests.
     */
    public static final String KEY_GAME_ID = "gameid";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_AD_ID = "adid";
    public static final String KEY_OS = "os";
    public static final String KEY_OS_VERSION = "osversion";
    public static final String KEY_APP_VERSION = "appversion";
    public static final String KEY_SDK_VERSION = "sdkversion";
    public static final String KEY_BRAND = "brand";
    public static final String KEY_LANG = "lang";
    public static final String KEY_TIME = "time";
    public static final String KEY_IMEI = "imei";
    public static final String KEY_OPERATORS = "operators";

    //注册 Params
    public static final String KEY_USERNAME = "username";
    /**
     * Account, identity and verification keys used by registration.
     */
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_OPEN_ID = "openid";
    public static final String KEY_OPEN_TYPE = "opentype";
    public static final String KEY_IS_RT = "isrt";
    public static final String KEY_VSIGN = "vsign";
    public static final String KEY_IS_NEW = "isnew";
    public static final String KEY_ID_CARD_NUM = "idcardnum";
    public static final String KEY_FULL_NAME = "fullname";
    public static final String KEY_VERIFY = "verify";
    public static final String KEY_PHONE = "phone";

    //登录 Params

    public static final String KEY_LOGIN_REFER = "login_refer";

    //角色相关
    public static final String KEY_UID = "uid";
    /**
     * Role keys for the role upload URL.
     */
    public static final String KEY_ROLE_ID = "roleid";
    public static final String KEY_ROLE_NAME = "rolename";
    public static final String KEY_ROLE_LEVEL = "rolelevel";
    public static final String KEY_EXTRA_DATA = "extradata";


    //消息相关
    public static String KEY_MESSAGE_ID = "messageId";
    /**
     * These message keys are static but not final, so any code can reassign them at runtime.
     * Because they are not compile-time constants, readers always see the current value.
     * KEY_MESSAGE_TYPE equals KEY_TYPE and KEY_MESSAGE_TITLE equals KEY_TITLE.
     */
    public static String KEY_LIST = "list";
    public static String KEY_HAS_NEW = "hasNew";
    public static String KEY_ID = "id";
    public static String KEY_MESSAGE_TYPE = "type";
    public static String KEY_MESSAGE_TITLE = "title";
    public static String KEY_DIGEST = "digest";
    public static String KEY_IS_READ = "isRead";
    public static String KEY_CREATE_TIME = "createTime";
    public static String KEY_MESSAGE_CONTENT = "content";
    public static String KEY_EXTRA = "extra";

    /**
     * Generic type, title and URL keys; type and title repeat the message keys' strings.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";

    //支付相关
    public static final String KEY_PAY_DATA = "paydata";
    /**
     * Payment and product keys.
     */
    public static final String KEY_RID = "rid";
    public static final String KEY_CNO = "cno";
    public static final String KEY_PAY_CODE = "paycode";
    public static final String KEY_RECEIPT_DATA = "receiptdata";
    public static final String KEY_PRODUCT = "product";
    public static final String KEY_PRODUCT_NAME = "product_name";
    public static final String KEY_PRICE = "price";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_PRODUCT_ID = "productid";
    public static final String KEY_MONEY = "money";
    public static final String KEY_GOLD = "gold";

    //激活相关
    public static String ACTIVATE_FLAG_KEY = "BT_GAME_ACTIVATE_FLAG";
    /**
     * Like ROOT_DIR_NAME and ROOT_DIR, these fields are not final and can be reassigned.
     */
    public static String ACTIVATE_LOGIN_FLAG_KEY = "BT_GAME_ACTIVATE_LOGIN_FLAG";
    /**
     * Ends with a separator, so appended segments need none in front.
     */
    public static String ROOT_DIR_NAME = "BateGame" + File.separator;
    /**
     * Evaluated once during static initialization: without the permission it is
     * "android/data/BateGame/", with it "BateGame/". Static fields initialize in textual order and
     * ROOT_DIR_NAME is not a compile-time constant, so it must stay declared above this line, or
     * this reads null. A permission granted later does not change the value.
     */
    public static String ROOT_DIR = !PermissionChecker.hasPermission() ?
            "android" + File.separator + "data" + File.separator + ROOT_DIR_NAME : ROOT_DIR_NAME;

    /**
     * Returns whatever CodecUtil.get yields for its key, fetched again on each call.
     */
    public static String getLoginToken() {
        return CodecUtil.get("bt_login_token");
    }

    /**
     * With ROOT_DIR "BateGame/" this gives "BateGame/DeviceId/" followed by the device id name; a
     * null from CodecUtil would be appended as the text "null".
     */
    public static String getDeviceIdPath(Context context) {
        return ROOT_DIR + "DeviceId" + File.separator + getDeviceId();
    }

    public static String getDeviceId() {
        return CodecUtil.get("bt_device_id");
    }

    /**
     * The three activation paths share the folder ROOT_DIR plus the package name, e.g.
     * "BateGame/<package>/" followed by the flag name.
     */
    public static String getActivateFlagPath(Context context) {
        return ROOT_DIR +  context.getPackageName() + File.separator + getActivateFlag();
    }

    /**
     * Name segment for the activation flag file, taken from CodecUtil.
     */
    public static String getActivateFlag() {
        return CodecUtil.get("bt_activate_flag");
    }

    /**
     * Same package folder as the activation flag, with the activation-time name as the last
     * segment.
     */
    public static String getActivateTimePath(Context context) {
        return ROOT_DIR +  context.getPackageName() + File.separator + getActivateTime();
    }

    /**
     * Name segment for the activation time file, taken from CodecUtil.
     */
    public static String getActivateTime() {
        return CodecUtil.get("bt_activate_time");
    }

    /**
     * Same package folder again, ending with the activate-login flag name.
     */
    public static String getActivateLoginFlagPath(Context context) {
        return ROOT_DIR +  context.getPackageName() + File.separator + getActivateLoginFlag();
    }

    /**
     * Name segment for the activate-login flag file, taken from CodecUtil.
     */
    public static String getActivateLoginFlag() {
        return CodecUtil.get("bt_activate_login_flag");
    }

    /**
     * Negative local failure codes, kept apart from the server status codes.
     */
    public interface RESPONSE_FAIL_CODE {
        /**
         * Fields in an interface are implicitly public static final; the values run from -3000
         * down to -3003, and CANCEL backs CANCEL_ERROR.
         */
        int NULL = -3000;
        int CANCEL = -3001;
        int ILLEGAL = -3002;
        int PAY_ERROR = -3003;
    }
}
