package unnamed;

/**
 * Shows an alert (title, message, one button that closes it) in the page manager's alert layer.
 */
public class AlertDialogUtil {

    public static void show(String title, String message, String buttonText) {
        PageManager pageManager = PageEnvironment.getPageManager();
        // Without a page manager the alert is dropped, and nothing is thrown.
        if (pageManager != null) {
            pageManager.getAlertLayer().show(title, message, buttonText);
        }
    }
}
