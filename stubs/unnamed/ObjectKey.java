// Stand-in for the image-loading library's key wrapping one object (Glide-style).
package unnamed;

public final class ObjectKey implements Key {

    public ObjectKey(Object object) {
    }
}
