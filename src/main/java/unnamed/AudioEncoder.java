package unnamed;

/**
 * 录音数据的 buffer 提供者与编码器
 */
public interface AudioEncoder {

    void init();

    Buffer getBuffer();

    /**
     * 把 buffer 中 length 个有效数据编码进 out，返回写入 out 的字节数
     */
    int encode(Buffer buffer, byte[] out);

    void release();

    /**
     * mode 1 读 short 到 altBuffer，其它读 byte 到 buffer；capacity 为每次读取的数量
     */
    class Buffer {
        public int mode;
        public byte[] buffer;
        public short[] altBuffer;
        public int capacity;
        /**
         * Number of valid values from the last read; at most capacity.
         */
        public int length;
    }
}
