package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Action name sent by a web page -> the JsAction class that runs it.
 */
public class JsActionProvider {

    private final Map<String, Class<? extends JsAction>> mActions = new HashMap<>();

    public JsActionProvider() {
        mActions.put("fieldJoin", FieldJoinAction.class);
    }

    /**
     * Null for an unknown name; the map is filled only in the constructor.
     */
    public Class getActionClass(String action) {
        return mActions.get(action);
    }
}
