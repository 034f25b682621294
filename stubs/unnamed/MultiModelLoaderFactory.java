// Stand-in for the image-loading library's registry of model-loader factories (Glide-style).
package unnamed;

public class MultiModelLoaderFactory {
}
