package unnamed;

/**
 * An activity that holds the main map.
 */
public interface ContainerHost {
    /**
     * The container of the main map this activity holds.
     */
    PageContainer getMapController();
}
