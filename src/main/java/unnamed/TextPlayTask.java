/*
 * A command queue holding a single type-0 item that carries the text.
 */
package unnamed;

/**
 * 用 TTS 播报一段文本
 */
public class TextPlayTask extends CommandQueue {

    public TextPlayTask(short ownerId, String text) {
        super(ownerId);
        items.add(new CommandItem(0, text));
    }
}
