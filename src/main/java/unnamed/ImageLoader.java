/*
 * Resolves audio URLs to local file paths, from the cache or by download through AudioDownloader,
 * and delivers results on the main thread. A URL becomes a cache key; a cache hit answers at once.
 * Otherwise one ImageLoadTask per key is kept in the tasks map, and later requests for the same
 * key attach their callbacks to that task instead of downloading again. Tasks run on
 * DownloadExecutor, which allows three active tasks and queues the rest. The map's own lock guards
 * task lookup, callback attachment and task removal.
 */
package unnamed;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ark.AIMMediaService;
import com.autonavi.utils.os.UiExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * image loader
 */
public class ImageLoader {

    /**
     * Supplies mediaService; when that is null, loads fail with "you are not login".
     */
    public ImService imService;
    public DownloadExecutor executor;
    public AudioCache cache;
    /**
     * In-flight tasks by local key; every access holds this map's lock, and a task removes its own
     * entry when it finishes.
     */
    public final Map<String, ImageLoadTask> tasks = new HashMap<>();
    /**
     * volatile so that the double-checked lazy init in getInstance() publishes a fully built
     * loader.
     */
    public static volatile ImageLoader instance = null;

    /**
     * get instance
     * @return instance
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * The cache and IM service are fetched once here; each loader owns its own executor.
     */
    public ImageLoader() {
        super();
        this.cache = AudioCache.getInstance();
        this.imService = ImManager.getInstance().getImService();
        this.executor = new DownloadExecutor();
    }

    /**
     * One download for one key. The primary callback is fixed at creation; others join through
     * addCallback() until finish().
     */
    public class ImageLoadTask implements Runnable {

        /**
         * Forwards download progress to the main thread for the primary callback and every
         * attached one.
         */
        public ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                notifyProgressOnMain(currentSize, totalSize,
                        ImageLoadTask.this.primaryCallback, ImageLoadTask.this.callbacks);
            }
        };

        public final Map<String, ImageLoadTask> tasks;
        public String uri;
        public String localKey;
        public AudioLoadCallback primaryCallback;
        /**
         * Created lazily on the first extra callback, so it may be null. The copy-on-write set
         * lets notification loops iterate while callbacks are being added, and keeps each callback
         * object once.
         */
        public CopyOnWriteArraySet<AudioLoadCallback> callbacks;
        /**
         * Read and written only under the tasks map lock.
         */
        public boolean finished;

        public ImageLoadTask(@NonNull final Map<String, ImageLoadTask> tasks, @NonNull final String uri,
                      @NonNull final String localKey, @NonNull final AudioLoadCallback primaryCallback) {
            this.tasks = tasks;
            this.uri = uri;
            this.localKey = localKey;
            this.primaryCallback = primaryCallback;
        }

        /**
         * 执行
         */
        @Override
        public void run() {
            // finish() runs before notifying, so any callback attached earlier is included. After
            // that, addCallback() refuses, and a new request finds the cache or starts a new task.
            try {
                String localPath = resolveAudioPath(this.uri, this.localKey, this.progressListener);
                finish();
                notifySuccessOnMain(localPath, this.primaryCallback, this.callbacks);
            } catch (ImMessage error) {
                // A failure also removes the task, so the next request for this key downloads
                // again.
                finish();
                notifyFailureOnMain(error, this.primaryCallback, this.callbacks);
                ImLog.error("IMImageLoader", "load image fail: " + error.toString());
            }
        }

        /**
         * Returns false once finished, and the caller then creates a new task. loadAudio already
         * holds this same lock, and the monitor is re-entrant.
         */
        public boolean addCallback(@NonNull final AudioLoadCallback callback) {
            synchronized (this.tasks) {
                if (this.finished) {
                    return false;
                } else {
                    if (this.callbacks == null) {
                        this.callbacks = new CopyOnWriteArraySet<>();
                    }
                    this.callbacks.add(callback);
                    return true;
                }
            }
        }

        /**
         * Marking finished and removing the map entry happen under one lock, so no request can
         * attach between them.
         */
        public final void finish() {
            synchronized (this.tasks) {
                this.finished = true;
                this.tasks.remove(this.localKey);
            }
        }
    }

    /**
     * A pool with no queue of its own (core 0, unbounded max, 60-second idle threads,
     * SynchronousQueue), throttled here: while three tasks are active, new ones wait in
     * pendingTasks.
     */
    public class DownloadExecutor extends ThreadPoolExecutor {
        /**
         * 加载队列
         */
        public ConcurrentLinkedQueue<ImageLoadTask> pendingTasks = new ConcurrentLinkedQueue<>();
        /**
         * 激活的数量
         */
        public int activeCount;

        public DownloadExecutor() {
            super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>(),
                new ThreadFactory() {
                    public AtomicInteger counter = new AtomicInteger(0);

                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        // Threads are numbered from 1: im_audio_download1, im_audio_download2 and
                        // so on.
                        return new Thread(r, "im_audio_download" + this.counter.incrementAndGet());
                    }
                });
        }

        /**
         * 添加到队列
         * @param task 任务
         */
        public synchronized void enqueue(ImageLoadTask task) {
            // A null is ignored, which lets afterExecute pass an empty poll() result straight
            // through.
            if (task == null) {
                return;
            }
            // For example, with three tasks running, a fourth waits until one of them ends.
            if (this.activeCount >= 3) {
                pendingTasks.add(task);
            } else {
                this.submit(task);
            }
        }

        @Override
        public void afterExecute(Runnable runnable, Throwable throwable) {
            // Runs on the worker thread after each task; it frees a slot and starts the oldest
            // pending task in first-in-first-out order.
            super.afterExecute(runnable, throwable);
            synchronized (this) {
                this.activeCount--;
                enqueue(pendingTasks.poll());
            }
        }

        @Override
        public void beforeExecute(Thread thread, Runnable runnable) {
            synchronized (this) {
                // The count rises only when a task actually begins running on a thread.
                this.activeCount++;
            }
            super.beforeExecute(thread, runnable);
        }
    }

    /**
     * 通知进度
     * @param position 进度
     * @param total 总数
     * @param primary 首要回调
     * @param callbacks 回调
     */
    public final void notifyProgressOnMain(final long position, final long total,
            @NonNull final AudioLoadCallback primary, @Nullable final CopyOnWriteArraySet<AudioLoadCallback> callbacks) {
        // Already on the main thread, it calls straight through; from any other thread it posts
        // through UiExecutor.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            notifyProgress(position, total, primary, callbacks);
            return;
        }
        UiExecutor.post(new Runnable() {
            @Override
            public void run() {
                notifyProgress(position, total, primary, callbacks);
            }
        });
    }

    /**
     * The primary callback goes first, then each attached callback.
     */
    public final void notifyProgress(final long position, final long total, @Nullable final AudioLoadCallback primary,
                                @Nullable final CopyOnWriteArraySet<AudioLoadCallback> callbacks) {
        if (primary != null) {
            primary.onProgress(position, total);
        }
        if (callbacks != null && !callbacks.isEmpty()) {
            for (AudioLoadCallback callback : callbacks) {
                callback.onProgress(position, total);
            }
        }
    }

    /**
     * 通知成功
     * @param localPath 存储路径
     */
    public final void notifySuccessOnMain(@NonNull final String localPath, @NonNull final AudioLoadCallback primary,
                            @Nullable final CopyOnWriteArraySet<AudioLoadCallback> callbacks) {
        // The same main-thread rule applies as for progress.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            notifySuccess(localPath, primary, callbacks);
            return;
        }
        UiExecutor.post(new Runnable() {
            @Override
            public void run() {
                notifySuccess(localPath, primary, callbacks);
            }
        });
    }

    public final void notifySuccess(@NonNull final String localPath, @Nullable final AudioLoadCallback primary,
                      @Nullable final CopyOnWriteArraySet<AudioLoadCallback> callbacks) {
        if (primary != null) {
            primary.onSuccess(localPath);
        }
        if (callbacks != null && !callbacks.isEmpty()) {
            for (AudioLoadCallback callback : callbacks) {
                callback.onSuccess(localPath);
            }
        }
    }

    public final void notifyFailureOnMain(@NonNull final ImMessage error, @Nullable final AudioLoadCallback primary,
                            @Nullable final CopyOnWriteArraySet<AudioLoadCallback> callbacks) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            notifyFailure(error, primary, callbacks);
            return;
        }
        UiExecutor.post(new Runnable() {
            @Override
            public void run() {
                notifyFailure(error, primary, callbacks);
            }
        });
    }

    /**
     * Unlike the success and progress loops, this skips null entries in the set.
     */
    public final void notifyFailure(@NonNull final ImMessage error, @Nullable final AudioLoadCallback primary,
                      @Nullable final CopyOnWriteArraySet<AudioLoadCallback> callbacks) {
        if (primary != null) {
            primary.onFailure(error);
        }
        if (callbacks != null && !callbacks.isEmpty()) {
            for (AudioLoadCallback callback : callbacks) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }
    }

    /**
     * 处理音频获取
     * @param audioUri 要获取的音频资源
     * @return audio path
     * @throws ImMessage error
     */
    @NonNull
    public final String resolveAudioPath(@NonNull final String audioUri, @NonNull final String key,
                    ProgressListener listener) throws ImMessage {
        // A cache hit skips the download. After a download, the path returned is whatever putPath
        // gives back for the key. A null download result throws -9.
        String path = this.cache.findPath(key);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        // 下载到了新的地址
        String outputPath = AudioDownloader.getInstance().download(audioUri, key, listener);
        if (outputPath == null) {
            throw new ImMessage(-9, "audio load fetch server error, output path is null.");
        }
        return this.cache.putPath(key, outputPath);
    }

    /**
     * 获取本地音频缓存的完整路径，若音频不存在则返回null
     * @param key 要查找的key值
     * @return 完整的本地路径
     */
    public String getCachedAudioPath(String key) {
        // Strips one leading "im_", so "im_abc" becomes "abc". The key is then built the same way
        // as in loadAudio, so both find the same cache entry.
        if (key.startsWith("im_")) {
            // 有前缀，去掉
            key = key.substring("im_".length());
        }
        AIMMediaService mediaService = this.imService.mediaService;
        if (mediaService == null) {
            ImLog.error("IMImageLoader", new ImMessage(-4,
                    String.format("%s, you are not login.", "load audio fail, url: " + key)).toString());
            // With no media service, this returns an empty string instead of a cache lookup.
            return "";
        }
        key = KeyUtils.toKey(mediaService.GetUrlConstantPart(key));
        return cache.getPath(key);
    }

    /**
     * 加载音频
     * @param audioUrl 要加载的url地址
     * @param callback callback
     */
    public void loadAudio(@NonNull String audioUrl, @NonNull AudioLoadCallback callback) {
        // The same prefix stripping as getCachedAudioPath, which keeps the keys consistent.
        if (audioUrl.startsWith("im_")) {
            // 有前缀，去掉
            audioUrl = audioUrl.substring("im_".length());
        }
        AIMMediaService mediaService = this.imService.mediaService;
        // This failure calls the callback directly on the caller's thread, not through the main
        // thread.
        if (mediaService == null) {
            ImMessage error = new ImMessage(-4,
                    String.format("%s, you are not login.", "load audio fail, url: " + audioUrl));
            callback.onFailure(error);
            ImLog.error("IMImageLoader", error.toString());
            return;
        }
        // Keyed by the URL's constant part, so URLs differing only in parts left out by
        // GetUrlConstantPart share one cache entry and one download.
        String localKey  = KeyUtils.toKey(mediaService.GetUrlConstantPart(audioUrl));
        // 先查询本地
        String localPath = this.cache.getPath(localKey);
        // A cache hit notifies success on the main thread without creating a task.
        if (!TextUtils.isEmpty(localPath)) {
            notifySuccessOnMain(localPath, callback, null);
            return;
        }
        ImageLoadTask loadingTask;
        // Lookup and insert happen under one lock, so two calls for the same key end up with a
        // single task.
        synchronized (this.tasks) {
            // 查找loading
            loadingTask = this.tasks.get(localKey);
            if (loadingTask != null) {
                // Joining a task in flight means no new download; if joining fails, a new task
                // replaces the map entry.
                if (loadingTask.addCallback(callback)) {
                    return;
                }
            }
            loadingTask = new ImageLoadTask(this.tasks, audioUrl, localKey, callback);
            this.tasks.put(localKey, loadingTask);
        }
        // Enqueued after the lock is released, so the tasks map lock and the executor lock are
        // never held together here.
        this.executor.enqueue(loadingTask);
    }
}
