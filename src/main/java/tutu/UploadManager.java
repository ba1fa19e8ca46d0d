/*
 * Builds OkHttp multipart POST requests, one for each chunk of a file, through a lazily created
 * singleton. The file part streams its slice through ChunkRequestBody and forwards byte counts to
 * an optional ProgressCallback. Each upload parameter then becomes a text form part. The request
 * is only built here; sending it is left to the caller.
 */
package tutu;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadManager {
    private static volatile UploadManager instance;
    private final String fileFormField = "file";

    private UploadManager() {
    }

    /**
     * Takes the class lock on every call, so concurrent first calls create a single instance.
     */
    public static UploadManager getInstance() {
        synchronized (UploadManager.class) {
            if (instance == null) {
                instance = new UploadManager();
            }
        }
        return instance;
    }

    public interface ProgressCallback {
        void onProgress(int size);
    }

    public okhttp3.Request buildUploadRequest(String url, HashMap<String, String> uploadParams, int chunkCount, int chunkIndex,
                                         File uploadFile, ProgressCallback callback) {
        okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder()
                .setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart(fileFormField, uploadFile.getAbsolutePath(),
                        new ChunkRequestBody(uploadFile, chunkCount, chunkIndex, new ChunkRequestBody.ProgressListener() {
                            @Override
                            public void onProgress(int size) {
                                if (callback != null) {
                                    callback.onProgress(size);
                                }
                            }
                        }));
        // HashMap iteration order is unspecified, so the text parts can appear in any order; a
        // null uploadParams would throw here.
        for (Map.Entry<String, String> entry : uploadParams.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        return new okhttp3.Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
    }

    /**
     * Clears the shared reference, so the next getInstance creates a new UploadManager; references
     * already held keep working.
     */
    public void releaseInstance() {
        instance = null;
    }
}
