package unnamed;

/**
 * Registers the service classes the start-up tasks look up by name (run by ClassNameProvider).
 */
public class StartupInitializer {

    public void init() {
        // HostService is registered under its own full class name, which is the name the start-up
        // tasks look it up by.
        ServiceRegistry.register(HostService.class, HostService.class.getName(), null, true);
    }
}
