package unnamed;

/**
 * 用 TTS 播报一段文本
 */
public class TextPlayTask extends TaskBase {
    private final String text;
    private boolean taken;

    public TextPlayTask(short level, String text) {
        id = generateId();
        this.level = level;
        this.text = text;
    }

    @Override
    public CommandQueue.CommandItem next() {
        if (taken) {
            return null;
        }
        taken = true;
        return new CommandQueue.CommandItem(0, text);
    }
}
