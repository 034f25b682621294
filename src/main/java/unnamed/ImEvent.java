package unnamed;

/**
 * An IM status event handed to ImConnectionManager.StatusListener.
 */
public class ImEvent {

    public final String name;
    public final String data;

    /**
     * Neither value is checked, so name and data may be null.
     */
    public ImEvent(String name, String data) {
        this.name = name;
        this.data = data;
    }
}
