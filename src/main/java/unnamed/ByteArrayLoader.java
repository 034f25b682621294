/*
 * Lets Glide load images from in-memory byte arrays. Each of the two factories builds a
 * ByteArrayLoader with its own ByteConverter, which fixes the output type: a ByteArrayInputStream
 * over the array, or a ByteBuffer wrapping it. For each request, buildLoadData pairs a cache key
 * made from the array with a ByteArrayFetcher. Glide later calls the fetcher's loadData, which
 * converts the bytes and hands them straight to the callback.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteArrayLoader<Data> implements ModelLoader<byte[], Data> {

	/**
	 * Strategy that fixes the data type: getDataClass tells Glide what the fetcher produces, and
	 * convert must return an instance of that class for the given array.
	 */
	public interface ByteConverter<Data> {
		Class<Data> getDataClass();

		Data convert(byte[] model);
	}

	public final ByteConverter<Data> converter;

	public ByteArrayLoader(ByteConverter<Data> converter) {
		this.converter = converter;
	}

	@Override
	public ModelLoader.LoadData<Data> buildLoadData(@NonNull byte[] model, int width, int height, @NonNull Options options) {
		// ObjectKey wraps the array itself, and Java arrays use identity equality, so only the
		// same array instance, not an array with equal contents, matches a cached result.
		return new ModelLoader.LoadData<>(new ObjectKey(model), new ByteArrayLoader.ByteArrayFetcher(model, this.converter));
	}

	@Override
	public boolean handles(@NonNull byte[] model) {
		// Every byte array is accepted; this loader never declines a model.
		return true;
	}

	public static class ByteArrayFetcher<Data> implements DataFetcher<Data> {
		public final byte[] bytes;
		public final ByteArrayLoader.ByteConverter<Data> converter;


		public ByteArrayFetcher(byte[] bytes, ByteArrayLoader.ByteConverter<Data> converter) {
			this.bytes = bytes;
			this.converter = converter;
		}

		@Override
		public void cleanup() {

		}

		@NonNull
		@Override
		public Class<Data> getDataClass() {
			return this.converter.getDataClass();
		}

		@Override
		public void cancel() {

		}

		@NonNull
		@Override
		public DataSource getDataSource() {
			return DataSource.LOCAL;
		}

		@Override
		public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Data> callback) {
			// Conversion runs synchronously on the calling thread and the result goes straight to
			// onDataReady, so cancel and cleanup have nothing in progress to stop or release.
			callback.onDataReady(this.converter.convert(this.bytes));
		}
	}

	public static class ByteArrayInputStreamFactory implements ModelLoaderFactory<byte[], InputStream> {

		public ByteArrayInputStreamFactory() {
		}

		@NonNull
		@Override
		public ModelLoader<byte[], InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
			return new ByteArrayLoader<InputStream>(new ByteConverter<InputStream>() {
				@Override
				public Class<InputStream> getDataClass() {
					return InputStream.class;
				}

				@Override
				public InputStream convert(byte[] model) {
					return new ByteArrayInputStream(model);
				}
			});
		}

		@Override
		public void teardown() {
		}
	}


	public static class ByteBufferFactory implements ModelLoaderFactory<byte[], ByteBuffer> {

		public ByteBufferFactory() {
		}

		@NonNull
		@Override
		public ModelLoader<byte[], ByteBuffer> build(@NonNull MultiModelLoaderFactory multiFactory) {
			return new ByteArrayLoader<ByteBuffer>(new ByteConverter<ByteBuffer>() {

				@Override
				public Class<ByteBuffer> getDataClass() {
					return ByteBuffer.class;
				}

				@Override
				public ByteBuffer convert(byte [] model) {
					return ByteBuffer.wrap(model);
				}
			});
		}

		@Override
		public void teardown() {
		}
	}
}
