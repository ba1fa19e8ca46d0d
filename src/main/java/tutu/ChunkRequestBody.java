/*
 * Streams one slice of a file as an OkHttp octet-stream body, for chunked uploads. Chunk k starts
 * at byte k * CHUNK_SIZE. The final chunk (chunkIndex + 1 == chunkCount) is sent from that offset
 * to end of file. Any other chunk is sent as a fixed 2 MiB slice read through a 1 MiB buffer. Each
 * write reports its byte count to the optional ProgressListener. The file is reopened on every
 * writeTo call, so a retried request rereads from the file.
 */
package tutu;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import okio.BufferedSink;

public class ChunkRequestBody extends okhttp3.RequestBody {
    /**
     * 2 MiB (2,097,152 bytes), the length of each non-final chunk.
     */
    public static final int CHUNK_SIZE = 1024 * 1024 * 2;
    private int chunkCount;
    private int chunkIndex;
    private File file;
    public static okhttp3.MediaType octetStreamType =
            okhttp3.MediaType.parse("application/octet-stream;charset=utf-8");
    private ProgressListener progressListener;

    public ChunkRequestBody(File file, int chunkCount, int chunkIndex) {
        this.file = file;
        this.chunkCount = chunkCount;
        this.chunkIndex = chunkIndex;
    }

    public ChunkRequestBody(File file, int chunkCount, int chunkIndex,
                            ProgressListener progressListener) {
        this.file = file;
        this.chunkCount = chunkCount;
        this.chunkIndex = chunkIndex;
        this.progressListener = progressListener;
    }

    @Override
    public okhttp3.MediaType contentType() {
        return octetStreamType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        OutputStream os = sink.outputStream();
        if (os == null) {
            throw new IllegalArgumentException("OutputStream is null");
        } else {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            try {
                long rndPosition = 0;
                // Half a chunk, 1 MiB, so a full non-final chunk takes two buffer reads.
                byte[] bytes = new byte[CHUNK_SIZE / 2];
                int size;
                // Only the last chunk reads until read returns -1, which lets it be shorter than
                // CHUNK_SIZE.
                if (chunkIndex + 1 == chunkCount) {
                    // The long cast keeps the offset from overflowing: chunkIndex 1024 gives
                    // 2,147,483,648, past Integer.MAX_VALUE.
                    rndPosition = (long) chunkIndex * CHUNK_SIZE;
                    raf.seek(rndPosition);
                    while ((size = raf.read(bytes, 0, bytes.length)) != -1) {
                        os.write(bytes, 0, size);
                        if (progressListener != null) {
                            progressListener.onProgress(size);
                        }
                    }
                } else {
                    rndPosition = (long) chunkIndex * CHUNK_SIZE;
                    raf.seek(rndPosition);

                    // counts the bytes requested for this chunk, starting at its offset
                    long written = 0;
                    // With a 1 MiB buffer the loop runs twice (written goes 0 → 1 MiB → 2 MiB), so
                    // the follow-up read below asks for CHUNK_SIZE - written = 0 bytes.
                    while (written <= bytes.length) {
                        size = raf.read(bytes, 0, bytes.length);
                        written = written + bytes.length;
                        os.write(bytes, 0, size);
                        if (progressListener != null) {
                            progressListener.onProgress(size);
                        }
                    }

                    if (written <= CHUNK_SIZE) {
                        size = raf.read(bytes, 0, (int) (CHUNK_SIZE - written));
                        os.write(bytes, 0, size);
                        if (progressListener != null) {
                            progressListener.onProgress(size);
                        }
                    }
                }
            } catch (Exception ex) {
                // Errors after opening are printed and rethrown, so the request fails instead of
                // sending a cut chunk; the file is closed in finally either way.
                ex.printStackTrace();
                throw ex;
            } finally {
                raf.close();
            }

        }
    }

    public interface ProgressListener {
        void onProgress(int size);
    }
}
