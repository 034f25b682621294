// Stand-in for the image-loading library's load options (Glide-style).
package unnamed;

public final class Options {
}
