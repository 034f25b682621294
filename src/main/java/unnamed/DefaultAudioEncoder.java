/*
 * Passes PCM through unchanged: init allocates one 2048-byte buffer, encode copies the first
 * length bytes of the given buffer into out and returns that count, and release drops the buffer
 * so getBuffer gives null until the next init.
 */
package unnamed;

/**
 * 默认编码：PCM 原样输出
 */
public class DefaultAudioEncoder implements AudioEncoder {
    private static final int BUFFER_SIZE = 2048;

    private Buffer buffer;

    @Override
    public void init() {
        buffer = new Buffer();
        buffer.mode = 0;
        buffer.buffer = new byte[BUFFER_SIZE];
        buffer.capacity = BUFFER_SIZE;
    }

    @Override
    public Buffer getBuffer() {
        return buffer;
    }

    @Override
    public int encode(Buffer buffer, byte[] out) {
        System.arraycopy(buffer.buffer, 0, out, 0, buffer.length);
        return buffer.length;
    }

    @Override
    public void release() {
        buffer = null;
    }
}
