package unnamed;

import android.view.View;

import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;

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
	public void onInitNaviFailure() {
	}

	@Override
	public void onGetNavigationText(String s) {
	}

	@Override
	public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
	}

	@Override
	public void onArriveDestination(boolean isEmulator) {
		arrived = true;
	}

	@Override
	public void onStartNavi(int type) {
		arrived = false;
	}

	@Override
	public void onCalculateRouteSuccess(int[] ints) {
	}

	@Override
	public void onCalculateRouteFailure(int code) {
	}

	@Override
	public void onStopSpeaking() {
	}

	@Override
	public void onReCalculateRoute(int type) {
	}

	/**
	 * One exit per navigation page: autoExit is true when the page closes after arrival.
	 */
	@Override
	public void onExitPage(int type) {
		boolean autoExit = arrived;
		arrived = false;
		naviBridge.exitNavi(autoExit);
	}

	@Override
	public void onStrategyChanged(int strategy) {
	}

	@Override
	public void onArrivedWayPoint(int index) {
	}

	@Override
	public void onMapTypeChanged(int type) {
	}

	@Override
	public void onNaviDirectionChanged(int direction) {
	}

	@Override
	public void onDayAndNightModeChanged(int mode) {
	}

	@Override
	public void onBroadcastModeChanged(int mode) {
	}

	@Override
	public void onScaleAutoChanged(boolean auto) {
	}

	@Override
	public View getCustomMiddleView() {
		return null;
	}

	@Override
	public View getCustomNaviView() {
		return null;
	}

	@Override
	public View getCustomNaviBottomView() {
		return null;
	}
}
