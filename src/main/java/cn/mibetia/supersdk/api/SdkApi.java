/*
 * Builds and sends the SDK's backend calls. Each public method starts from buildBaseParams, a
 * sorted map of channel, app and device fields, then adds a protocol number, its own fields and
 * sometimes a sign hash. It then gives the map to a request object and executes it with the
 * caller's callback. Signs join fields with "|" and hash them together with the sign key from
 * ConfigStore's global data. pay, collect and the methods that use fillUserParams read the user
 * that a prior login stored there. activate, updateFlag, reportDownload and reportLoginUid can
 * return without executing a request, and then the callback is not called.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.bean.AccountData;
import cn.mibetia.supersdk.bean.ActivationData;
import cn.mibetia.supersdk.bean.BindInfoData;
import cn.mibetia.supersdk.bean.RoleResult;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.bean.PayListData;
import cn.mibetia.supersdk.bean.PayModeData;
import cn.mibetia.supersdk.bean.PayRedirect;
import cn.mibetia.supersdk.bean.RealNameData;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.channel.open.PayResult;
import cn.mibetia.supersdk.channel.open.ProductInfo;
import cn.mibetia.supersdk.channel.open.TxBalance;
import cn.mibetia.supersdk.core.AppContext;
import cn.mibetia.supersdk.core.ConfigReader;
import cn.mibetia.supersdk.core.ConfigStore;
import cn.mibetia.supersdk.core.NativePayManager;
import cn.mibetia.supersdk.core.PrivacyManager;
import cn.mibetia.supersdk.core.SuperSdkCore;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.util.AppUtil;
import cn.mibetia.supersdk.util.DeviceUtil;
import cn.mibetia.supersdk.util.HashUtil;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.StringUtil;
import cn.mibetia.supersdk.util.SystemUtil;
import cn.mibetia.supersdk.util.task.TaskPool;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * SDK后台接口调用
 *
 */
public class SdkApi {
    /**
     * Parameter names the backend expects. Because the map is a TreeMap, a later put with the same
     * key replaces the earlier value, as pay and submitPay do for cooperationid and submitPay and
     * queryTxBalance do for pf.
     */
    private static final String KEY_APP_ID = "appid";
    private static final String KEY_PACKET_ID = "packetid";
    private static final String KEY_PACKET_NAME = "packetname";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_COOPERATION_ID = "cooperationid";
    private static final String KEY_TPSDK_VID = "tpsdkvid";
    private static final String KEY_TPSDK_VNAME = "tpsdkvname";
    private static final String KEY_PROTOCOL = "protocol";
    private static final String KEY_PF = "pf";
    private static final String KEY_PLAT = "plat";
    private static final String KEY_IOS_FLAG = "iosflag";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_CONNECT_TYPE = "connecttype";
    private static final String KEY_MODEL = "model";
    private static final String KEY_RESOLUTION = "resolution";
    private static final String KEY_SDK_VERSION_ID = "sdkversionid";
    private static final String KEY_SYS_VERSION_CODE = "sysversioncode";
    private static final String KEY_SYS_VERSION = "sysversion";
    private static final String KEY_APP_VERSION = "appversion";
    private static final String KEY_APP_VERSION_CODE = "appversioncode";
    private static final String KEY_APP_NAME = "appname";
    private static final String KEY_DEVICE_CODE = "devicecode";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_MAC = "mac";
    private static final String KEY_NET_TYPE = "nettype";
    private static final String KEY_UPDATE_TYPE = "updatetype";
    private static final String KEY_FILE_SIZE = "filesize";
    private static final String KEY_LOGIN_UID = "loginuid";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_VALIDATE_CODE = "validatecode";
    private static final String KEY_USER_ID = "userid";
    private static final String KEY_TYPE = "type";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_OPEN_ID = "openid";
    private static final String KEY_TIME = "time";
    private static final String KEY_EXT_STR = "extstr";
    private static final String KEY_IS_AUTHENTICATED = "isAuthenticated";
    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_SERVER_ID = "appserverid";
    private static final String KEY_ROLE_SERVER_ID = "serverid";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_PRODUCT_ID = "productid";
    private static final String KEY_PAY_BILL = "paybill";
    private static final String KEY_CUSTOM_INFO = "custominfo";
    private static final String KEY_ORDER_NUM = "ordernum";
    private static final String KEY_PAY_TYPE = "paytype";
    private static final String KEY_CHANNEL_INFO = "channelinfo";
    private static final String KEY_DATA_FLAG = "dataflag";
    private static final String KEY_ROLE_ID = "roleid";
    private static final String KEY_ROLE_NAME = "rolename";
    private static final String KEY_EXTEND = "extend";
    private static final String KEY_PF_KEY = "pfkey";
    private static final String KEY_OPEN_KEY = "openkey";
    private static final String KEY_PAY_TOKEN = "paytoken";
    private static final String KEY_TX_FLAG = "txflag";
    private static final String KEY_ZONE_ID = "zoneid";
    private static final String KEY_WXQQ = "wxqq";
    private static final String KEY_FLAG = "flag";
    private static final String KEY_VISITOR = "visitor";
    private static final String KEY_IAP_DATA = "iapdata";
    private static final String KEY_IAP_SIGN = "iapsign";
    private static final String KEY_REAL_NAME = "realname";
    private static final String KEY_ID_CARD = "idcard";
    private static final String KEY_API_VER = "apiver";
    private static final String KEY_MODE = "mode";
    private static final String KEY_BILL = "bill";
    private static final String KEY_PLIST = "plist";
    private static final String KEY_TP_PACKET_ID = "tppacketid";
    private static final String KEY_UNI_ID = "uniid";
    private static final String KEY_PPT_VERSION = "pptversion";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_CHANNEL_UID = "channeluid";
    private static final String KEY_TARGET_SDK_VERSION = "targetsdkversion";
    private static final String KEY_PPT_OPEN = "pptopen";
    /**
     * Sent as apiver, and only by queryPayMode and queryVisitorMode.
     */
    private static final String API_VERSION = "200";

    private static final String TAG = LogUtil.makeLogTag("SDKApi");

    public static void activate(Context context, ResultCallback<ActivationData> callback){

        // When AppContext reports the device as already activated, only a warning is logged, no
        // request is made and the callback is never called.
        if(AppContext.isActivated(context)){
            LogUtil.w(TAG,"activate: 设备已激活,无需再次激活");
            return;
        }
        Map<String, Object> params = buildBaseParams(context);
        // The same protocol number goes into the params, into the sign and into the request
        // object, so all three must be changed together.
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(120030));
        params.put(SdkApi.KEY_SIGN, signInit(context, 120030));

        ActivationRequest request = new ActivationRequest(120030);
        request.putParams(params);

        request.setCallback(callback).execute();
    }
    /**
     * The two init entry points share requestInit and differ only in protocol number, which also
     * changes the sign they send.
     */
    public static void initSdk(Context context, ResultCallback<InitData> callback) {
        requestInit(context, 120031, callback);
    }

    public static void initSdkAlt(Context context, ResultCallback<InitData> callback) {
        requestInit(context, 220001, callback);
    }

    private static void requestInit(Context context, int protocol, ResultCallback<InitData> callback) {
        Map<String, Object> params = buildBaseParams(context);
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(protocol));
        // signInit includes the protocol, so a sign built for 120031 does not match a request sent
        // as 220001.
        params.put(SdkApi.KEY_SIGN, signInit(context, protocol));
        // Sends the ppt switch from ConfigReader as "1" or "0", and the version held by
        // PrivacyManager as text.
        params.put(KEY_PPT_OPEN, ConfigReader.getInstance(context).isPptOpen() ? "1" : "0");
        params.put(KEY_PPT_VERSION, String.valueOf(PrivacyManager.getInstance().getPptVersion()));

        InitRequest request = new InitRequest(protocol);
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    /**
     * For example, protocol 120031 with app id A, device code D and key K hashes the string
     * "120031|A|D|K". The same app and device get a different sign for each protocol.
     */
    private static String signInit(Context context, int protocol) {
        GlobalData gdata = ConfigStore.getInstance().getGlobalData(context);
        String source = protocol + "|" + gdata.getAppId() + "|" + DeviceUtil.getDeviceCode(context) + "|"
                + gdata.getSignKey();
        return HashUtil.hash(source);
    }

    /**
     * Sends the SuperLogin user's fields to the backend. The tourist flag is not a request
     * parameter; it goes to LoginRequest, which stamps it on the returned user before storing it.
     */
    public static void login(Context context, SuperLogin user,
            ResultCallback<UserData> callback) {
        Map<String, Object> params = buildBaseParams(context);
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(120032));
        params.put(SdkApi.KEY_USERNAME, user.getUn(1000));
        params.put(SdkApi.KEY_NICKNAME, user.getNick());
        params.put(SdkApi.KEY_OPEN_ID, user.getOpenId());
        params.put(SdkApi.KEY_TOKEN, user.getToken());
        // The timestamp is sent as decimal text, and the authentication state as "1" or "0".
        params.put(SdkApi.KEY_TIME, String.valueOf(user.getTimestamp()));
        params.put(SdkApi.KEY_EXT_STR, user.getExtendParam());
        params.put(SdkApi.KEY_IS_AUTHENTICATED, user.isAuthenticated() ? "1" : "0");
        params.put(SdkApi.KEY_BIRTHDAY, user.getBirthday());

        LoginRequest request = new LoginRequest(120032, user.isTourist());
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    public static void pay(Context context, PayInfo payInfo, String extendParam, String channelInfo, int payType,
            ResultCallback<PayRedirect> callback) {
        Map<String, Object> params = buildBaseParams(context);
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(120033));
        // Replaces the cooperationid that buildBaseParams set with getChannelCode, which may
        // switch to the native pay channel. signPay uses the same code, so the sign covers the
        // value actually sent.
        params.put(SdkApi.KEY_COOPERATION_ID, getChannelCode(context));
        // Needs a user already stored by login. The open id comes from ConfigStore here, and
        // signPay reads it again from the global data.
        String openId = ConfigStore.getInstance().getUserData(context).getOpenId();
        params.put(SdkApi.KEY_OPEN_ID, openId);
        params.put(SdkApi.KEY_SERVER_ID, payInfo.getServerId());
        params.put(SdkApi.KEY_PRODUCT_ID, payInfo.getProductId());
        // The float price is sent as whole cents through toCents; see there for rounding.
        params.put(SdkApi.KEY_PAY_BILL, toCents(payInfo.getPrice()));
        params.put(SdkApi.KEY_CUSTOM_INFO, payInfo.getOrder());
        params.put(SdkApi.KEY_EXT_STR, extendParam);
        // The sign covers the game order and the server id, which are also sent as custominfo and
        // appserverid.
        params.put(SdkApi.KEY_SIGN, signPay(context, 120033, payInfo.getOrder(), payInfo.getServerId()));
        params.put(SdkApi.KEY_PAY_TYPE, String.valueOf(payType));
        params.put(SdkApi.KEY_CHANNEL_INFO, channelInfo);

        // The order is also given to PayRequest itself, apart from the params map.
        PayRequest request = new PayRequest(120033, payInfo.getOrder());
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    /**
     * The layout is "120033|appId|device|key|channel|openId|order|serverId", which is then hashed.
     * A null order or server id is joined as the text "null".
     */
    private static String signPay(Context context, int protocol, String order, String serverId) {
        GlobalData gdata = ConfigStore.getInstance().getGlobalData(context);
        String source = protocol + "|" + gdata.getAppId() + "|" + DeviceUtil.getDeviceCode(context)
                + "|" + gdata.getSignKey() + "|" + getChannelCode(context)
                + "|" + gdata.getUserData().getOpenId()
                + "|" + order + "|" + serverId;
        return HashUtil.hash(source);
    }

    /**
     * new BigDecimal(float) keeps the float's exact binary value, so 9.99f becomes 9.98999977…;
     * times 100 that is 998.999977…, and HALF_UP at scale 0 gives 999. A NaN or infinite amount
     * makes the constructor throw NumberFormatException.
     */
    private static String toCents(float amount) {
        BigDecimal bigAmount = new BigDecimal(amount);
        BigDecimal bigCents = bigAmount.multiply(new BigDecimal(100));
        return bigCents.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Parses the decimal text exactly, so "6.005" becomes 600.5 and rounds HALF_UP to 601. Text
     * that is not a number throws NumberFormatException, and null throws NullPointerException.
     */
    private static String toCentsFromString(String amount) {
        BigDecimal bigAmount = new BigDecimal(amount);
        BigDecimal bigCents = bigAmount.multiply(new BigDecimal(100));
        return bigCents.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * When native pay is enabled, NativePayManager's pay channel id replaces the normal channel
     * id. Otherwise the result is the same channel id that buildBaseParams sends.
     */
    private static String getChannelCode(Context context) {
        if (NativePayManager.isNativePayEnabled(context)) {
            return NativePayManager.PAY_CHANNEL_ID;
        }
        return String.valueOf(SuperSdkCore.getInstance().getChannelId(context));
    }

    /**
     * Reports role data for the stored user, with continueGame sent as flag "1" or "0".
     */
    public static void collect(Context context, CollectInfo collectInfo, boolean continueGame,
            ResultCallback<RoleResult> callback) {
        Map<String, Object> params = buildBaseParams(context);
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(120034));
        String openId = ConfigStore.getInstance().getUserData(context).getOpenId();
        params.put(SdkApi.KEY_OPEN_ID, openId);
        // The data type goes both as dataflag and into the level rule below.
        params.put(SdkApi.KEY_DATA_FLAG, String.valueOf(collectInfo.getDataType()));
        params.put(SdkApi.KEY_ROLE_SERVER_ID, collectInfo.getServerId());
        params.put(SdkApi.KEY_ROLE_ID, collectInfo.getRoleId());
        params.put(SdkApi.KEY_ROLE_NAME, collectInfo.getRoleName());
        // The level is sent only when the data type is 1; any other type reports level 0.
        params.put(SdkApi.KEY_LEVEL, String.valueOf(collectInfo.getDataType() == 1 ? collectInfo
                .getRoleLevel() : 0));
        params.put(SdkApi.KEY_EXTEND, collectInfo.getExtend());
        params.put(SdkApi.KEY_FLAG, continueGame ? "1" : "0");

        CollectRequest request = new CollectRequest(120034);
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    /**
     * Takes the open id and channel as arguments, so it does not read the stored user, and it
     * attaches no sign.
     */
    public static void submitPay(Context context, float payBill, String order, String openId,
            String pf, String pfKey, String payToken, String openKey,
            int payType, String zoneId, int wxqq, String channelId,
            int flag,
            ResultCallback<Void> callback) {
        Map<String, Object> params = buildBaseParams(context);
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(120040));
        // channelId replaces the cooperationid set by buildBaseParams.
        params.put(SdkApi.KEY_COOPERATION_ID, channelId);
        params.put(SdkApi.KEY_ORDER_NUM, order);
        params.put(SdkApi.KEY_OPEN_ID, openId);
        // The float bill is converted to whole cents by the same rounding as pay.
        params.put(SdkApi.KEY_PAY_BILL, toCents(payBill));
        params.put(SdkApi.KEY_PF_KEY, pfKey);
        params.put(SdkApi.KEY_PAY_TOKEN, payToken);
        params.put(SdkApi.KEY_OPEN_KEY, openKey);
        params.put(SdkApi.KEY_PF, pf);
        // payType is sent as txflag, while the flag argument is sent as paytype.
        params.put(SdkApi.KEY_TX_FLAG, String.valueOf(payType));
        params.put(SdkApi.KEY_ZONE_ID, zoneId);
        params.put(SdkApi.KEY_WXQQ, String.valueOf(wxqq));
        params.put(SdkApi.KEY_PAY_TYPE, String.valueOf(flag));

        TxPayRequest request = new TxPayRequest(120040);
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    /**
     * Uses the same credential fields as submitPay, without order, amount or channel override. pf
     * again replaces the platform value from the base params.
     */
    public static void queryTxBalance(Context context, String openId, String pf, String pfKey,
            String payToken, String openKey, String zoneId, int wxqq,
            ResultCallback<TxBalance> callback) {
        Map<String, Object> params = buildBaseParams(context);
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(120041));
        params.put(SdkApi.KEY_OPEN_ID, openId);
        params.put(SdkApi.KEY_PF_KEY, pfKey);
        params.put(SdkApi.KEY_PAY_TOKEN, payToken);
        params.put(SdkApi.KEY_OPEN_KEY, openKey);
        params.put(SdkApi.KEY_PF, pf);
        params.put(SdkApi.KEY_ZONE_ID, zoneId);
        params.put(SdkApi.KEY_WXQQ, String.valueOf(wxqq));

        TxBalanceRequest request = new TxBalanceRequest(120041);
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    /**
     * checkCount and interval are not sent to the backend; they go to PayResultRequest along with
     * the order.
     */
    public static void queryPayResult(Context context, String openId, String order, int checkCount, long interval,
            ResultCallback<PayResult> callback) {
        Map<String, Object> params = buildBaseParams(context);
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(120042));
        params.put(SdkApi.KEY_OPEN_ID, openId);
        params.put(SdkApi.KEY_ORDER_NUM, order);

        PayResultRequest request = new PayResultRequest(120042, order, checkCount, interval);
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    public static void submitIap(Context context, String openId, String order, String amount, String data,
            String sign,
            ResultCallback<Void> callback) {
        Map<String, Object> params = buildBaseParams(context);
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(120044));
        params.put(SdkApi.KEY_OPEN_ID, openId);
        params.put(SdkApi.KEY_ORDER_NUM, order);
        // amount arrives as decimal text and is converted with toCentsFromString. data and sign go
        // out as iapdata and iapsign.
        params.put(SdkApi.KEY_PAY_BILL, toCentsFromString(amount));
        params.put(SdkApi.KEY_IAP_DATA, data);
        params.put(SdkApi.KEY_IAP_SIGN, sign);

        IapVerifyRequest request = new IapVerifyRequest(120044);
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    public static void queryProducts(Context context, String productList,
            ResultCallback<List<ProductInfo>> callback) {
        Map<String, Object> params = buildBaseParams(context);
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(120045));
        // The product list is reformatted by StringUtil before being sent as plist.
        params.put(SdkApi.KEY_PLIST, StringUtil.formatProductList(productList));

        ProductListRequest request = new ProductListRequest(120045);
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    /**
     * 账号绑定.
     */

    public static void bindAccount(Context context, String userName, String password, String openId,
            ResultCallback<AccountData> callback) {
        Map<String, Object> params = buildBaseParams(context);
        // Signed with signApp, which hashes only "appId|signKey", so the sign is the same for
        // every protocol and device.
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(200001));
        params.put(SdkApi.KEY_SIGN, signApp(context));
        params.put(SdkApi.KEY_OPEN_ID, openId);
        params.put(SdkApi.KEY_USERNAME, userName);
        // The password goes into the map as given.
        params.put(SdkApi.KEY_PASSWORD, password);

        AccountRequest request = new AccountRequest(200001);
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    /**
     * setFlagOn and setFlagOff are thin wrappers that fix the flag at 1 and 0.
     */
    public static void setFlagOn(Context context, String openId, ResultCallback<Void> callback) {
        updateFlag(context, 1, openId, callback);
    }

    public static void setFlagOff(Context context, String openId, ResultCallback<Void> callback) {
        updateFlag(context, 0, openId, callback);
    }

    private static void updateFlag(Context context, int flag, String openId, ResultCallback<Void> callback) {
        // When the channel config has the account flag disabled, nothing is sent and the callback
        // is never called.
        if (!ConfigStore.getInstance().getChannelConfig(context).isAccountFlagEnabled()) {
            return;
        }
        Map<String, Object> params = buildBaseParams(context);
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(210001));
        params.put(SdkApi.KEY_OPEN_ID, openId);
        params.put(SdkApi.KEY_FLAG, String.valueOf(flag));

        AccountFlagRequest request = new AccountFlagRequest(210001);
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    /**
     * For example, app id A and key K hash the string "A|K".
     */
    private static String signApp(Context context) {
        GlobalData gd = ConfigStore.getInstance().getGlobalData(context);
        String source = gd.getAppId() + "|" + gd.getSignKey();
        return HashUtil.hash(source);
    }

    /**
     * Sends only the base parameters under protocol 230001, with no sign or user fields.
     */
    public static void queryPayList(Context context, ResultCallback<PayListData> callback) {
        Map<String, Object> params = buildBaseParams(context);
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(230001));

        PayListRequest request = new PayListRequest(230001);
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    /**
     * 上报下载信息
     */
    public static void reportDownload(Context context, int type, int netType,
            int updateType, long fileSize, ResultCallback<Void> callback) {
        // Like updateFlag, returns silently when the channel disables download reporting.
        if (!ConfigStore.getInstance().getChannelConfig(context).isDownloadReportEnabled()) {
            return;
        }

        Map<String, Object> params = buildBaseParams(context);
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(303001));
        params.put(SdkApi.KEY_TYPE, String.valueOf(type));
        params.put(SdkApi.KEY_NET_TYPE, String.valueOf(netType));
        params.put(SdkApi.KEY_UPDATE_TYPE, String.valueOf(updateType));
        params.put(SdkApi.KEY_FILE_SIZE, String.valueOf(fileSize));

        // Download, login uid, password and phone reports all share AccountActionRequest and are
        // told apart only by protocol number.
        AccountActionRequest request = new AccountActionRequest(303001);
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    /**
     * 上报帐号登录后的UID.
     */

    public static void reportLoginUid(Context context, int type, String openId, String loginUid,
            ResultCallback<Void> callback) {
        // Gated by the channel's login uid switch; when it is off, the callback is skipped.
        if (!ConfigStore.getInstance().getChannelConfig(context).isLoginUidReportEnabled()) {
            return;
        }

        Map<String, Object> params = buildBaseParams(context);
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(303002));
        params.put(SdkApi.KEY_OPEN_ID, openId);
        params.put(SdkApi.KEY_LOGIN_UID, loginUid);
        params.put(SdkApi.KEY_TYPE, String.valueOf(type));

        AccountActionRequest request = new AccountActionRequest(303002);
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    /**
     * 验证手机号与验证码
     */

    public static void verifyPhoneCode(Context context, String phone, String validateCode, String openId,
            ResultCallback<AccountData> callback) {
        // Reuses AccountRequest, as bindAccount does, so both deliver AccountData.
        Map<String, Object> params = buildBaseParams(context);
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(303003));
        params.put(SdkApi.KEY_OPEN_ID, openId);
        params.put(SdkApi.KEY_PHONE, phone);
        params.put(SdkApi.KEY_VALIDATE_CODE, validateCode);

        AccountRequest request = new AccountRequest(303003);
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    /**
     * 设置密码
     */
    public static void updatePassword(Context context, String userId, String userName, String password,
            ResultCallback<Void> callback) {
        // No sign and no stored user are involved; userId and userName come from the caller.
        Map<String, Object> params = buildBaseParams(context);
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(303004));
        params.put(SdkApi.KEY_USER_ID, userId);
        params.put(SdkApi.KEY_USERNAME, userName);
        params.put(SdkApi.KEY_PASSWORD, password);

        AccountActionRequest request = new AccountActionRequest(303004);
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    /**
     * 绑定手机
     */

    public static void bindPhone(Context context, String userId, String userName, String phone, String validateCode,
            ResultCallback<Void> callback) {
        Map<String, Object> params = buildBaseParams(context);
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(303005));
        params.put(SdkApi.KEY_USER_ID, userId);
        params.put(SdkApi.KEY_USERNAME, userName);
        params.put(SdkApi.KEY_PHONE, phone);
        params.put(SdkApi.KEY_VALIDATE_CODE, validateCode);
        // The type is fixed at "1" here, while queryBindInfo lets the caller choose it.
        params.put(SdkApi.KEY_TYPE, "1");

        AccountActionRequest request = new AccountActionRequest(303005);
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    /**
     * 查询绑定情况
     */

    public static void queryBindInfo(Context context, String userId, String userName, String phone, int type,
            ResultCallback<BindInfoData> callback) {
        Map<String, Object> params = buildBaseParams(context);
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(303006));
        params.put(SdkApi.KEY_USER_ID, userId);
        params.put(SdkApi.KEY_USERNAME, userName);
        params.put(SdkApi.KEY_PHONE, phone);
        params.put(SdkApi.KEY_TYPE, String.valueOf(type));

        PhoneRequest request = new PhoneRequest(303006);
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    /**
     * 查询支付方式
     */

    public static void queryPayMode(Context context, int mode, float bill, ResultCallback<PayModeData> callback) {
        // fillUserParams adds to the same map and returns it, so the reassignment keeps every base
        // field.
        Map<String, Object> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(191209));
        params.put(SdkApi.KEY_MODE, String.valueOf(mode));
        params.put(SdkApi.KEY_BILL, toCents(bill));

        String visitor = "0";
        // The tourist flag saved by LoginRequest decides whether visitor is "1" or "0".
        if (ConfigStore.getInstance().getUserData(context).isTourist()) {
            visitor = "1";
        }
        params.put(SdkApi.KEY_VISITOR, visitor);
        params.put(SdkApi.KEY_API_VER, API_VERSION);

        // PayModeRequest receives mode == 1 as a boolean, in addition to the mode sent in the
        // params.
        PayModeRequest request = new PayModeRequest(191209, mode == 1);
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    /**
     * 查询游客模式配置
     */
    public static void queryVisitorMode(Context context, ResultCallback<PayModeData> resultCallback) {
        Map<String, Object> params = buildBaseParams(context);
        params = fillUserParams(context, params);
        // Sends the same visitor and user fields as queryPayMode, but no mode or bill.
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(191210));
        String visitor = "0";
        if (ConfigStore.getInstance().getUserData(context).isTourist()) {
            visitor = "1";
        }
        params.put(SdkApi.KEY_VISITOR, visitor);
        params.put(SdkApi.KEY_API_VER, API_VERSION);
        ModeQueryRequest request = new ModeQueryRequest(191210);
        request.putParams(params);
        // Unlike the other calls here, both the network work and the callback run on TaskPool's
        // executor.
        request.setWorkExecutor(TaskPool.getExecutor());
        request.setCallbackExecutor(TaskPool.getExecutor());

        request.setCallback(resultCallback).execute();

    }

    /**
     * 实名认证验证
     */

    public static void verifyRealName(String realName, String idCard, ResultCallback<RealNameData> callback) {
        // Takes no Context and uses the application context from AppContext instead.
        Context c = AppContext.getContext();
        Map<String, Object> params = buildBaseParams(c);
        params = fillUserParams(c, params);
        // The stored user's open id, channel uid and token accompany the real name and id card.
        params.put(SdkApi.KEY_PROTOCOL, String.valueOf(230002));
        params.put(SdkApi.KEY_REAL_NAME, realName);
        params.put(SdkApi.KEY_ID_CARD, idCard);

        RealNameRequest request = new RealNameRequest(230002);
        request.putParams(params);

        request.setCallback(callback).execute();
    }

    /**
     * Passing null makes fillCommonParams create a fresh map for each call.
     */
    private static Map<String, Object> buildBaseParams(Context c) {
        return fillCommonParams(c, null);
    }

    private static Map<String, Object> fillCommonParams(Context c, Map<String, Object> params) {
        // A TreeMap keeps its keys sorted, so the parameters are iterated in key order.
        if (params == null) {
            params = new TreeMap<String, Object>();
        }

        // App id, packet ids and uni id all come from the global data that ConfigStore holds for
        // this context.
        GlobalData gd = ConfigStore.getInstance().getGlobalData(c);

        // The channel id from SuperSdkCore; pay and submitPay replace it afterwards.
        params.put(SdkApi.KEY_COOPERATION_ID,
                String.valueOf(SuperSdkCore.getInstance().getChannelId(c)));
        params.put(SdkApi.KEY_TPSDK_VID, SuperSdkCore.getInstance().getChannelSdkVersionCode());
        params.put(SdkApi.KEY_TPSDK_VNAME, SuperSdkCore.getInstance().getChannelSdkVersionName());
        params.put(SdkApi.KEY_APP_ID, gd.getAppId());
        params.put(SdkApi.KEY_PACKET_ID, gd.getPacketId());
        params.put(SdkApi.KEY_TP_PACKET_ID, gd.getTpPacketId());
        // The device code is read once here. The sign helpers read it again through
        // DeviceUtil.getDeviceCode.
        String deviceCode = DeviceUtil.getDeviceCode(c);
        params.put(SdkApi.KEY_DEVICE_CODE, deviceCode);
        params.put(SdkApi.KEY_IMEI, DeviceUtil.getImei(c));
        params.put(SdkApi.KEY_IMSI, DeviceUtil.getImsi(c));
        params.put(SdkApi.KEY_MAC, DeviceUtil.getMac(c));
        // A fixed SDK version id sent with every request.
        params.put(SdkApi.KEY_SDK_VERSION_ID, String.valueOf(483));
        params.put(SdkApi.KEY_SYS_VERSION_CODE, String.valueOf(SystemUtil.getSysVersionCode()));
        params.put(SdkApi.KEY_SYS_VERSION, SystemUtil.getSysVersion());
        params.put(SdkApi.KEY_APP_VERSION, AppUtil.getAppVersionName(c));
        params.put(SdkApi.KEY_APP_VERSION_CODE, String.valueOf(AppUtil.getAppVersionCode(c)));
        params.put(SdkApi.KEY_APP_NAME, AppUtil.getAppName(c));
        params.put(SdkApi.KEY_PACKET_NAME, c.getPackageName());
        // pf and plat both carry DeviceUtil.getPlatform(). submitPay and queryTxBalance later
        // overwrite pf with the caller's value.
        params.put(SdkApi.KEY_PF, DeviceUtil.getPlatform());
        params.put(SdkApi.KEY_LANGUAGE, DeviceUtil.getLanguage());
        params.put(SdkApi.KEY_CONNECT_TYPE, DeviceUtil.getConnectType(c));
        params.put(SdkApi.KEY_MODEL, DeviceUtil.getModel());
        params.put(SdkApi.KEY_RESOLUTION, DeviceUtil.getResolution(c));
        params.put(SdkApi.KEY_PLAT, DeviceUtil.getPlatform());
        // This code always sends iosflag as "0".
        params.put(SdkApi.KEY_IOS_FLAG, "0");

        // The target SDK version and the OAID are added to every request as well.
        params.put(KEY_TARGET_SDK_VERSION, String.valueOf(SystemUtil.getTargetSdkVersion(c)));
        // OAID
        params.put(KEY_OAID, AppContext.getOAID(c));
        params.put(KEY_UNI_ID, gd.getUniId());

        return params;
    }

    /**
     * Adds the open id, channel uid and token of the user in the global data, which LoginRequest
     * sets on success and clears on failure. The given map must not be null, because it is written
     * to directly.
     */
    private static Map<String, Object> fillUserParams(Context c, Map<String, Object> params) {

        GlobalData gd = ConfigStore.getInstance().getGlobalData(c);

        params.put(SdkApi.KEY_OPEN_ID, gd.getUserData().getOpenId());
        params.put(SdkApi.KEY_CHANNEL_UID, gd.getUserData().getChannelUid());
        params.put(SdkApi.KEY_TOKEN, gd.getUserData().getToken());

        return params;
    }
}
