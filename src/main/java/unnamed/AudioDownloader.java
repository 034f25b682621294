/*
 * Fetches an audio URL over HttpURLConnection into the AudioCache dir, reporting progress after
 * each chunk, and returns the final file path. A failed mkdirs, a non-HTTP URL, a non-200 status,
 * a failed rename and I/O errors all surface as an ImMessage with code -9.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads IM audio files over HTTP into AudioCache's dir.
 */
public class AudioDownloader {

    private static final AudioDownloader INSTANCE = new AudioDownloader();

    public static AudioDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Blocks until the file is written; returns its path. The file is written under a temporary
     * name and renamed when complete, so a broken download leaves no file under the key.
     */
    public String download(String uri, String key, ProgressListener listener) throws ImMessage {
        File dir = AudioCache.getCacheDir();
        // The dir is created only when absent; if that fails, the download ends before any network
        // work.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new ImMessage(-9, "audio load fail, cannot create dir: " + dir);
        }
        File target = new File(dir, key);
        // Writing to key.tmp first means a partly written file never sits under the key name that
        // AudioCache.findPath looks for.
        File temp = new File(dir, key + ".tmp");
        HttpURLConnection connection = null;
        try {
            URLConnection urlConnection = new URL(uri).openConnection();
            // Schemes other than http or https give a connection with no status code to check.
            if (!(urlConnection instanceof HttpURLConnection)) {
                throw new ImMessage(-9, "audio load fail, not an http url: " + uri);
            }
            connection = (HttpURLConnection) urlConnection;
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new ImMessage(-9, "audio load fetch server error, http code: " + code);
            }
            // getContentLength is -1 when the server sends no length, so listeners then receive
            // total -1.
            long total = connection.getContentLength();
            long current = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (listener != null) {
                        listener.onProgress(current, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // renameTo reports failure by returning false, not by throwing, so the result is
            // checked here.
            if (!temp.renameTo(target)) {
                throw new ImMessage(-9, "audio load fail, cannot write: " + target);
            }
            return target.getPath();
        } catch (IOException e) {
            throw new ImMessage(-9, "audio load fetch server error: " + e);
        } finally {
            // Runs on every path; after a successful rename the temp name no longer exists,
            // otherwise this removes the partial file.
            temp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
