// Stand-in for the image-loading library's key wrapping one object (Glide-style), as ByteArrayLoader builds it; nothing reads it.
package unnamed;

public final class ObjectKey implements Key {

    public ObjectKey(Object object) {
    }
}
