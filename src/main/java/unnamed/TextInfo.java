package unnamed;

public class TextInfo {
    public TextSpan span;

    public boolean ellipsized;

    public int limit;

    public static class TextSpan {
        public CharSequence text;
        public int color;

        public TextSpan(CharSequence t, int c) {
            text = t;
            color = c;
        }
    }

    /**
     * The length argument is used as the span's color; the flag argument is ignored.
     */
    public TextInfo(String text, int length, boolean flag, boolean hasEllipsized, int limit) {
        this.ellipsized = hasEllipsized;
        this.limit = limit;
        this.span = new TextSpan(text, length);
    }
}
