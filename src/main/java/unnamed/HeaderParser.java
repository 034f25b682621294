/*
 * Reads the enabled flag once from a header via HeaderUtils; the constructor may throw
 * IOException.
 */
package unnamed;

import java.io.IOException;

public class HeaderParser {
    public boolean enabled;

    public HeaderParser(byte[] header) throws IOException {
        enabled = HeaderUtils.readFlag(header, 504);
    }

    public boolean getEnabled() {
        return enabled;
    }
}
