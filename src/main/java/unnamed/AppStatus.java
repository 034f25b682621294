/*
 * Volatile flag telling any thread whether the app is backgrounded.
 */
package unnamed;

/**
 * 应用前后台状态
 */
public class AppStatus {
    public static volatile boolean isBackground;
}
