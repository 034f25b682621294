package unnamed;

public class TextInfo {
    public TextSpan span;

    public boolean ellipsized;

    public int limit;

    public static class TextSpan {
        public CharSequence text;
        public int color;

        public TextSpan(CharSequence text, int color) {
            this.text = text;
            this.color = color;
        }
    }

    /**
     * The color argument is used as the span's color; the flag argument is ignored.
     */
    public TextInfo(String text, int color, boolean flag, boolean hasEllipsized, int limit) {
        this.ellipsized = hasEllipsized;
        this.limit = limit;
        this.span = new TextSpan(text, color);
    }
}
