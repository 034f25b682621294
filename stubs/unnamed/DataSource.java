// Stand-in for the image-loading library's data origin (Glide-style).
package unnamed;

public enum DataSource {
    LOCAL
}
