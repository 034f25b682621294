package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Bottom page of the stack: it has no view, so the map shows through. Pages it starts go on the
 * same stack.
 */
public class RootPage extends Fragment implements PermissionHost {
}
