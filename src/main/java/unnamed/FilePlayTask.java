/*
 * Command queue for one owner, holding a single audio file to play.
 */
package unnamed;

/**
 * 播放一个音频文件
 */
public class FilePlayTask extends CommandQueue {

    public FilePlayTask(short ownerId, String path) {
        super(ownerId);
        addFile(path);
    }
}
