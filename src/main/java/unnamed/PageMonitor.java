/*
 * Builds page, memory, blank-screen and cold-boot metrics and sends each one as a JSON string
 * through EventReporter under the "native" category. Three static flags make the home blank
 * report, the memory polling and the cold boot report start at most once, since nothing here
 * clears them. Memory polling runs on the shared main-thread handler and reschedules itself at a
 * cloud-configured interval until the switch reads 0. Reporting data for a type 1 page also takes
 * a memory sample. getPagePath turns page URLs into the path that is reported.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.bean.TimeLineData;
import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.scheduler.Schedulers;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.saas.jni.SaasConfig;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ajx页面监控
 */
public class PageMonitor {

	/**
	 * 内存信息上报任务
	 */
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The same handler carries the memory polling runnable and is what cancelMemoryTask clears.
	 */
	public static Handler getMainHandler() {
		return mainHandler;
	}

	public static void cancelMemoryTask() {
		// Runnables posted to a Handler carry what 0, so this drops the pending memory polling
		// runnable along with any other what-0 messages on this handler.
		mainHandler.removeMessages(0);
	}
	/**
	 * 首页白屏数据延迟上报，只上报一次
	 * @param context 当前上下文
	 */
	public static void reportHomeBlank(IAjxContext context) {
		// The one-shot flag is set only when the page URL contains "HomePage", so contexts for
		// other pages do not use up the single report. The context must be an AjxContext for the
		// cast below to work.
		if (context == null || homeBlankReported) {
			return;
		}
		// The config value is in seconds; for example, 5 gives a 5000 ms delay.
		int delayTime = CloudConfig.getHomeReportedTime() * 1000;
		final TimeLineData timeLine = ((AjxContext) context).getTimeLineData();
		if (timeLine != null && !TextUtils.isEmpty(timeLine.getPageUrl()) && timeLine.getPageUrl().contains("HomePage")) {
			homeBlankReported = true;
			Schedulers.mainThread().postDelay(new Runnable() {
				@Override
				public void run() {
					// Type 2 selects the home blank keys and zeroes the ds and re offsets.
					reportBlankData(timeLine, 2);
				}
			}, delayTime);
		}
	}

	/**
	 * 页面地址，入参数据监控上报
	 * @param pageUrl 页面地址
	 * @param params 入参
	 * @param type 为 1 时上报 pageData 并采样内存，否则上报 backPageData
	 */
	public static void reportPageData(String pageUrl, Object params, int type) {
		String pagePath = getPagePath(pageUrl);
		if (TextUtils.isEmpty(pagePath)) {
			return;
		}
		String key = "backPageData";
		// The memory sample is taken before the size checks, so a type 1 page is sampled even when
		// its params are empty or too small to report.
		if (type == 1) {
			key = "pageData";
			reportMemoryData(pagePath);
		}
		String pageParams = String.valueOf(params);
		// String.valueOf turns null into "null", so null params are skipped here along with empty
		// strings and the literal text "null".
		if ("null".equals(pageParams) || "".equals(pageParams)) {
			return;
		}
		// The size is counted in bytes in the default charset, so non-ASCII text counts more. Only
		// sizes at or above the threshold are reported; for example, with a threshold of 10240,
		// 12000 bytes is reported and 9000 is not.
		int paramsSize = pageParams.getBytes().length;
		if (paramsSize < CloudConfig.getCheckPageDataSize()) {
			return;
		}
		try {
			JSONObject data = new JSONObject();
			data.put("paramsSize",paramsSize);
			data.put("pagePath",pagePath);
			EventReporter.report("native", key, "page_data_monitor", data.toString());
		} catch (JSONException ignored) {

		}
	}

	/**
	 * 开启内存数据轮询上报，单例
	 */
	public static void scheduleMemorySampling() {
		// Seconds converted to milliseconds; for example, 60 gives 60000. The interval is fixed
		// when polling starts.
		final int intervalMs = CloudConfig.getMemoryReportedTime() * 1000;
		final int memoryReportSwitch = CloudConfig.getMemoryReportSwitch();
		// When the switch is 0, the flag stays unset, so a later call can still start polling.
		if (memoryReported || memoryReportSwitch==0) {
			return;
		}
		memoryReported = true;
		Handler handler = PageMonitor.getMainHandler();
		// Clears any earlier what-0 messages before posting, so only one polling chain is pending.
		handler.removeMessages(0);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The switch is read again on every tick, so turning it off remotely stops the
				// loop: the task is cancelled and the runnable is not posted again.
				if (CloudConfig.getMemoryReportSwitch() == 0) {
					cancelMemoryTask();
				} else {
					reportMemoryData("");
					getMainHandler().postDelayed(this, intervalMs);
				}
			}
		}, intervalMs);
	}

	public static void reportMemoryData(String pagePath) {
		// An empty path falls back to the raw URL of the top page when that page is an Ajx3Page;
		// otherwise the path stays as it was passed in.
		if (TextUtils.isEmpty(pagePath)) {
			PermissionHost topPage = PageUtils.getTopPage();
			if (topPage instanceof Ajx3Page) {
				pagePath = ((Ajx3Page) topPage).getUrl();
			}
		}
		MemoryUtils.PssInfo pssInfo = MemoryUtils.getPssInfo(AMapAppGlobal.getTopActivity());
		// Without PSS data, nothing is reported for this sample.
		if (pssInfo == null) {
			return;
		}
		MemoryUtils.RuntimeMemory runtimeMemory = MemoryUtils.getRuntimeMemory();
		try {
			JSONObject data = new JSONObject();
			data.put("ts", System.currentTimeMillis());
			data.put("pageUrl",pagePath);
			data.put("toolPss",pssInfo.totalPss);
			data.put("dalvikPss",pssInfo.dalvikPss);
			data.put("nativePss",pssInfo.nativePss);
			data.put("otherPss",pssInfo.otherPss);
			data.put("maxMemory",runtimeMemory.maxMemory);
			data.put("totalMemory",runtimeMemory.totalMemory);
			data.put("freeMemory",runtimeMemory.freeMemory);
			EventReporter.report("native", "memoryData", "memory_sample_data", data.toString());
		} catch (JSONException ignored) {

		}
	}

	public static void reportColdBoot(long foregroundTime) {
		// A non-positive time does not use up the flag. The flag is set before the top-page check,
		// though, so when the top page is not an Ajx3Page the single chance passes without a
		// report. For example, start 1000, activity 1300 and foreground 2500 give as 300 and fd
		// 1500.
		if (foregroundTime<=0 || coldBootReported) {
			return;
		}
		coldBootReported = true;
		if (PageUtils.getTopPage() instanceof Ajx3Page) {
			long applicationStartTime = LaunchTimeRecorder.getInstance().getApplicationStartTime();
			long activityStartTime = LaunchTimeRecorder.getInstance().getActivityStartTime();
			long applicationStartDuration = activityStartTime - applicationStartTime;
			long applicationForegroundDuration = foregroundTime - applicationStartTime;
			try {
				JSONObject data = new JSONObject();
				data.put("ast",applicationStartTime);
				data.put("as",applicationStartDuration);
				data.put("fd",applicationForegroundDuration);
				EventReporter.report("native", "clodBootData", "cold_boot_data", data.toString());
			} catch (JSONException ignored) {

			}
		}
	}

	public static String getPagePath(String pageUrl) {
		if (TextUtils.isEmpty(pageUrl)) {
			return "";
		}
		if (pageUrl.startsWith("path://")) {
			return pageUrl;
		}
		// Any other URL counts only when it starts with the configured page prefix or with the
		// stored scheme, which is tried only when set. For a match, the "path" query parameter is
		// returned; for example, "<prefix>x?path=a/b.page.js" gives "a/b.page.js". Every other URL
		// gives "".
		PrefsStore prefsStore = new PrefsStore(PrefsStore.PrefsNames.save_mult_cp);
		String schemeUrl = prefsStore.getString("scheme", "");
		boolean isHit = pageUrl.startsWith(SaasConfig.getPageUrlPrefix());
		if (!isHit) {
			if (!TextUtils.isEmpty(schemeUrl)) {
				isHit = pageUrl.startsWith(schemeUrl);
			}
		}
		if (isHit) {
			Uri uri = Uri.parse(pageUrl);
			Set<String> pathNames = uri.getQueryParameterNames();
			if (pathNames != null && pathNames.size() > 0) {
				if (pathNames.contains("path")) {
					return uri.getQueryParameter("path");
				}
			}
		}
		return "";
	}

	public static void reportBlankData(TimeLineData timeLine, int type) {
		if (timeLine == null) {
			return;
		}
		String pageUrl = timeLine.getPageUrl();
		String bundleName = AjxFileInfo.getBundleName(pageUrl);
		String bundleVersion = AjxFileInfo.getBaseAjxFileVersion(bundleName);
		String key = "homeBlankData";
		String eventType = "home_blank_data";
		// Type 1 uses the blank-screen keys and includes the ds and re offsets; any other type
		// uses the home keys and sends those two as 0.
		if (type == 1) {
			key = "blankData";
			eventType = "blank_data";
		}
		try {
			JSONObject data = new JSONObject();
			data.put("pageUrl",pageUrl);
			data.put("platform", Build.MODEL);
			data.put("runState",timeLine.getRunState());
			data.put("bundleName",bundleName);
			data.put("bundleVersion",bundleVersion);
			JSONObject timeRecord = new JSONObject();
			// pc is sent as an absolute value and each other time as an offset from it; for
			// example, pc 1000 and ps 1150 give ps 150.
			long pc = timeLine.getPc();
			timeRecord.put("pc",pc);
			timeRecord.put("ps",timeLine.getPs()-pc);
			timeRecord.put("rn",timeLine.getRn()-pc);
			timeRecord.put("rdj",timeLine.getRdj()-pc);
			timeRecord.put("fe",timeLine.getFe()-pc);
			timeRecord.put("fd",timeLine.getFd()-pc);
			timeRecord.put("ds",type==1?timeLine.getDs()-pc:0L);
			timeRecord.put("re",type==1?timeLine.getRe()-pc:0L);
			data.put("timeRecord", timeRecord);
			EventReporter.report("native", key, eventType, data.toString());
		} catch (JSONException ignored) {

		}
	}

	/**
	 * 防止重复上报
	 */
	public static boolean memoryReported = false;
	/**
	 * Set by reportColdBoot and reportHomeBlank respectively; nothing here resets them.
	 */
	public static boolean coldBootReported = false;
	public static boolean homeBlankReported = false;
}
