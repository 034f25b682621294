/*
 * Callback that receives the alert view and an int identifying the clicked button.
 */
package unnamed;

import com.valdevia.widget.ui.AlertViewNew;

public interface AlertClickListener {
    /**
     * 按钮点击事件
     */
    void onAlertClick(AlertViewNew alertView, int which);
}
