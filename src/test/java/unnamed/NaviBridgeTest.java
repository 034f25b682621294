/*
 * Drives NaviBridge directly through its fields and listener methods. Route results whose route
 * ids are empty or null are answered to JS as code -1 with empty data. The exit listener must run
 * with no auto-exit callback registered, and buildCarInfo fills unspecified vehicle fields with
 * fixed defaults. The bridge is a shared singleton, so each test sets the fields it reads before
 * using them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** NaviBridge's branches behind routePlanning, startNavi and the navigation page's exit. */
@RunWith(RobolectricTestRunner.class)
public class NaviBridgeTest {

    /**
     * Shared instance: state set by one test remains for the next, which is why each test assigns
     * naviEngine or carInfoJson first.
     */
    private final NaviBridge bridge = NaviBridge.getInstance();

    @Test
    public void anAnswerWithoutRouteIdsIsAFailureForJs() throws Exception {
        List<Object> answers = new ArrayList<>();
        bridge.naviEngine = AMapNavi.getInstance(RuntimeEnvironment.getApplication());
        // Records only the first argument of each callback call.
        bridge.routeCallback = args -> answers.add(args[0]);
        // An empty id array and a null id array must each produce the same failure answer.
        bridge.onCalculateRouteSuccess(new AMapCalcRouteResult(1, new int[0]));
        bridge.onCalculateRouteSuccess(new AMapCalcRouteResult(1, null));
        assertEquals("[{\"code\":-1,\"data\":\"\"}, {\"code\":-1,\"data\":\"\"}]", answers.toString());
    }

    @Test
    public void theNavigationPageMayExitBeforeJsAskedToBeTold() throws Exception {
        bridge.naviEngine = AMapNavi.getInstance(RuntimeEnvironment.getApplication());
        // With the callback cleared, onExitPage only has to finish without throwing; the test
        // asserts nothing further.
        bridge.setAutoExitCallback(null);
        new NaviPageListener(bridge).onExitPage(0);
    }

    @Test
    public void carInfoTakesTheGivenValuesAndDefaultsTheRest() throws Exception {
        bridge.carInfoJson = null;
        // Null JSON yields a car info whose axis is left null rather than given the default.
        assertNull(bridge.buildCarInfo().getVehicleAxis());
        bridge.carInfoJson = new JSONObject("{\"carNumber\":\"A1\",\"vehicleHeight\":\"4.2\",\"vehicleLoadSwitch\":true,\"isRestriction\":false}");
        AMapCarInfo car = bridge.buildCarInfo();
        assertEquals("A1", car.getCarNumber());
        assertEquals("4.2", car.getVehicleHeight());
        assertEquals(true, car.isVehicleLoadSwitch());
        assertEquals(false, car.isRestriction());
        // Fields absent from the JSON take these defaults, while the four given ones keep their
        // values.
        assertEquals("1", car.getCarType());
        assertEquals("2", car.getVehicleAxis());
        assertEquals("6", car.getVehicleLength());
        assertEquals("2.5", car.getVehicleWidth());
        assertEquals("0", car.getVehicleWeight());
        assertEquals("6", car.getVehicleLoad());
        assertEquals("2", car.getVehicleSize());
    }
}
