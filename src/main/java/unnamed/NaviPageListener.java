package unnamed;

import com.amap.api.navi.INaviInfoCallback;

/**
 * 导航页回调：导航页退出时通知 NaviBridge
 */
public class NaviPageListener implements INaviInfoCallback {

	public final NaviBridge naviBridge;

	/**
	 * Set when the destination is reached, so the following page exit counts as automatic.
	 */
	public boolean arrived = false;

	public NaviPageListener(NaviBridge naviBridge) {
		this.naviBridge = naviBridge;
	}

	@Override
	public void onArriveDestination(boolean isEmulator) {
		arrived = true;
	}

	@Override
	public void onStartNavi(int type) {
		// A new navigation clears any arrival left over from the previous one.
		arrived = false;
	}

	/**
	 * One exit per navigation page: autoExit is true when the page closes after arrival.
	 */
	@Override
	public void onExitPage(int type) {
		boolean autoExit = arrived;
		// Reset before the callback, so a later exit without arrival is not taken as automatic.
		arrived = false;
		naviBridge.exitNavi(autoExit);
	}
}
