/*
 * Process-wide singleton holding one ImService, created with the class and never replaced.
 */
package unnamed;

public class ImManager {

    private static final ImManager INSTANCE = new ImManager();

    private final ImService imService = new ImService();

    public static ImManager getInstance() {
        return INSTANCE;
    }

    public ImService getImService() {
        return imService;
    }
}
