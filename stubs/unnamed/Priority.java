// Stand-in for the image-loading library's load priority (Glide-style).
package unnamed;

public enum Priority {
}
