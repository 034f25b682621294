package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.util.Base64;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The parsers of routePlanning's pickUpPos, endPos and normalWayPoint. */
@RunWith(RobolectricTestRunner.class)
public class PosParserTest {

    private final IAjxContext ajx = new AjxContext(RuntimeEnvironment.getApplication(), "path://freight");

    @Test
    public void aMissingPositionOrCoordinateIsRejected() throws Exception {
        String[] bad = {null, "{'longitude':120}", "{'latitude':30}"};
        for (String json : bad) {
            // A null position must throw too, not only one missing a coordinate.
            JSONObject pos = json == null ? null : new JSONObject(json.replace('\'', '"'));
            try {
                PickUpPosParser.parse(pos, ajx);
                fail("pickUpPos " + json);
            } catch (JSONException expected) {
            }
            try {
                EndPosParser.parse(pos, ajx);
                fail("endPos " + json);
            } catch (JSONException expected) {
            }
        }
        try {
            WayPointParser.parse(new JSONArray("[{\"latitude\":30,\"longitude\":120},{\"latitude\":31}]"), ajx);
            fail("way point without longitude");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void positionsKeepTheirCoordinatesAnchorsAndWayPointOrder() throws Exception {
        PickUpPosParser pickUp = PickUpPosParser.parse(new JSONObject("{\"latitude\":30.5,\"longitude\":120.25}"), ajx);
        assertEquals(new NaviLatLng(30.5, 120.25), pickUp.naviLatLng);
        assertEquals(new LatLng(30.5, 120.25), pickUp.latLng);
        assertEquals(0.5f, pickUp.markerInfo.anchorX, 0f);
        assertEquals(0.5f, pickUp.markerInfo.anchorY, 0f);
        // Without an icon key, no icon is set.
        assertNull(pickUp.markerInfo.icon);
        EndPosParser end = EndPosParser.parse(new JSONObject("{\"latitude\":31,\"longitude\":121,\"anchorX\":0.1,\"anchorY\":0.9}"), ajx);
        // A small tolerance allows for float rounding of the parsed anchors.
        assertEquals(0.1f, end.markerInfo.anchorX, 1e-6);
        assertEquals(0.9f, end.markerInfo.anchorY, 1e-6);

        WayPointParser ways = WayPointParser.parse(new JSONArray("[{\"latitude\":30.2,\"longitude\":120.2,\"name\":\"B\",\"poiId\":\"P2\","
                + "\"anchorY\":1},{\"latitude\":30.1,\"longitude\":120.1}]"), ajx);
        // Order follows the array rather than the coordinates, so 30.2 comes before 30.1.
        assertEquals(Arrays.asList(new NaviLatLng(30.2, 120.2), new NaviLatLng(30.1, 120.1)), ways.naviLatLngs);
        assertEquals("B", ways.pois.get(0).getName());
        assertEquals("P2", ways.pois.get(0).getPoiId());
        assertEquals(new LatLng(30.2, 120.2), ways.pois.get(0).getCoordinate());
        // A missing name becomes an empty string.
        assertEquals("", ways.pois.get(1).getName());
        // Marker info is keyed by LatLng: the first point keeps its anchorY of 1, and the second
        // defaults to 0.5.
        assertEquals(1f, ways.markerInfos.get(new LatLng(30.2, 120.2)).anchorY, 0f);
        assertEquals(0.5f, ways.markerInfos.get(new LatLng(30.1, 120.1)).anchorY, 0f);

        WayPointParser none = WayPointParser.parse(new JSONArray(), ajx);
        // An empty array gives null coordinates but an empty poi list.
        assertNull(none.naviLatLngs);
        assertTrue(none.pois.isEmpty());
    }

    @Test
    public void iconsComeFromDataUrisFilesOrDrawablesElseTheDefaultMarker() throws Exception {
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAMAAAAFCAIAAAAPE8H1AAAAD0lEQVR42mNgaGCAIiJZALuyB4FWHaaIAAAAAElFTkSuQmCC"; // 3 x 5
        File file = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(png, Base64.DEFAULT));
        }
        String[] icons = {"data:image/png;base64," + png,
                file.getPath(), "file://" + file.getPath()};
        for (String icon : icons) {
            // Each of the three forms must yield a bitmap 3 wide and 5 high.
            Bitmap bitmap = PickUpPosParser.loadIcon(icon, ajx).getBitmap();
            assertEquals(icon, 3, bitmap.getWidth());
            assertEquals(icon, 5, bitmap.getHeight());
        }
        // A bare name is looked up as a drawable, and this one exists.
        assertTrue(PickUpPosParser.loadIcon("navi_map_gps_locked", ajx).getBitmap().getWidth() > 0);
        // Both an empty name and an unknown name return null.
        for (String icon : new String[]{"", "no_such_icon"}) {
            assertNull(icon, PickUpPosParser.loadIcon(icon, ajx));
        }
    }
}
