package unnamed;

/**
 * The type of the extra permissions a PermissionHelper is made with; none are ever made.
 */
public class PermissionItem {
}
