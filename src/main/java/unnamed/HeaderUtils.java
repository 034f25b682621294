package unnamed;

import java.io.IOException;

public class HeaderUtils {

    /**
     * True when the byte at the offset is not 0; the header must reach that offset.
     */
    public static boolean readFlag(byte[] bytes, int offset) throws IOException {
        // Null bytes and negative or past-the-end offsets all count as a header too short for the
        // flag.
        if (bytes == null || offset < 0 || offset >= bytes.length) {
            throw new IOException("header too short for flag at " + offset);
        }
        return bytes[offset] != 0;
    }
}
