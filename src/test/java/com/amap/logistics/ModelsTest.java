/*
 * Checks the logistics models two ways: the JSON request bodies their toString builds, and Parcel
 * round trips of fully populated instances. The JSON is compared after json swaps double quotes
 * for single ones. For the round trips, make fills every field reflectively with distinct values
 * drawn from the seed counter. describe then renders every non-static field recursively, so the
 * original and its copy compare as strings. JUnit builds a new instance for each test method, so
 * seed restarts at 100 in each test.
 */
package com.amap.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.logistics.core.routeinfo.RouteInfo;
import com.amap.logistics.core.waypoint.WayPointDetail;
import com.amap.logistics.fengtu.mode.RestoreRouteData;
import com.amap.logistics.log.LogUploadConfig;
import com.amap.logistics.net.orderinfo.OrderExtraInfo;
import com.amap.logistics.net.orderinfo.OrderInfo;
import com.amap.logistics.net.orderinfo.OrderInfoParcelable;
import com.amap.logistics.net.report.*;
import com.amap.logistics.net.restoreroute.*;
import com.amap.logistics.net.track.query.*;
import com.amap.logistics.net.track.upload.*;
import com.amap.logistics.net.trsearch.TrackSearchRequest;
import com.amap.logistics.net.vehicle.*;
import com.amap.logistics.trace.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.BaseData;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    /**
     * Incremented on every value drawn, so no two fields get the same number or string; a reader
     * that restores a field into the wrong slot then shows up in describe's comparison.
     */
    private int seed = 100;

    /**
     * Built through the Parcel constructor from a fresh empty parcel; LatLng(1, 2) is latitude 1,
     * longitude 2, which the bodies below write longitude first as "2.000000,1.000000".
     */
    private static WayPointDetail via() {
        WayPointDetail wp = new WayPointDetail(Parcel.obtain());
        wp.point = new LatLng(1, 2);
        wp.label = "L";
        wp.carPoolOrderId = "C";
        return wp;
    }

    private static String json(Object model) {
        // String concatenation turns a null model, or a toString that returns null, into the text
        // "null", which the second test compares against.
        return ("" + model).replace('"', '\'');
    }

    // Each request body as the server reads it.
    @Test
    public void requestBodiesCarryTheirFields() {
        OrderInfo order = new OrderInfo();
        order.orderId = "o1";
        order.orderType = 1;
        order.orderStatus = 2;
        order.timestamp = 9L;
        order.startPoint = new Poi("s", new LatLng(30.5, 114.25), "P1");
        order.endPoint = new Poi("e", new LatLng(31, 115), null);
        order.viaPoints = Arrays.asList(via(), null);
        order.vehicle = new VehicleUploadInfo();
        order.vehicle.vehicleId = "v1";
        order.vehicle.vehicleHeight = 3.5;
        // Coordinates are written longitude first with six decimals, e.g. LatLng(30.5, 114.25)
        // becomes "114.250000,30.500000"; the end point's null id adds no endID key, the null via
        // point is dropped, and the via list is embedded as a string, hence the escaped quotes.
        assertEquals("{'orderID':'o1','orderStatus':'2','orderType':'1','startPoint':'114.250000,30.500000',"
                + "'startID':'P1','endPoint':'115.000000,31.000000','viaPoints':'[{\\'pos\\':\\'2.000000,1.000000\\',"
                + "\\'poiId\\':\\'L\\',\\'carPoolOrderId\\':\\'C\\'}]','vehicle':{'id':'v1','type':0,'length':0,"
                + "'width':0,'height':3.5,'weight':0,'load':0,'axles':0,'usage':0},'timestamp':9}", json(order));

        AccidentReport accident = new AccidentReport();
        accident.orderId = "o1";
        accident.info = "crash";
        accident.location = new LatLng(30, 114);
        accident.uploadTime = 5;
        // type shows '-1' although the test never sets it.
        assertEquals("{'orderId':'o1','type':'-1','info':'crash','location':'114.000000,30.000000',"
                + "'uploadTime':5}", json(accident));

        VehicleReport report = new VehicleReport();
        report.key = "k";
        report.time = 7;
        report.vehicles = Arrays.asList(order.vehicle, new VehicleUploadInfo());
        // Set after the vehicle went into the list; the body still shows them because the list
        // holds the same object, while the second, empty VehicleUploadInfo does not appear under
        // vehicles.
        order.vehicle.location = new LatLng(30, 114);
        order.vehicle.orderId = "o1";
        assertEquals("{'key':'k','time':7,'coordType':'gcj02','data':{'vehicles':[{'vehicleID':'v1','vehicleType':0,"
                + "'energyType':0,'vehicleSize':0,'vehicleLength':0,'vehicleHeight':3.5,'vehicleWidth':0,"
                + "'vehicleWeight':0,'vehicleLoad':0,'vehicleAxle':0,'vehicleUsage':0,'vehicleLoadSize':0,"
                + "'vehicleLoadLength':0,'vehicleLoadHeight':0,'vehicleLoadWidth':0,'state':0,'locationtype':1,"
                + "'location':'114.000000,30.000000','accuracy':0,'direction':0,'speed':0,'height':0,'deviceTime':0,"
                + "'timestamp':0,'orderID':'o1'}]}}", json(report));

        LogUploadConfig log = new LogUploadConfig();
        log.filter = "D";
        // Unset flags appear with their defaults: able and debugwrite true, the rest false.
        assertEquals("{'able':true,'mobile':false,'debugwrite':true,'debugUpload':false,'filter':'D',"
                + "'forceUpload':false}", json(log));
    }

    // The null and left-out branches of the request bodies.
    @Test
    public void requestBodiesDropWhatTheCodeDrops() {
        OrderInfo order = new OrderInfo();
        AccidentReport accident = new AccidentReport();
        VehicleReport report = new VehicleReport();
        report.vehicles = new ArrayList<>();
        // Empty OrderInfo and AccidentReport, and a VehicleReport with an empty list, all return
        // null from toString.
        assertEquals("null null null", json(order) + " " + json(accident) + " " + json(report));
        order.orderId = "o1";
        // Only the fields that were set appear.
        assertEquals("{'orderID':'o1'}", json(order));
        order.viaPoints = Collections.singletonList(via());
        order.orderType = 2;
        // Under orderType 2 the via point's carPoolOrderId is left out, while under orderType 1 in
        // the first test it was written.
        assertEquals("{'orderID':'o1','orderType':'2','viaPoints':'[{\\'pos\\':\\'2.000000,1.000000\\',"
                + "\\'poiId\\':\\'L\\'}]'}", json(order));
        order.viaPoints.get(0).point = null;
        // A via point without a point makes the whole body null, not just that entry.
        assertNull(order.toString());
        accident.orderId = "o1";
        // type '-1' is written even when nothing but orderId is set.
        assertEquals("{'orderId':'o1','type':'-1'}", json(accident));
        report.vehicles.add(new VehicleUploadInfo());
        // A null key is left out, and a list holding only an empty vehicle yields an empty data
        // object.
        assertEquals("{'time':0,'coordType':'gcj02','data':{}}", json(report));
        assertEquals(false, json(new LogUploadConfig()).contains("filter"));
    }

    // Every model, all fields set, written and read back (nested models ride along).
    @Test
    public void everyModelSurvivesParcelRoundTrip() throws Exception {
        // Nested model types are covered too, since make fills their fields and describe compares
        // them.
        Class<?>[] models = {RouteInfo.class, RestoreRouteData.class, LogUploadConfig.class,
                com.amap.logistics.model.OrderInfo.class, OrderExtraInfo.class, OrderInfoParcelable.class,
                AccidentReportParcelable.class, ReportExtraInfo.class, RestoreRoute.class, QueryTrackPoint.class,
                TrackUploadInfo.class, TrackUploadWrapper.class, TrackSearchRequest.class, VehicleInfoHolder.class,
                OrderInfoQuery.class, TraceResult.class};
        for (Class<?> c : models) {
            Object model = make(c);
            Parcel p = Parcel.obtain();
            ((Parcelable) model).writeToParcel(p, 0);
            p.setDataPosition(0);
            // Each model's creator is fetched by reflection from its public static CREATOR field.
            Object copy = ((Parcelable.Creator<?>) c.getField("CREATOR").get(null)).createFromParcel(p);
            // Reading must consume exactly the bytes written; a reader that skips or adds a field
            // leaves the position short of, or past, the data size.
            assertEquals(c.getName(), p.dataSize(), p.dataPosition());
            assertEquals(c.getName(), describe(model), describe(copy));
        }
        // an order or track whose timestamp was never set parcels too
        Parcel p = Parcel.obtain();
        // Two models written back to back in one parcel, so the second read starts where the first
        // one ended.
        new OrderInfo().writeToParcel(p, 0);
        new UploadTrack().writeToParcel(p, 0);
        p.setDataPosition(0);
        // A timestamp never set comes back as null rather than zero.
        assertNull(OrderInfo.CREATOR.createFromParcel(p).timestamp);
        assertNull(UploadTrack.CREATOR.createFromParcel(p).timestamp);
    }

    /** A model with every field set to a value of its own (booleans flipped from their defaults). */
    private Object make(Class<?> c) throws Exception {
        if (c == LatLng.class) {
            // Both coordinates take fresh seeds, e.g. a seed of 100 gives LatLng(100, 101).
            return new LatLng(seed++, seed++);
        }
        if (c == Poi.class) {
            return new Poi("n" + seed++, new LatLng(seed++, 1), "id" + seed++);
        }
        if (c == com.amap.api.maps.model.BitmapDescriptor.class) {
            // Width cycles through 1 to 7 with the seed (seed 105 gives width 1) and height is
            // always 2, matching describe's "WxH" form for bitmaps.
            return BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(seed++ % 7 + 1, 2, Bitmap.Config.ARGB_8888));
        }
        Object o;
        try {
            // Models without a no-argument constructor are built from an empty parcel, which is
            // recycled once the constructor returns.
            o = c.getConstructor().newInstance();
        } catch (NoSuchMethodException parcelOnly) {
            Parcel empty = Parcel.obtain();
            o = c.getConstructor(Parcel.class).newInstance(empty);
            empty.recycle();
        }
        // Walks the class chain up to Object, so inherited fields get values too.
        for (Class<?> k = c; k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                // OrderExtraInfo and ReportExtraInfo do not parcel BaseData's fields; RestoreRoute does.
                if (Modifier.isStatic(f.getModifiers()) || k == BaseData.class && !(o instanceof RestoreRoute)) {
                    continue;
                }
                f.setAccessible(true);
                Class<?> t = f.getType();
                Object v;
                if (t == boolean.class) {
                    // Flipped from the value the constructor left, so a flag the reader fails to
                    // restore differs from the original.
                    v = !f.getBoolean(o);
                } else if (t.isPrimitive() || t == Long.class) {
                    // int and float get the seed cast down, double gets seed plus 0.5 so the
                    // fraction must survive, and other primitives or a Long field take the long
                    // itself.
                    long n = seed++;
                    v = t == int.class ? (Object) (int) n : t == float.class ? (Object) (float) n
                            : t == double.class ? (Object) (n + 0.5) : (Object) n;
                } else if (t == String.class) {
                    v = "s" + seed++;
                } else if (t == byte[].class) {
                    v = new byte[]{(byte) seed++, 2};
                } else if (t == List.class) {
                    // The element type comes from the field's generic parameter; two elements are
                    // built so the round trip has to handle more than one item.
                    Class<?> item = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                    v = new ArrayList<>(Arrays.asList(make(item), make(item)));
                } else {
                    // Any other type is built recursively; a field declared as Object is filled
                    // with a RouteRestoreParams.
                    v = make(t == Object.class ? RouteRestoreParams.class : t);
                }
                f.set(o, v);
            }
        }
        return o;
    }

    /** Every field, deep. */
    private static String describe(Object o) throws Exception {
        // Leaves print as their value, and null prints as "null".
        if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean) {
            return String.valueOf(o);
        }
        if (o instanceof byte[]) {
            return Arrays.toString((byte[]) o);
        }
        if (o instanceof Bitmap) {
            // Bitmaps compare by size only.
            return ((Bitmap) o).getWidth() + "x" + ((Bitmap) o).getHeight();
        }
        StringBuilder sb = new StringBuilder(o.getClass().getSimpleName()).append('{');
        if (o instanceof List) {
            for (Object item : (List<?>) o) {
                sb.append(describe(item)).append(',');
            }
        }
        // A list is described by its items alone, not by the list class's own fields; BaseData
        // fields are described here as well, left at the same defaults on both sides wherever make
        // skipped them.
        for (Class<?> k = o.getClass(); k != Object.class && !(o instanceof List); k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    sb.append(f.getName()).append('=').append(describe(f.get(o))).append(',');
                }
            }
        }
        return sb.append('}').toString();
    }
}
