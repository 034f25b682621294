// Stand-in for the image-loading library's registry of model-loader factories (Glide-style); ByteArrayLoader's factories use none of it.
package unnamed;

public class MultiModelLoaderFactory {
}
