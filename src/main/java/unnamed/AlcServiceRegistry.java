/*
 * Registers AlcService with ServiceRegistry, giving an implementation class name,
 * AlcServiceFactory and a true flag.
 */
package unnamed;

/**
 * 注册 AlcService
 */
public class AlcServiceRegistry {
    public static void register() {
        ServiceRegistry.register(AlcService.class,
                "com.valdevia.alc.AlcServiceImpl",
                AlcServiceFactory.class,
                true);
    }
}
