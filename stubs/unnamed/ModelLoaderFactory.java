// Stand-in for the image-loading library's model-loader factory (Glide-style), as ByteArrayLoader implements it.
package unnamed;

public interface ModelLoaderFactory<T, Y> {

    ModelLoader<T, Y> build(MultiModelLoaderFactory multiFactory);
}
