package unnamed;

/**
 * Makes the AlcService implementation for ServiceLocator.
 */
public class AlcServiceFactory implements ServiceRegistry.Factory {

    @Override
    public Object create(Class<?> implClass) throws Exception {
        // The class needs a no-argument constructor, and reflection errors go to the caller.
        return implClass.getDeclaredConstructor().newInstance();
    }
}
