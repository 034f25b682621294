package unnamed;

/**
 * 接收录音 PCM 数据；buffer 会被下次读取覆盖，需要保留时自行拷贝
 */
public interface PcmConsumer {
    void onPcmData(short[] pcm, int readSize);
}
