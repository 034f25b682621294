/*
 * Contract for an object that manages a loading indicator. It is handed the parent layout, retry
 * view and progress bar to show the initial loading state, and it exposes the current loading
 * state and the progress bar, either of which may be null.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LoadingViewHolder {

    /**
     * 显示最初的 LOADING 状态
     */
    boolean handleLoading(@NonNull RelativeLayout parentLayout,
                          @NonNull View retryView,
                          @NonNull ProgressBar loadingView);

    /**
     * 获取 Loading 进度轮的 state
     */
    @Nullable
    LoadingState getLoadingState();

    /**
     * 获取 Loading 的进度轮，用于显示加载的状态
     */
    @Nullable
    ProgressBar getProgressBar();
}
