// Stand-in for the image-loading library's data fetcher (Glide-style), as ByteArrayLoader implements it.
package unnamed;

public interface DataFetcher<T> {

    interface DataCallback<T> {
        void onDataReady(T data);
    }

    void loadData(Priority priority, DataCallback<? super T> callback);

    void cleanup();

    void cancel();

    Class<T> getDataClass();

    DataSource getDataSource();
}
