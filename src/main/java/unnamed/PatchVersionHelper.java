package unnamed;

/**
 * Patch versions have the form "versionName_patch_count", and the text "null" marks an unset
 * temporary version.
 */
public final class PatchVersionHelper {

  public static char[] patchChars = { 'p', 'a', 't', 'c', 'h' }; // 'p','a','t','c','h'
  
  
  /**
   * 获取补丁版本，规则为"versionName_patch_count"
   * 1、当 SP_TINKER_UPDATE_INSTALLING 标志为 true 时，返回"versionName_patch_0"
   * 2、当 SP_TINKER_UPDATE_INSTALLING 标志为 false 时
   *   2.1 当SP_TINKER_TEMP_VERSION有效的时候，直接返回 SP_TINKER_TEMP_VERSION 的值
   *   2.2 当SP_TINKER_TEMP_VERSION无效的时候，返回 SP_TINKER_CURRENT_VERSION 的值
   *   2.2.1 当 SP_TINKER_CURRENT_VERSION 未设置的时候，返回"versionName_patch_0"
   */
  public static String getPatchVersion(){
    String patchVersion;
    // A missing flag defaults to true, so until the flag is written the default version is
    // returned.
    if(AppSettings.prefs.getBoolean("SP_TINKER_UPDATE_INSTALLING", true)){
      // 如果配置中设置了安装中标志，则返回“versionName_patch_0”
      patchVersion = getDefaultVersion();
    } else {
      // 获取临时版本
      String version = AppSettings.prefs.getString("SP_TINKER_TEMP_VERSION", "null");
      // 检测version是否有效
      if(!"null".contentEquals(version)){
        // 有效则直接返回该补丁版本
        patchVersion = version;
      } else {
        // 返回最新补丁版本，未设置则返回“versionName_patch_0”
        patchVersion = AppSettings.prefs.getString("SP_TINKER_CURRENT_VERSION", getDefaultVersion());
      }
    }
    return  patchVersion;
  }

  /**
   * 获取默认版本："versionName_patch_0"
   */
  public static String getDefaultVersion(){
    // Example: version name 1.2.3 gives "1.2.3_patch_0".
    return AppSettings.getVersionName() + "_" + new String(patchChars) + "_0";
  }
  
  /**
   * 提交临时版本
   *   1、当 SP_TINKER_UPDATE_INSTALLING 标志为 true 时，直接返回
   *   2、当 SP_TINKER_UPDATE_INSTALLING 标志为 false 时
   *     2.1 当 SP_TINKER_TEMP_VERSION 有效的时候，将其值写入到 SP_TINKER_CURRENT_VERSION，然后将 SP_TINKER_TEMP_VERSION 赋值为"null"
   *     2.2 当 SP_TINKER_TEMP_VERSION 无效的时候，直接返回
   * 
   */
  public static void commitTempVersion(){
    // 如果当前正在安装补丁，则直接返回
    if(AppSettings.prefs.getBoolean("SP_TINKER_UPDATE_INSTALLING", true)){
      // With the flag missing or true, the temporary version is left pending.
      return;
    } else {
      // 获取临时版本
      String version = AppSettings.prefs.getString("SP_TINKER_TEMP_VERSION", "null");
      // 检测有效性
      if(!"null".contentEquals(version)){
        // 有效，则提交该临时版本为当前版本，即写入到 SP_TINKER_CURRENT_VERSION
        AppSettings.prefs.putString("SP_TINKER_CURRENT_VERSION", version);
        // 并将SP_TINKER_TEMP_VERSION 设置为 "null"
        AppSettings.prefs.putString("SP_TINKER_TEMP_VERSION", "null");
      }
    }
  }
}
