package unnamed;

/**
 * The app-log collection service, registered by name in AlcServiceRegistry.
 */
public interface AlcService {
}
