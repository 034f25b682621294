// Stand-in for the image-loading library's load options (Glide-style); ByteArrayLoader reads none.
package unnamed;

public final class Options {
}
