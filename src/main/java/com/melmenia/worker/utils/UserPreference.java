package com.melmenia.worker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The worker's stored settings and cached server data, in one SharedPreferences file. Every
 * getter returns a non-null value; numeric ones default to a number.
 */
public class UserPreference {

    private static final String PREFERENCE_NAME = "worker_preference";

    private static UserPreference instance;

    private static final byte[] instanceLock = new byte[0];

    private Context appContext;
    private SharedPreferences preferences;

    private UserPreference(Context context) {
        bind(context);
    }

    /**
     * The shared instance, bound to the application of context.
     */
    public static UserPreference getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new UserPreference(context);
                }
            }
        }
        instance.bind(context);
        return instance;
    }

    private synchronized void bind(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != appContext) {
            appContext = app;
            preferences = app.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
    }

    private void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private String get(String key, String defaultValue) {
        String value = preferences.getString(key, defaultValue);
        return value == null ? defaultValue : value;
    }

    /**
     * Server id of the worker, kept as text for form fields; "" before the first login.
     */
    public void storeWorkerId(int workerId) {
        put("workerId", String.valueOf(workerId));
    }

    public String getWorkerId() {
        return get("workerId", "");
    }

    /**
     * Token from the login reply; sent with every request.
     */
    public void storeSign(String value) {
        put("sign", value);
    }

    public String getSign() {
        return get("sign", "");
    }

    /**
     * "1" after a reviewed login, which makes the next start log in by itself; "0" after a failed
     * auto-login or a phone change, "3" for an unfinished profile, "4" after logout.
     */
    public void storeLoginType(String value) {
        put("loginType", value);
    }

    public String getLoginType() {
        return get("loginType", "");
    }

    /**
     * "1" while signed in; pushes are handled only then.
     */
    public void storeOnline(String value) {
        put("online", value);
    }

    public String getOnline() {
        return get("online", "0");
    }

    /**
     * Phone number of the signed-in worker; "" when none.
     */
    public void storePhoneNo(String value) {
        put("phoneNo", value);
    }

    public String getPhoneNo() {
        return get("phoneNo", "");
    }

    /**
     * Password kept for the automatic login.
     */
    public void storePassword(String value) {
        put("password", value);
    }

    public String getPassword() {
        return get("password", "");
    }

    /**
     * Device id, sent at login and used as the push alias.
     */
    public void storeIMEI(String value) {
        put("imei", value);
    }

    public String getIMEI() {
        return get("imei", "");
    }

    /**
     * Upload key of the head image; "" when none.
     */
    public void storeHeaderImg(String value) {
        put("headerImg", value);
    }

    public String getHeaderImg() {
        return get("headerImg", "");
    }

    /**
     * Worker's name.
     */
    public void storeUserName(String value) {
        put("userName", value);
    }

    public String getUserName() {
        return get("userName", "");
    }

    /**
     * Name on the payout account.
     */
    public void storeAccountName(String value) {
        put("accountName", value);
    }

    /**
     * Bank of the payout card.
     */
    public void storeBankName(String value) {
        put("bankName", value);
    }

    /**
     * Number of the payout card.
     */
    public void storeBankNum(String value) {
        put("bankNum", value);
    }

    /**
     * Wallet balance as a decimal number text.
     */
    public void storeWallet(String value) {
        put("wallet", value);
    }

    public String getWallet() {
        return get("wallet", "0");
    }

    /**
     * Credit score as a number text; negative blocks grabbing orders.
     */
    public void storeCredit(String value) {
        put("credit", value);
    }

    public String getCredit() {
        return get("credit", "0");
    }

    /**
     * Chat account; "" means none was created yet.
     */
    public void storeEaseAccount(String value) {
        put("easeAccount", value);
    }

    public String getEaseAccount() {
        return get("easeAccount", "");
    }

    /**
     * Raw reply of selectLBS (rooms and install sites).
     */
    public void storeRoomData(String value) {
        put("roomData", value);
    }

    public String getRoomData() {
        return get("roomData", "");
    }

    /**
     * Raw reply of selectSheadheadImg (valance styles).
     */
    public void storeLiantouImg(String value) {
        put("liantouImg", value);
    }

    public String getLiantouImg() {
        return get("liantouImg", "");
    }

    /**
     * Raw reply of the province/city/district list.
     */
    public void storeAddress(String value) {
        put("address", value);
    }

    public String getAddress() {
        return get("address", "");
    }

    /**
     * "1" for a single valance over cloth curtains, "0" otherwise.
     */
    public void storeClothLiantouAlone(String value) {
        put("clothLiantouAlone", value);
    }

    public String getClothLiantouAlone() {
        return get("clothLiantouAlone", "1");
    }

    /**
     * "1" for a single valance over cloth-and-yarn curtains, "0" otherwise.
     */
    public void storeClothAndYarnLiantouAlone(String value) {
        put("clothAndYarnLiantouAlone", value);
    }

    public String getClothAndYarnLiantouAlone() {
        return get("clothAndYarnLiantouAlone", "1");
    }

    /**
     * Lower width limit of the size being entered.
     */
    public void storeWidthMin(String value) {
        put("widthMin", value);
    }

    /**
     * Upper width limit of the size being entered.
     */
    public void storeWidthMax(String value) {
        put("widthMax", value);
    }

    /**
     * Lower height limit of the size being entered.
     */
    public void storeHeightMin(String value) {
        put("heightMin", value);
    }

    /**
     * Upper height limit of the size being entered.
     */
    public void storeHeightMax(String value) {
        put("heightMax", value);
    }

    public void storeEasePassWord(String value) {
        put("easePassWord", value);
    }

    /**
     * Chat password; a fixed default until one is stored.
     */
    public String getEasePassWord() {
        return get("easePassWord", "melmenia_worker");
    }

    /**
     * How an order push is announced: "1" (the default; no screen changes it) opens the order
     * screen, any other value reads the push aloud.
     */
    public String getJPushType() {
        return get("jPushType", "1");
    }
}
