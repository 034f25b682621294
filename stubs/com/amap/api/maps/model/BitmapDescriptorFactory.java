// Stand-in for the AMap SDK class BitmapDescriptorFactory.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapDescriptorFactory {

    private static Context appContext;

    /** Set by the map views and the navi engine, as the SDK keeps the context it was started with. */
    public static void setContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Null when no map was created yet or the id names no drawable. */
    public static BitmapDescriptor fromResource(int resId) {
        if (appContext == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(appContext.getResources(), resId);
        if (bitmap == null) {
            // Not a bitmap file (e.g. a <shape>): draw the drawable instead.
            Drawable drawable;
            try {
                drawable = appContext.getResources().getDrawable(resId, appContext.getTheme());
            } catch (Exception e) {
                return null;
            }
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
        }
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDescriptor(bitmap);
    }
}
