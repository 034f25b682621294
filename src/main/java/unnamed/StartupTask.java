package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.rousetime.android_startup.annotation.MultipleProcess;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A start-up task run by {@link #runAll}. A task does its work in create (by default
 * getTaskName's); runsOnMainThread is by default the opposite of isAsyncInit.
 */
public abstract class StartupTask<T> {

    private static final String TAG = "StartupTask";

    /**
     * A cached pool gives each off-main task an idle or new thread, so such tasks never queue
     * behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * create calls getTaskName by default, and getTaskName returns null by default. A subclass
     * overrides one of the two.
     */
    public T create(Context context) {
        return getTaskName(context);
    }

    public T getTaskName(Context context) {
        return null;
    }

    /**
     * Overriding isAsyncInit alone is enough to move a task to a worker thread.
     */
    public boolean runsOnMainThread() {
        return !isAsyncInit();
    }

    public boolean isAsyncInit() {
        return false;
    }

    /**
     * Whether runAll waits until the task is done before it returns.
     */
    public boolean waitsOnMainThread() {
        // runAll reads this only for tasks off the main thread. A main-thread task has already
        // finished before runAll goes on.
        return false;
    }

    public boolean isMainProcessOnly() {
        return false;
    }

    /**
     * Runs the tasks in the given order, each only in the processes its @MultipleProcess names
     * (":name" is relative to the package) and, with isMainProcessOnly, only in the main process.
     * Main-thread tasks run on the calling (main) thread, the others on a worker thread.
     */
    public static void runAll(Context context, StartupTask<?>... tasks) {
        // The process name is read once for all tasks. It is "" when it cannot be read, and then
        // every task with @MultipleProcess or isMainProcessOnly is skipped.
        String process = currentProcessName();
        List<Future<?>> waits = new ArrayList<>();
        for (final StartupTask<?> task : tasks) {
            if (!runsInProcess(task, context, process)) {
                Log.i(TAG, task.getClass().getSimpleName() + " skipped in process " + process);
                continue;
            }
            if (task.runsOnMainThread()) {
                task.create(context);
            } else {
                Future<?> future = EXECUTOR.submit(new Runnable() {
                    @Override
                    public void run() {
                        task.create(context);
                    }
                });
                // Waiting starts only after every task was launched, so later main-thread tasks
                // overlap the waited ones.
                if (task.waitsOnMainThread()) {
                    waits.add(future);
                }
            }
        }
        for (Future<?> future : waits) {
            try {
                // get rethrows a task's exception wrapped in ExecutionException. It is logged, and
                // the remaining waits go on.
                future.get();
            } catch (Exception e) {
                Log.e(TAG, "waiting for a start-up task failed", e);
            }
        }
    }

    static boolean runsInProcess(StartupTask<?> task, Context context, String process) {
        MultipleProcess multipleProcess = task.getClass().getAnnotation(MultipleProcess.class);
        if (multipleProcess != null) {
            boolean named = false;
            // Any one listed name is enough. With package "com.x", ":remote" becomes
            // "com.x:remote".
            for (String name : multipleProcess.process()) {
                String fullName = name.startsWith(":") ? context.getPackageName() + name : name;
                if (fullName.equals(process)) {
                    named = true;
                }
            }
            if (!named) {
                return false;
            }
        }
        if (task.isMainProcessOnly()) {
            String mainProcess = context.getApplicationInfo().processName;
            // If the application info names no process, the package name stands in as the main
            // process.
            if (mainProcess == null) {
                mainProcess = context.getPackageName();
            }
            return mainProcess.equals(process);
        }
        return true;
    }

    static String currentProcessName() {
        // Application.getProcessName exists from API 28. Older versions read the process's command
        // line instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try {
            FileInputStream in = new FileInputStream("/proc/self/cmdline");
            try {
                // cmdline holds the NUL-separated arguments, and the name ends at the first NUL.
                // Names longer than 256 bytes are cut there. A read of -1 gives "".
                byte[] buffer = new byte[256];
                int length = in.read(buffer);
                int end = 0;
                while (end < length && buffer[end] != 0) {
                    end++;
                }
                return new String(buffer, 0, end, "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return "";
        }
    }
}
