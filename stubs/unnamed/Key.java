// Stand-in for the image-loading library's cache key type (Glide-style), as ByteArrayLoader uses it.
package unnamed;

public interface Key {
}
