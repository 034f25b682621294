/*
 * Shared singleton that links a script page to the AMap map and navigation engine for a driving
 * route. initWithParams must run first: it stores the route callback, takes the map from the
 * current activity, and reads car data, strategy, padding and the pickup, end and waypoint
 * positions. Then initNavi registers this object as the engine listener and starts route
 * calculation. The calculation callbacks answer the script with a JSON summary and draw the first
 * route. selectRoute redraws another route, and startNavi opens the navigation page, first showing
 * a consent page until NaviPermission records agreement.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;

import blmpkg.com.blm.business.freight.page.NaviDeclarePage;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.logistics.model.WayPointInfo;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NaviBridge implements AMapNaviListener {


	/**
	 * The holder class is initialized only on the first get(), so the single instance is created
	 * lazily and only once.
	 */
	public static class InstanceHolder {
		public static final NaviBridge INSTANCE = new NaviBridge();

		public static NaviBridge get() {
			return INSTANCE;
		}
	}

	/**
	 * Created by initNavi and handed to the navigation page in openNaviPage; null before that.
	 */
	public NaviPageListener naviListener;
	public Activity activity;
	public AMapNavi naviEngine;
	public AMap aMap;
	public AmapNaviParams naviParams;
	public JSONObject carInfoJson;
	/**
	 * Read from "strategy" (default 10) and reused for route calculation, recalculation and the
	 * navigation page.
	 */
	public int routeStrategy;
	/**
	 * Pixel insets around the route bounds when drawRoute fits the camera; set from the "offset"
	 * object, otherwise 0.
	 */
	public int paddingLeft = 0;
	public int paddingRight = 0;
	public int paddingTop = 0;
	public int paddingBottom = 0;
	public JsFunctionCallback routeCallback;
	public JsFunctionCallback autoExitCallback;

	public WayPointInfo.Style pickUpMarkerInfo;
	public WayPointInfo.Style endMarkerInfo;

	// 起终点：导航侧需要
	public NaviLatLng startPoint = null;
	public LatLng pickUpLatLng = null;
	public NaviLatLng endNaviLatLng = null;
	public LatLng endLatLng = null;

	// 途经点
	public HashMap<LatLng, WayPointInfo.Style> wayPointInfos = new HashMap<>();
	/**
	 * Waypoint coordinates for route calculation, and the matching Poi list for the navigation
	 * page, both filled by WayPointParser.
	 */
	public ArrayList<NaviLatLng> wayPoints = null;
	public ArrayList<Poi> wayPois = null;

	// 地图 Maker、Polyline
	public Polyline routePolyline = null;
	public Marker pickUpMarker = null;
	public Marker endMarker = null;
	public final ArrayList<Marker> wayPointMarkers = new ArrayList<>();

	/**
	 * Id of the route shown and later navigated. openNaviPage parses it as an int, so it must
	 * first be set by onCalculateRouteSuccess or selectRoute.
	 */
	public String selectedRouteId = "";
	/**
	 * Map from route id to path, taken from the engine on each successful calculation; selectRoute
	 * looks paths up here.
	 */
	public HashMap<Integer, AMapNaviPath> routePaths;

	public static NaviBridge getInstance() {
		return InstanceHolder.get();
	}

	/**
	 * 更新选中路线样式
	 */
	public final void showRoute(List<NaviLatLng> coords, LatLngBounds bounds) {
		// The line is drawn on the calling thread before the marker task is queued. drawRoute
		// clears the whole map, so markers added earlier would be erased.
		drawRoute(coords, bounds);
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				NaviBridge.runAddMarkers(NaviBridge.this);
			}
		});
	}

	public static void runAddMarkers(NaviBridge naviBridge) {
		naviBridge.addMarkers();
	}

	/**
	 * 添加起终点、途经点标记
	 */
	public final void addMarkers() {
		// Removes the previous markers and drops their references, so redrawing after a route
		// switch does not pile up duplicates.
		clearMarkers();
		// 起点
		MarkerOptions pickUpMarkerOptions = new MarkerOptions().anchor(pickUpMarkerInfo.anchorX, pickUpMarkerInfo.anchorY)// 设置标注的锚点
				.position(pickUpLatLng)// 设置标注的经纬度
				.icon(pickUpMarkerInfo.icon);// 设置标注的图标
		// Requires the pickup and end styles and positions that initWithParams parsed.
		pickUpMarker = aMap.addMarker(pickUpMarkerOptions);

		// 终点
		MarkerOptions endMarkerOptions = new MarkerOptions().anchor(endMarkerInfo.anchorX, endMarkerInfo.anchorY)// 设置标注的锚点
				.position(endLatLng)// 设置标注的经纬度
				.icon(endMarkerInfo.icon);// 设置标注的图标
		endMarker = aMap.addMarker(endMarkerOptions);

		// 中间途经点
		if (!wayPointInfos.isEmpty()) {
			// One marker per waypoint entry, in HashMap order; each is kept in wayPointMarkers so
			// clearMarkers can remove it later.
			for (LatLng latLng : wayPointInfos.keySet()) {
				WayPointInfo.Style wayPointInfo = wayPointInfos.get(latLng);
				MarkerOptions wayPointMarkerOptions = new MarkerOptions().anchor(wayPointInfo.anchorX, wayPointInfo.anchorY)// 设置标注的锚点
						.position(latLng)// 设置标注的经纬度
						.icon(wayPointInfo.icon);// 设置标注的图标
				wayPointMarkers.add(aMap.addMarker(wayPointMarkerOptions));
			}
		}
	}

	public final void openNaviPage() {
		if (naviEngine == null) {
			try {
				// Obtains the engine here if initWithParams did not; an AMapException leaves it
				// null.
				naviEngine = AMapNavi.getInstance(activity);
			} catch (AMapException e) {
			}
		}
		// Makes the engine navigate along the route chosen from the calculated alternatives.
		naviEngine.selectRouteId(Integer.parseInt(selectedRouteId));
		// The start is passed as null. The end is a Poi with an empty name and id placed at
		// endLatLng, and the waypoints are the parsed Pois.
		naviParams = new AmapNaviParams(null, wayPois, new Poi("", endLatLng, ""), AmapNaviType.DRIVER, AmapPageType.NAVI);
		naviParams.setUseInnerVoice(false);
		naviParams.setShowExitNaviDialog(true);
		// Routes were already calculated and one selected, so the page is told not to recalculate.
		// The engine instance is kept after exit so this object can keep using it.
		naviParams.setNeedCalculateRouteWhenPresent(false);
		naviParams.setNeedDestroyDriveManagerInstanceWhenNaviExit(false);
		naviParams.setTruckMultipleRouteNaviMode(false);
		naviParams.setRouteStrategy(this.routeStrategy);
		naviParams.setDrawBackUpOverlay(false);
		naviParams.setNaviMode(1);
		naviParams.setTrafficEnabled(true);
		naviParams.setCarInfo(buildCarInfo());
		AmapNaviPage.getInstance().showRouteActivity(activity, naviParams, naviListener);
	}

	/**
	 * 绘制路线
	 */
	public void drawRoute(List<NaviLatLng> coords, LatLngBounds bounds) {
		// The map is cleared before the empty check, so an empty or null list leaves a blank map
		// with no route.
		aMap.clear();
		if (coords == null || coords.isEmpty()) {
			return;
		}
		// aMap.clear already removed the overlay; this drops the stale reference.
		clearRoutePolyline();

		ArrayList<LatLng> latLngList = new ArrayList<>();
		for (NaviLatLng coord : coords) {
			latLngList.add(new LatLng(coord.getLatitude(), coord.getLongitude()));
		}

		// 设置地图显示的移动位置(以路线中全部点的并集为参数)
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom);
		// Width is 30 dp converted to pixels for this activity, and the line is drawn with a
		// texture image instead of a plain color.
		PolylineOptions polylineOptions = new PolylineOptions().zIndex(2.0F)
				.width(ScreenUtils.dpToPx(this.activity, 30))
				.lineCapType(PolylineOptions.LineCapType.LineCapRound)
				.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_green))
				.addAll(latLngList);
		routePolyline = aMap.addPolyline(polylineOptions);

		// 铺满屏幕
		aMap.moveCamera(cameraUpdate);
	}

	public boolean isTrafficEnabled() {
		return aMap.isTrafficEnabled();
	}

	/**
	 * Each missing key takes the default given here; with no carInfo object the engine gets an
	 * AMapCarInfo with nothing set. Example: {"carNumber":"X"} yields carType "1", vehicleLength
	 * "6", vehicleLoadSwitch false and the other defaults.
	 */
	public AMapCarInfo buildCarInfo() {
		AMapCarInfo carInfo = new AMapCarInfo();
		if (this.carInfoJson != null) {
			String carNumber = this.carInfoJson.optString("carNumber", "");
			String carType = this.carInfoJson.optString("carType", "1");
			boolean isRestriction = this.carInfoJson.optBoolean("isRestriction", true);
			String vehicleAxis = this.carInfoJson.optString("vehicleAxis", "2");
			String vehicleLength = this.carInfoJson.optString("vehicleLength", "6");
			String vehicleWidth = this.carInfoJson.optString("vehicleWidth", "2.5");
			String vehicleHeight = this.carInfoJson.optString("vehicleHeight", "1.6");
			String vehicleWeight = this.carInfoJson.optString("vehicleWeight", "0");
			String vehicleLoad = this.carInfoJson.optString("vehicleLoad", "6");
			boolean vehicleLoadSwitch = this.carInfoJson.optBoolean("vehicleLoadSwitch", false);
			String vehicleSize = this.carInfoJson.optString("vehicleSize", "2");
			carInfo.setCarNumber(carNumber);
			carInfo.setCarType(carType);
			carInfo.setRestriction(isRestriction);
			carInfo.setVehicleAxis(vehicleAxis);
			carInfo.setVehicleLength(vehicleLength);
			carInfo.setVehicleWidth(vehicleWidth);
			carInfo.setVehicleHeight(vehicleHeight);
			carInfo.setVehicleWeight(vehicleWeight);
			carInfo.setVehicleLoad(vehicleLoad);
			carInfo.setVehicleLoadSwitch(vehicleLoadSwitch);
			carInfo.setVehicleSize(vehicleSize);
		}
		return carInfo;
	}

	/**
	 * One start and one end point. The result arrives later through the listener callbacks, not as
	 * a return value.
	 */
	public final void calculateRoute() {
		ArrayList<NaviLatLng> startPoints = new ArrayList<>();
		startPoints.add(startPoint);
		ArrayList<NaviLatLng> endPoints = new ArrayList<>();
		endPoints.add(endNaviLatLng);
		this.naviEngine.calculateDriveRoute(startPoints, endPoints, this.wayPoints, this.routeStrategy);
	}

	public final void initNavi() {
		naviEngine.setCarInfo(buildCarInfo());
		// The listener is registered before calculateRoute so that the calculation result reaches
		// onCalculateRouteSuccess or onCalculateRouteFailure.
		naviEngine.addAMapNaviListener(this);
		calculateRoute();
		applyLocationStyle();   //设置自定义定位蓝点
		this.naviListener = new NaviPageListener(this);
	}

	/**
	 * Stops guidance, then reports autoExit 1 for an automatic exit and 2 otherwise. The report is
	 * sent only if a callback was set.
	 */
	public void exitNavi(boolean autoExit) {
		this.stopNavi();
		JSONObject responseJson = new JSONObject();
		try {
			responseJson.put("autoExit", autoExit ? 1 : 2);
		} catch (JSONException e) {
		}
		if (this.autoExitCallback != null) {
			this.autoExitCallback.callback(responseJson.toString());
		}
	}

	public void recalculateRoute() {
		if (this.naviEngine == null) {
			try {
				this.naviEngine = AMapNavi.getInstance(this.activity);
			} catch (AMapException e) {
			}
		}
		// Results come back through the same listener methods, so routeCallback is answered again
		// and the map redrawn.
		this.naviEngine.reCalculateRoute(this.routeStrategy);
	}


	public void moveCameraToLocation() {
		// Centers the map on the last known location without changing the zoom.
		Location location = LocationHelper.getInstance().getLastLocation(true);
		LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
		aMap.moveCamera(cameraUpdate);
	}

	public final void clearRoutePolyline() {
		if (routePolyline != null) {
			routePolyline.remove();
			routePolyline = null;
		}
	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onCalculateRouteSuccess(int[] routeIds) {

	}

	@Override
	public void onCalculateRouteFailure(int code) {

	}

	@Override
	public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
		// The response starts in the failure shape, code -1 and empty data. It becomes code 1 only
		// when both ids and paths are present. Any throwable, including one from routeCallback, is
		// swallowed.
		try {
			JSONObject response = new JSONObject();
			response.put("code", -1);
			response.put("data", "");

			JSONObject data = new JSONObject();
			JSONObject naviPaths = new JSONObject();
			int[] routeIds = result.getRouteid();
			routePaths = naviEngine.getNaviPaths();
			if (routeIds != null && routeIds.length > 0 && routePaths != null && !routePaths.isEmpty()) {
				// The first id becomes the current route; it is reported as currentRouteId and
				// drawn below.
				selectedRouteId = String.valueOf(routeIds[0]);
				JSONArray routeIdArr = new JSONArray();
				for (int routeId : routeIds) {
					// Ids with no path in the engine's map are skipped, so routeIds may list fewer
					// routes than the result.
					AMapNaviPath naviPath = routePaths.get(routeId);
					if (naviPath != null) {
						String routeIdStr = String.valueOf(routeId);
						routeIdArr.put(routeIdStr);
						JSONObject routeData = new JSONObject();
						routeData.put("allTime", naviPath.getAllTime());
						routeData.put("allLength", naviPath.getAllLength());
						routeData.put("trafficLightCount", naviPath.getTrafficLightCount());
						routeData.put("tollCost", naviPath.getTollCost());

						// 标签数组
						String labels = naviPath.getLabels();
						JSONArray labelsArr = new JSONArray();
						// Example: "a,b" gives ["a","b"]; a label without a comma, even an empty
						// one, becomes the single element.
						if (!TextUtils.isEmpty(labels) && labels.contains(",")) {
							String[] split = labels.split(",");
							for (String label : split) {
								labelsArr.put(label);
							}
						} else {
							labelsArr.put(labels);
						}
						routeData.put("labels", labelsArr);

						// 按路由id记录路线数据
						naviPaths.put(routeIdStr, routeData);
					}
				}
				data.put("currentRouteId", selectedRouteId);
				data.put("routeIds", routeIdArr);
				data.put("naviPaths", naviPaths);
				response.put("code", 1);
				response.put("data", data);

				AMapNaviPath naviPath = routePaths.get(routeIds[0]);
				if (naviPath != null) {
					List<NaviLatLng> coordList = naviPath.getCoordList();
					LatLngBounds boundsForPath = naviPath.getBoundsForPath();
					this.showRoute(coordList, boundsForPath);
				}
			}
			// Sent for both outcomes: with the summary when routes were found, and in the -1 shape
			// otherwise.
			this.routeCallback.callback(response.toString());
		} catch (Throwable e) {
		}
	}

	@Override
	public void onStartNavi(int type) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

	}

	@Override
	public void onGetNavigationText(int type, String text) {

	}

	@Override
	public void onGetNavigationText(String text) {
	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onCalculateRouteFailure(AMapCalcRouteResult result) {
		// Same failure shape as in the success handler, so the script sees code -1 for both a
		// failed and an empty calculation.
		JSONObject response = new JSONObject();
		try {
			response.put("code", -1);
			response.put("data", "");
		} catch (JSONException e) {
		}
		this.routeCallback.callback(response.toString());
	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onArrivedWayPoint(int wayId) {

	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {

	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {

	}

	@Override
	public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

	}

	@Override
	public void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) {

	}

	@Override
	public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

	}

	@Override
	public void showCross(AMapNaviCross aMapNaviCross) {

	}

	@Override
	public void hideCross() {

	}

	@Override
	public void showModeCross(AMapModelCross aMapModelCross) {

	}

	@Override
	public void hideModeCross() {

	}

	@Override
	public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

	}

	@Override
	public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

	}

	@Override
	public void hideLaneInfo() {

	}

	@Override
	public void onGpsSignalWeak(boolean weak) {

	}

	@Override
	public void notifyParallelRoad(int type) {

	}

	@Override
	public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

	}

	@Override
	public void onPlayRing(int type) {

	}

	@Override
	public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

	}

	@Override
	public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

	}

	/**
	 * 清空地图
	 */
	public void clearMap() {
		// Besides removing overlays, turns off the location dot that applyLocationStyle enabled.
		aMap.clear();
		aMap.setMyLocationEnabled(false);
	}

	/**
	 * 清除地图所有标记，包括起终点、途经点
	 */
	public final void clearMarkers() {
		if (pickUpMarker != null) {
			pickUpMarker.remove();
			pickUpMarker = null;
		}
		if (endMarker != null) {
			endMarker.remove();
			endMarker = null;
		}
		if (wayPointMarkers.size() > 0) {
			for (Marker wayPointMarker : wayPointMarkers) {
				wayPointMarker.remove();
			}
			wayPointMarkers.clear();
		}
	}

	/**
	 * Expects JSON with carInfo, strategy, offset, pickUpPos, endPos and normalWayPoint. The
	 * callback receives route results, so it is stored before anything can trigger a calculation.
	 */
	public void initWithParams(String params, IAjxContext iAjxContext, final JsFunctionCallback callback) {
		this.routeCallback = callback;
		this.activity = AMapAppGlobal.getNewMapActivity();
		try {
			// The current map activity must be a ContainerHost, which supplies the AMap instance.
			ContainerHost containerHost = (ContainerHost) this.activity;
			this.aMap = containerHost.getMapController().getMap();
			this.naviEngine = AMapNavi.getInstance(this.activity);
		} catch (AMapException e) {
		}

		try {
			JSONObject jsonObject = new JSONObject(params);
			this.carInfoJson = jsonObject.optJSONObject("carInfo");
			this.routeStrategy = jsonObject.optInt("strategy", 10);

			JSONObject offsetJson = jsonObject.optJSONObject("offset");
			if (offsetJson != null) {
				// Offsets are given in standard units, converted to pixels and truncated to int.
				this.paddingLeft = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetJson.optDouble("left", 0.0D));
				this.paddingTop = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetJson.optDouble("top", 0.0D));
				this.paddingRight = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetJson.optDouble("right", 0.0D));
				this.paddingBottom = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetJson.optDouble("bottom", 0.0D));
			}

			// Each parser splits its JSON into navigation coordinates, map coordinates and marker
			// styles for its points.
			PickUpPosParser pickUpPosParser = PickUpPosParser.parse(jsonObject.optJSONObject("pickUpPos"), iAjxContext);
			startPoint = pickUpPosParser.naviLatLng;
			pickUpLatLng = pickUpPosParser.latLng;
			pickUpMarkerInfo = pickUpPosParser.markerInfo;

			EndPosParser endPosParser = EndPosParser.parse(jsonObject.optJSONObject("endPos"), iAjxContext);
			endNaviLatLng = endPosParser.naviLatLng;
			endLatLng = endPosParser.latLng;
			endMarkerInfo = endPosParser.markerInfo;

			WayPointParser wayPointParser = WayPointParser.parse(jsonObject.optJSONArray("normalWayPoint"), iAjxContext);
			wayPoints = wayPointParser.naviLatLngs;
			wayPois = wayPointParser.pois;
			wayPointInfos = wayPointParser.markerInfos;

		} catch (Exception e) {
		}

		// Runs even when parsing threw, using whatever fields were set before the exception.
		this.initNavi();
	}

	/**
	 * The id must be numeric, and routePaths must be filled by a prior successful calculation. An
	 * unknown id still becomes selectedRouteId but leaves the map unchanged.
	 */
	public void selectRoute(String routeId) {
		this.selectedRouteId = routeId;
		int routeIdInt = Integer.parseInt(routeId);
		AMapNaviPath naviPath = routePaths.get(routeIdInt);
		if (naviPath != null) {
			List<NaviLatLng> coordList = naviPath.getCoordList();
			LatLngBounds boundsForPath = naviPath.getBoundsForPath();
			this.showRoute(coordList, boundsForPath);
		}
	}

	public void setTrafficEnabled(boolean trafficEnabled) {
		aMap.setTrafficEnabled(trafficEnabled);
	}

	public void setAutoExitCallback(JsFunctionCallback autoExitCallback) {
		this.autoExitCallback = autoExitCallback;
	}

	public final void showDeclarePage() {
		// Cancel does nothing. Agreeing stores consent, so later startNavi calls go straight to
		// the navigation page, and it opens that page now.
		NaviDeclarePage.OnActionListener cancelListener = new NaviDeclarePage.OnActionListener() {
			@Override
			public void onAction() {
			}
		};

		NaviDeclarePage.OnActionListener agreeListener = new NaviDeclarePage.OnActionListener() {
			@Override
			public void onAction() {
				NaviPermission.setAgreed(true);
				NaviBridge.runOpenNaviPage(NaviBridge.this);
			}
		};

		PageParams pageParams = new PageParams();
		pageParams.put("bundle_key_cancel_listener", cancelListener);
		pageParams.put("bundle_key_agree_listener", agreeListener);
		PageEnvironment.getPageManager().startPage(NaviDeclarePage.class, pageParams);
	}

	public void startNavi() {
		if (NaviPermission.isAgreed()) {
			this.openNaviPage();
		} else {
			this.showDeclarePage();
		}
	}

	public void stopNavi() {
		naviEngine.stopNavi();
	}

	/**
	 * 设置地图蓝点样式
	 */
	public final void applyLocationStyle() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationType(5);
		// 自定义精度范围的圆形边框颜色
		myLocationStyle.strokeColor(Color.TRANSPARENT);
		// 自定义精度范围的圆形边框宽度
		myLocationStyle.strokeWidth(0F);
		// 设置圆形的填充颜色
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);
		BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
				ScreenUtils.getScaledBitmap(R.drawable.navi_map_gps_locked, 48, 48));
		myLocationStyle.myLocationIcon(icon);
		aMap.setMyLocationStyle(myLocationStyle);
		// Enabled after the style is set, so the dot appears with the custom icon and a hidden
		// accuracy circle.
		aMap.setMyLocationEnabled(true);
	}

	/**
	 * Static helper that the agree listener uses to call openNaviPage on this bridge.
	 */
	public static void runOpenNaviPage(NaviBridge naviBridge) {
		naviBridge.openNaviPage();
	}

}
