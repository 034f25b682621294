/*
 * Samples memory in two ways. getPssInfo reads the process's proportional set size from
 * Debug.getMemoryInfo, in kilobytes. getRuntimeMemory reads the VM heap ceiling, current size and
 * free space from Runtime, in bytes.
 */
package unnamed;

import android.app.Activity;
import android.os.Debug;

/**
 * 内存采样：进程 PSS（KB）与虚拟机堆（字节）
 */
public final class MemoryUtils {

	public static class PssInfo {
		public int totalPss;
		public int dalvikPss;
		public int nativePss;
		public int otherPss;
	}

	public static class RuntimeMemory {
		public long maxMemory;
		public long totalMemory;
		public long freeMemory;
	}

	/**
	 * null when there is no activity to sample for.
	 */
	public static PssInfo getPssInfo(Activity activity) {
		// The activity is only checked for null; the sample covers the whole process.
		if (activity == null) {
			return null;
		}
		Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
		Debug.getMemoryInfo(memoryInfo);
		PssInfo pssInfo = new PssInfo();
		pssInfo.totalPss = memoryInfo.getTotalPss();
		pssInfo.dalvikPss = memoryInfo.dalvikPss;
		pssInfo.nativePss = memoryInfo.nativePss;
		pssInfo.otherPss = memoryInfo.otherPss;
		return pssInfo;
	}

	public static RuntimeMemory getRuntimeMemory() {
		Runtime runtime = Runtime.getRuntime();
		RuntimeMemory runtimeMemory = new RuntimeMemory();
		// Used heap is totalMemory minus freeMemory, and maxMemory is the ceiling the heap may
		// grow to.
		runtimeMemory.maxMemory = runtime.maxMemory();
		runtimeMemory.totalMemory = runtime.totalMemory();
		runtimeMemory.freeMemory = runtime.freeMemory();
		return runtimeMemory;
	}
}
