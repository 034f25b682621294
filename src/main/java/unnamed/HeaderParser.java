package unnamed;

import java.io.IOException;

public class HeaderParser {
    public boolean enabled;

    public HeaderParser(byte[] b) throws IOException {
        // The flag is read at offset 504 of the given bytes.
        enabled = HeaderUtils.readFlag(b, 504);
    }

    public boolean getEnabled() {
        return enabled;
    }
}
