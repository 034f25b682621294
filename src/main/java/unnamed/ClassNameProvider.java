/*
 * A startup task that runs StartupInitializer's init on the main thread, with the main thread
 * waiting for it, and returns this class's simple name.
 */
package unnamed;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClassNameProvider extends StartupTask<String> {

    @Nullable
    @Override
    public String create(@NotNull Context context) {
        new StartupInitializer().init();
        return ClassNameProvider.class.getSimpleName();
    }


    @Override
    public boolean runsOnMainThread() {
        return true;
    }

    @Override
    public boolean waitsOnMainThread() {
        return true;
    }
}
