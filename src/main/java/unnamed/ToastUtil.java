/*
 * Keeps one shared Toast in sToast: show cancels and replaces it, and cancel clears it. Both touch
 * it only inside runOnMain, so the field is used from the main thread alone.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valdevia.global.AMapAppGlobal;

/**
 * Short toasts on the application context, from any thread; a new toast replaces the one shown.
 */
public class ToastUtil {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void show(final String text) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(AMapAppGlobal.getApplication(), text, Toast.LENGTH_SHORT);
                sToast.show();
            }
        });
    }

    public static void cancel() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                    sToast = null;
                }
            }
        });
    }

    static void runOnMain(Runnable runnable) {
        // On the main looper the task runs inline and takes effect before the call returns.
        // Otherwise it is posted and runs later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
