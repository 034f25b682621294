/*
 * Keeps whether the navigation declaration was agreed as a boolean preference under
 * navi_declare_agreed, through a fresh PrefsStore on each call. An unset value reads as not
 * agreed, so navigation starts restricted.
 */
package unnamed;

/**
 * 导航声明同意状态，同意一次后持久保存
 */
public final class NaviPermission {

	public static final String KEY_NAVI_DECLARE_AGREED = "navi_declare_agreed";

	public static boolean isAgreed() {
		return new PrefsStore(PrefsStore.PrefsNames.SharedPreferences).getBoolean(KEY_NAVI_DECLARE_AGREED, false);
	}

	public static void setAgreed(boolean agreed) {
		new PrefsStore(PrefsStore.PrefsNames.SharedPreferences).putBoolean(KEY_NAVI_DECLARE_AGREED, agreed);
	}

	/**
	 * Navigation stays restricted until the declaration has been agreed.
	 */
	public static boolean isRestricted() {
		return !isAgreed();
	}
}
