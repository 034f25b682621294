// Stand-in for the image-loading library's model loader (Glide-style), as ByteArrayLoader implements it.
package unnamed;

public interface ModelLoader<Model, Data> {

    class LoadData<Data> {
        public LoadData(Key sourceKey, DataFetcher<Data> fetcher) {
        }
    }

    LoadData<Data> buildLoadData(Model model, int width, int height, Options options);

    boolean handles(Model model);
}
