package unnamed;

/**
 * 用 TTS 播报一段文本
 */
public class TextPlayTask extends CommandQueue {

    public TextPlayTask(short level, String text) {
        super(level);
        items.add(new CommandItem(0, text));
    }
}
