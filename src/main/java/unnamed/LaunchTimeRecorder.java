/*
 * Process-wide singleton keeping two wall-clock times in System.currentTimeMillis() terms. One is
 * the process start, worked out when the object is made. The other is the first activity creation,
 * caught by the lifecycle callbacks that getInstance registers; activityStartTime stays 0 until
 * then.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;

import com.valdevia.global.AMapAppGlobal;

/**
 * 启动耗时记录：应用（进程）启动时间与首个 Activity 创建时间，均为 System.currentTimeMillis() 时刻
 */
public final class LaunchTimeRecorder implements Application.ActivityLifecycleCallbacks {

	private static LaunchTimeRecorder instance;

	public final long applicationStartTime;
	public long activityStartTime = 0;

	/**
	 * The first call registers for activity creation, so it must happen before the first activity
	 * is created for activityStartTime to be recorded.
	 */
	public static synchronized LaunchTimeRecorder getInstance() {
		if (instance == null) {
			instance = new LaunchTimeRecorder();
			// Without an application the instance is kept but never registered, and later calls
			// skip this block, so activityStartTime then stays 0.
			Application application = AMapAppGlobal.getApplication();
			if (application != null) {
				application.registerActivityLifecycleCallbacks(instance);
			}
		}
		return instance;
	}

	private LaunchTimeRecorder() {
		long now = System.currentTimeMillis();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From API 24 the start is back-dated by the process's age: now at 10 000 with 1 500
			// ms since process start gives 8 500. Older versions use now itself.
			applicationStartTime = now - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
		} else {
			applicationStartTime = now;
		}
	}

	public long getApplicationStartTime() {
		return applicationStartTime;
	}

	public long getActivityStartTime() {
		return activityStartTime;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Only the first activity creation counts; later ones leave the time unchanged.
		if (activityStartTime == 0) {
			activityStartTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
