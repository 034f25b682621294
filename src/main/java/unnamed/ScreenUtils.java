package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import com.valdevia.global.AMapAppGlobal;

public final class ScreenUtils {

	public static float dpToPx(Context context, int dp) {
		// The result is fractional; for example, 10 dp at density 2.75 gives 27.5 px. Round it
		// before using it as a size.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Decodes a drawable of the application and scales it to width x height pixels; null when the
	 * resource cannot be decoded.
	 */
	public static Bitmap getScaledBitmap(int resId, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeResource(AMapAppGlobal.getApplication().getResources(), resId);
		if (bitmap == null) {
			return null;
		}
		// Width and height must be positive, or createScaledBitmap throws. Filtering is on, so
		// scaling smooths the image.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
