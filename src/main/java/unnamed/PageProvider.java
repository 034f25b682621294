package unnamed;

/**
 * 获取page的interface .
 */
public interface PageProvider {

	/**
	 * 获取page.
	 *
	 * @return the page
	 */
	PermissionHost getPage();
}
