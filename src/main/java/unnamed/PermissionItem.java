package unnamed;

/**
 * A permission the start-up request asks for besides location, with the name and description
 * shown while it is asked.
 */
public class PermissionItem {

    public final String permission;
    public final String name;
    public final String description;

    public PermissionItem(String permission, String name, String description) {
        this.permission = permission;
        this.name = name;
        this.description = description;
    }
}
