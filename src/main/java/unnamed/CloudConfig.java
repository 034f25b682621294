/*
 * Stores cloud-pushed settings in the APP_Cloud_Config prefs store and reads them back as typed
 * values. onConfigSync is the write path. It routes each key to a prefs entry, while the
 * accessibility keys go to the shared prefs store and a global flag. Most getters reload the
 * "native" JSON string saved under CLOUD_NATIVE_CLOUD on every call and parse it again. They fall
 * back to a fixed default when that string is empty or unparsable, or when it lacks the section or
 * key. Listeners on the INSTANCE singleton are told only when the native JSON is replaced.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局云端配置
 */
public enum CloudConfig {
    /**
     * The single instance holds the listener list and the one-shot flags; every getter is static
     * and reads prefs only.
     */
    INSTANCE;

    /**
     * key Cloud Screenshot Enabled
     */
    private final static String KEY_CLOUD_SCREENSHOT_ENABLED = "ajx_cloud_screenshot";
    /**
     * key App Switch Enabled
     */
    private final static String KEY_CLOUD_APP_SWITCH_ENABLED = "ajx_cloud_appSwitch";
    /**
     * native Cloud config
     */
    private final static String CLOUD_NATIVE_CLOUD = "ajx_cloud_nativeCloud";

    /**
     * hearingCheck Cloud config
     */
    private final static String CLOUD_HEARING_CHECK = "ajx_cloud_hearingCheck";
    /**
     * 修改运行模式
     */
    private final static String CLOUD_MODESETTING = "ajx_cloud_modeSetting";
    /**
     * key alc Config
     */
    private final static String KEY_ALC_CONFIG = "ajx_cloud_alcConfig";
    /**
     * key naviBackConfig Config
     */
    private final static String KEY_NAVI_BACK_CONFIG = "ajx_cloud_naviBackConfig";
    /**
     * key mywallteBtnShow Config
     */
    private final static String KEY_MYWALLTE_BTN_SHOW = "ajx_cloud_mywallteBtnShow";
    private final static String CLOUD_RMODE_SWITCH = "ajx_cloud_rmodeSwitch";
    /**
     * 关闭硬件加速页面云控
     */
    private final static String KEY_HARDWARE_ACCELERATED = "ajx_cloud_HardwareAccelerated";
    /**
     * 脉冲仪云控配置
     */
    private final static String KEY_TACHOMETER_CONFIG = "ajx_cloud_Tachometer_Config";

    /**
     * Set by the first naviDegradationConfig sync so that later syncs of that key are dropped; it
     * lives only in memory, so a new process accepts the value again.
     */
    public boolean mNaviBackConfigApplied = false;

    /**
     * Same one-shot rule as mNaviBackConfigApplied, but for the tachometer config.
     */
    public boolean mTachometerApplied;

    public final List<CloudConfigListener> mListeners = new ArrayList<>();

    /**
     * 获取pos上报等级
     *
     * @param url pos url
     * @return 未配置时返回 -1
     */
    public static int getPosUploadLevel(String url) {
        // -1 stays when the config is empty, has no PosUploadConfig section or has no key equal to
        // the path; any exception, a parse failure included, also ends here.
        int level = -1;
        try {
            String path = Uri.parse(url).getPath();
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONObject cloudConfig = jsonObject.optJSONObject("PosUploadConfig");
            if (cloudConfig != null) {
                Iterator<String> it = cloudConfig.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    if (key.equals(path)) {
                        // optInt gives 0 when the matched value is neither a number nor a numeric
                        // string.
                        level = cloudConfig.optInt(key);
                        break;
                    }

                }
            }
        } catch (Exception e) {
        }
        return level;
    }

    /**
     * 获取 fontList
     */
    public static JSONArray getFontList() {
        JSONArray jsonArray = null;
        // The emptiness check skips parsing; together with the length check below, callers get
        // null both when fontList is absent and when it is an empty array.
        if (TextUtils.isEmpty(getCloudConfigJson())) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONArray fontList = jsonObject.optJSONArray("fontList");
            if (fontList != null && fontList.length() > 0) {
                jsonArray = fontList;
            }
        } catch (JSONException e) {
        }
        return jsonArray;
    }

    public static boolean isH5OffLineEnable() {
        boolean offlineEnable = false;
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONObject cloudConfig = jsonObject.optJSONObject("COMMON");
            if (cloudConfig != null) {
                // True only for an explicit 1; an empty stored string makes the JSONObject
                // constructor throw, which is caught and gives false.
                offlineEnable = cloudConfig.optInt("h5OffLineEnable", 0) == 1;
            }
        } catch (JSONException ignored) {
        }
        return offlineEnable;
    }

    /**
     * 云端开关 AJX 截屏上报
     */
    public static boolean isCloudScreenshotEnabled() {
        // Defaults to true until a screenSave sync has stored a value.
        return new PrefsStore(PrefsStore.PrefsNames.APP_Cloud_Config).getBoolean(KEY_CLOUD_SCREENSHOT_ENABLED, true);
    }

    /**
     * 云端开关 APP 开关
     */
    public static boolean isAppSwitchEnabled() {
        // Also defaults to true until a hijackSave sync has stored a value.
        return new PrefsStore(PrefsStore.PrefsNames.APP_Cloud_Config).getBoolean(KEY_CLOUD_APP_SWITCH_ENABLED, true);
    }

    /**
     * 获取云控配置
     */
    public static String getCloudConfigJson() {
        // Empty when native has never been synced; getters that parse it then hit a JSONException
        // and return their defaults.
        return new PrefsStore(PrefsStore.PrefsNames.APP_Cloud_Config).getString(CLOUD_NATIVE_CLOUD, "");
    }

    public static String getSafeUrlControl() {
        // Reads the same prefs entry as getCloudConfigJson, directly.
        String content = new PrefsStore(PrefsStore.PrefsNames.APP_Cloud_Config).getString(CLOUD_NATIVE_CLOUD, "");
        if (!TextUtils.isEmpty(content)) {
            try {
                org.json.JSONObject cloudContent = new org.json.JSONObject(content);
                if (cloudContent.has("safeUrlControl")) {
                    // optString turns a non-string value into its text, so 5 becomes "5"; a
                    // missing key falls through to the final "".
                    return cloudContent.optString("safeUrlControl");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * 获取缓存过期时间
     */
    public static int getCacheExpireHour() {
        // 24 is returned when the stored string is empty or invalid, when COMMON is missing, and
        // when adCodeCacheExpireHour is missing or not numeric.
        int cacheExpireHour = 24;
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONObject cloudConfig = jsonObject.optJSONObject("COMMON");
            if (cloudConfig != null) {
                cacheExpireHour = cloudConfig.optInt("adCodeCacheExpireHour", 24);
            }
        } catch (JSONException ignored) {
        }
        return cacheExpireHour;
    }

    /**
     * 获取 checkImageSize 配置
     */
    public static int getCheckImageSize() {
        // -1 whenever checkImageSize is not configured.
        int checkImageSize = -1;
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONObject cloudConfig = jsonObject.optJSONObject("COMMON");
            if (cloudConfig != null) {
                checkImageSize = cloudConfig.optInt("checkImageSize", -1);
            }
        } catch (JSONException ignored) {
        }
        return checkImageSize;
    }

    /**
     * 是否开启 uploadAlarm
     */
    public static int getUploadAlarm() {
        int uploadAlarm = 1;
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONObject cloudConfig = jsonObject.optJSONObject("COMMON");
            if (cloudConfig != null) {
                // The key read is uploadAlarm_v2, not the name the method suggests; the default is
                // 1.
                uploadAlarm = cloudConfig.optInt("uploadAlarm_v2", 1);
            }
        } catch (JSONException ignored) {
        }
        return uploadAlarm;
    }

    public static boolean isPermissionDesDialogShow() {
        boolean show = true;
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONObject cloudConfig = jsonObject.optJSONObject("COMMON");
            if (cloudConfig != null) {
                // Shown by default; only a configured value other than 1 hides it, so 0 gives
                // false.
                show = cloudConfig.optInt("permissionDesDialogShow", 1) == 1;
            }
        } catch (JSONException ignored) {
        }
        return show;
    }

    /**
     * 是否开启当前时间校验
     */
    public static boolean isCurrentTimeCheck() {
        boolean currentTimeCheck = false;
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONObject cloudConfig = jsonObject.optJSONObject("COMMON");
            if (cloudConfig != null) {
                currentTimeCheck = cloudConfig.optInt("currentTimeCheck", 0) == 1;
            }
        } catch (JSONException ignored) {
        }
        return currentTimeCheck;
    }

    /**
     * 静默审核是否开启
     */
    public static boolean isSilentCheckOpen() {
        // Only an explicit 1 turns this on.
        boolean silentCheckOpen = false;
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONObject cloudConfig = jsonObject.optJSONObject("COMMON");
            if (cloudConfig != null) {
                silentCheckOpen = cloudConfig.optInt("isOpenSilentCheck", 0) == 1;
            }
        } catch (JSONException ignored) {
        }
        return silentCheckOpen;
    }

    public static boolean isDebugEnabled() {
        boolean debugEnabled = false;
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONObject cloudConfig = jsonObject.optJSONObject("COMMON");
            if (cloudConfig != null) {
                // Only COMMON.checkDebugEnabled equal to 1 turns this on.
                debugEnabled = cloudConfig.optInt("checkDebugEnabled", 0) == 1;
            }
        } catch (JSONException ignored) {
        }
        return debugEnabled;
    }

    /**
     * 获取支付白名单 url 列表
     */
    public static String getPayWhiteUrls() {
        String urls = "";
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONObject cloudConfig = jsonObject.optJSONObject("payWhiteConfig");
            if (cloudConfig != null) {
                // Urls are returned only when payWhiteConfig.switch is true; the result is the
                // array's JSON text, such as ["a","b"], and otherwise "".
                if (cloudConfig.optBoolean("switch", false)) {
                    JSONArray jsonArray = cloudConfig.optJSONArray("urls");
                    if (jsonArray != null) {
                        urls = jsonArray.toString();
                    }
                }
            }
        } catch (JSONException ignored) {
        }
        return urls;
    }

    /**
     * 获取导航自定义云控内容
     */
    public static String getNaviCloudContent() {
        String jsonStr = "";
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(getCloudConfigJson());
            org.json.JSONObject cloudConfig = jsonObject.optJSONObject("AMapNaviCustomCloud");
            if (cloudConfig != null) {
                // "" when the AMapNaviCustomCloud section or its cloudContent key is missing.
                jsonStr = cloudConfig.optString("cloudContent", "");
            }
        } catch (org.json.JSONException ignored) {
        }
        return jsonStr;
    }

    /**
     * 获取最小安装空间
     */
    public static int getMinInstallSpace() {
        int minInstallSpace = 0;
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            // Reads its own top-level section rather than COMMON; the result is 0 when that
            // section is unset.
            JSONObject cloudConfig = jsonObject.optJSONObject("ANDROID_INSTALL_SPACE");
            if (cloudConfig != null) {
                minInstallSpace = cloudConfig.optInt("minSpace", 0);
            }
        } catch (JSONException ignored) {
        }
        return minInstallSpace;
    }

    /**
     * 获取上报首页信息的时间间隔
     */
    public static int getHomeReportedTime() {
        int homeReportedTime = 60;
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONObject cloudConfig = jsonObject.optJSONObject("COMMON");
            if (cloudConfig != null) {
                // The default of 60 covers both a missing COMMON section and a missing key.
                homeReportedTime = cloudConfig.optInt("homeReportedTime", 60);
            }
        } catch (JSONException ignored) {
        }
        return homeReportedTime;
    }

    /**
     * 内存上报总开关
     */
    public static int getMemoryReportSwitch() {
        int memoryReportSwitch = 1;
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONObject cloudConfig = jsonObject.optJSONObject("COMMON");
            if (cloudConfig != null) {
                // The default of 1 applies when the key or the COMMON section is absent.
                memoryReportSwitch = cloudConfig.optInt("memoryReportSwitch", 1);
            }
        } catch (JSONException ignored) {
        }
        return memoryReportSwitch;
    }

    /**
     * 获取上报内存数据的时间间隔
     */
    public static int getMemoryReportedTime() {
        // Reads memoryReportedTime.
        int memoryReportedTime = 60;
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONObject cloudConfig = jsonObject.optJSONObject("COMMON");
            if (cloudConfig != null) {
                memoryReportedTime = cloudConfig.optInt("memoryReportedTime", 60);
            }
        } catch (JSONException ignored) {
        }
        return memoryReportedTime;
    }

    /**
     * 获取加密配置
     */
    public static EncryptConfig getEncryptConfig() {
        // Starts at valid 0 and level 0; each field is overwritten only when an encrypt section
        // exists, and a missing key in that section also gives 0. An _error_ sync can zero both in
        // storage.
        EncryptConfig encryptConfig = new EncryptConfig();
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONObject cloudConfig = jsonObject.optJSONObject("encrypt");
            if (cloudConfig != null) {
                encryptConfig.valid = cloudConfig.optInt("valid", 0);
                encryptConfig.level = cloudConfig.optInt("level", 0);
            }
        } catch (JSONException ignored) {
        }
        return encryptConfig;
    }

    public static int getLaunchValid() {
        int launchValid = 1;
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONObject cloudConfig = jsonObject.optJSONObject("PATCHSW");
            if (cloudConfig != null) {
                // Reads PATCHSW.isLaunchValid rather than COMMON, with 1 as the default.
                launchValid = cloudConfig.optInt("isLaunchValid", 1);
            }
        } catch (JSONException ignored) {
        }
        return launchValid;
    }

    /**
     * 获取 OrderManagerInit 配置
     */
    public static String getOrderManagerInit() {
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONObject cloudConfig = jsonObject.optJSONObject("OrderManagerInit");
            if (cloudConfig != null) {
                // The whole OrderManagerInit object is serialized back to JSON text; "" when it is
                // absent or the config is unparsable.
                return cloudConfig.toString();
            }
        } catch (JSONException ignored) {
        }
        return "";
    }

    /**
     * 获取页面数据大小检查阈值
     */
    public static int getCheckPageDataSize() {
        int checkPageDataSize = 204800;
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONObject cloudConfig = jsonObject.optJSONObject("COMMON");
            if (cloudConfig != null) {
                // The default of 204800 also applies when only the key is missing.
                checkPageDataSize = cloudConfig.optInt("checkPageDataSize", 204800);
            }
        } catch (JSONException ignored) {
        }
        return checkPageDataSize;
    }

    /**
     * 获取图片最大长度
     */
    public static int getPictureMaxLength() {
        int pictureMaxLength = 2000;
        try {
            JSONObject jsonObject = new JSONObject(getCloudConfigJson());
            JSONObject cloudConfig = jsonObject.optJSONObject("COMMON");
            if (cloudConfig != null) {
                // The default of 2000 also applies when only the key is missing.
                pictureMaxLength = cloudConfig.optInt("pictureMaxLength", 2000);
            }
        } catch (JSONException ignored) {
        }
        return pictureMaxLength;
    }

    /**
     * 加密配置
     */
    public static class EncryptConfig {
        /**
         * Both default to 0, the values getEncryptConfig returns when nothing is configured.
         */
        public int valid = 0;
        public int level = 0;
    }

    public interface CloudConfigListener {
        /**
         * Called by notifyListeners, which runs only after a "native" sync stores a new config.
         */
        void onCloudConfigChanged();
    }

    public void addListener(CloudConfigListener listener) {
        // Nulls and listeners already present by equals are ignored, so each listener is called
        // once per change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public final void notifyListeners() {
        // Calls run on the caller's thread, in registration order.
        for (CloudConfigListener listener : mListeners) {
            if (listener != null) {
                listener.onCloudConfigChanged();
            }
        }
    }

    public void onConfigSync(String key, String value) {
        // Every call is logged, including the ones the next check rejects.
        Logger.getInstance().log("CloudConfig.syncAjxCloudConfig key:" + key + " value：" + value, null);
        // An empty key or value, or the literal "{}", leaves stored settings untouched, so an
        // empty object cannot clear a setting.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || "{}".equals(value)) return;
        PrefsStore prefsStore = new PrefsStore(PrefsStore.PrefsNames.APP_Cloud_Config);
        switch (key) {
            case "screenSave":
                // 云端开关 AJX 截屏上报开关
                prefsStore.putBoolean(KEY_CLOUD_SCREENSHOT_ENABLED, "1".equals(value));
                break;
            case "hijackSave":
                // 云端开关 APP 开关
                prefsStore.putBoolean(KEY_CLOUD_APP_SWITCH_ENABLED, "1".equals(value));
                break;
            case "native":
                // The value is stored before notifying, so listeners that call the getters see the
                // new JSON.
                prefsStore.putString(CLOUD_NATIVE_CLOUD, value);
                notifyListeners();
                break;
            case "alcConfig":
                prefsStore.putString(KEY_ALC_CONFIG, value);
                break;
            case "accessibility":
                // Accessibility opens if the value is "1", if the global flag is already set, or
                // if an earlier whiteDiuList sync whitelisted this device; value "0" with the
                // whitelist set still stores true.
                boolean open = "1".equals(value);
                if (AccessibilityFlags.enabled) {
                    open = true;
                }
                PrefsStore sharedPrefsStore = new PrefsStore(PrefsStore.PrefsNames.SharedPreferences);
                boolean isAccessibilityWhiteList = sharedPrefsStore.getBoolean("ajx_accessibility_whiteList", false);
                if (isAccessibilityWhiteList) {
                    open = true;
                    AccessibilityFlags.enabled = true;
                }
                // The result goes to the shared prefs store, not the cloud one, and is mirrored
                // into the global flag below.
                sharedPrefsStore.putBoolean("ajx_accessibility", open);

                // 需要保存到全局变量中
                AccessibilityFlags.enabled = open;
                break;
            case "disableHardwareAccelerated":
                prefsStore.putString(KEY_HARDWARE_ACCELERATED, value);
                break;
            case "modeSetting":
                prefsStore.putString(CLOUD_MODESETTING, value);
                break;
            case "pulseTachometerConfig":
                // The first pulseTachometerConfig value wins; later syncs in this process are
                // dropped.
                if (!mTachometerApplied) {
                    mTachometerApplied = true;
                    prefsStore.putString(KEY_TACHOMETER_CONFIG, value);
                }
                break;
            case "naviDegradationConfig":
                // The first naviDegradationConfig value wins; later syncs in this process are
                // dropped.
                if (!mNaviBackConfigApplied) {
                    mNaviBackConfigApplied = true;
                    prefsStore.putString(KEY_NAVI_BACK_CONFIG, value);
                }
                break;
            case "mywalltebtn_show":
                prefsStore.putString(KEY_MYWALLTE_BTN_SHOW, value);
                break;
            case "rmodeSwitch":
                prefsStore.putString(CLOUD_RMODE_SWITCH, value);
                break;
            case "whiteDiuList":
                try {
                    // The value must be a JSON object; invalid JSON is caught below and stores
                    // nothing.
                    JSONObject whiteDiu = new JSONObject(value);
                    JSONArray accessJSONArray = whiteDiu.optJSONArray("accessibility");
                    PrefsStore sharedPrefs = new PrefsStore(PrefsStore.PrefsNames.SharedPreferences);
                    // All three states are reset to off first, so a list that no longer names this
                    // device turns accessibility off.
                    sharedPrefs.putBoolean("ajx_accessibility", false);
                    sharedPrefs.putBoolean("ajx_accessibility_whiteList", false);
                    AccessibilityFlags.enabled = false;
                    // accessibilityAll equal to 1 enables accessibility on every device without
                    // consulting the list.
                    if (whiteDiu.optInt("accessibilityAll", 0) == 1) {
                        sharedPrefs.putBoolean("ajx_accessibility_whiteList", true);
                        sharedPrefs.putBoolean("ajx_accessibility", true);
                        AccessibilityFlags.enabled = true;
                    } else if (accessJSONArray != null) {
                        String tid = DeviceInfo.getTid();
                        String imei = DeviceInfo.getImei();
                        // The device matches if any entry equals its tid or its imei; an empty id
                        // never matches, and the loop stops at the first match.
                        for (int r = 0; r < accessJSONArray.length(); r++) {
                            // A non-string entry makes this cast throw; the catch below absorbs it
                            // and the states stay off.
                            String diuItem = (String) accessJSONArray.opt(r);
                            if (!TextUtils.isEmpty(tid) && tid.equals(diuItem)) {
                                sharedPrefs.putBoolean("ajx_accessibility", true);
                                sharedPrefs.putBoolean("ajx_accessibility_whiteList", true);
                                AccessibilityFlags.enabled = true;
                                break;
                            } else if (!TextUtils.isEmpty(imei) && imei.equals(diuItem)) {
                                sharedPrefs.putBoolean("ajx_accessibility", true);
                                sharedPrefs.putBoolean("ajx_accessibility_whiteList", true);
                                AccessibilityFlags.enabled = true;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case "_error_":
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    int encryptError = jsonObject.optInt("encrypt_error");
                    // Only codes 1001 to 1201 act: 1100 zeroes encrypt.valid and level in the
                    // stored native JSON, so getEncryptConfig then returns 0 and 0, while 1000 or
                    // 1202 change nothing.
                    if (encryptError > 1000 && encryptError < 1202) {
                        // Turns encryption off in the stored native config.
                        JSONObject nativeConfig = new JSONObject(getCloudConfigJson());
                        JSONObject cloudConfig = nativeConfig.optJSONObject("encrypt");
                        // Nothing is written when the stored config has no encrypt section, and
                        // listeners are not notified of this rewrite.
                        if (cloudConfig != null) {
                            cloudConfig.put("valid", 0);
                            cloudConfig.put("level", 0);
                            prefsStore.putString(CLOUD_NATIVE_CLOUD, nativeConfig.toString());
                        }
                    }
                } catch (JSONException ignored) {
                }
                break;
            case "hearingCheck":
                prefsStore.putString(CLOUD_HEARING_CHECK, value);
                break;
        }
    }

}
