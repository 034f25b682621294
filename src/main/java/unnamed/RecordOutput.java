package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 把 16 位单声道 PCM 写入文件；超过 maxDuration 的数据不再写入
 */
public class RecordOutput {
    private final String path;
    private final int sampleRate;
    private final long maxBytes;
    private OutputStream stream;
    private long size;

    public RecordOutput(String path, int sampleRate, long maxDuration) {
        this.path = path;
        this.sampleRate = sampleRate;
        this.maxBytes = maxDuration * sampleRate * 2 / 1000;
    }

    public void open() throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can not create dir " + parent);
        }
        stream = new BufferedOutputStream(new FileOutputStream(file));
        size = 0;
    }

    public void write(byte[] data, int length) throws IOException {
        int len = (int) Math.min(length, maxBytes - size);
        if (len <= 0) {
            return;
        }
        stream.write(data, 0, len);
        size += len;
    }

    public void close() {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            RecordLog.error("RecordOutput", "close error: " + e.getMessage());
        }
        stream = null;
    }

    public RecordResult getResult() {
        return new RecordResult(path, size * 1000 / (sampleRate * 2L));
    }
}
