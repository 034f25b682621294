package unnamed;

/**
 * 播放一个音频文件
 */
public class FilePlayTask extends TaskBase {
    private final String path;
    private boolean taken;

    public FilePlayTask(short level, String path) {
        id = generateId();
        this.level = level;
        this.path = path;
    }

    @Override
    public CommandQueue.CommandItem next() {
        if (taken) {
            return null;
        }
        taken = true;
        return new CommandQueue.CommandItem(1, path);
    }
}
