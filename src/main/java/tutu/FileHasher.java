/*
 * Computes the MD5 of a file as lowercase hex, for the log only. hash checks the path and moves
 * the blocking read onto the io scheduler, so the calling thread does not wait. md5 streams the
 * file through the digest, and toHexString turns the 16 bytes into text. The caller gets no result
 * back.
 */
package tutu;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHasher {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Computes the MD5 of the file on an io thread and logs it. A missing or unreadable file is
     * logged as such, a null path at once.
     */
    public static void hash(Context context, final String path) {
        if (path == null) {
            AppLogger.error("md5: no file");
            return;
        }
        TaskExecutor.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLogger.d("md5 of %s: %s", path, md5(new File(path)));
                } catch (IOException e) {
                    // Covers a missing or unreadable file, and also the MD5-unavailable case that
                    // md5 wraps in an IOException.
                    AppLogger.error("md5 of %s failed: %s", path, e);
                }
            }
        });
    }

    private static String toHexString(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops sign extension: byte 0xAB is -85, -85 >> 4 is -6, and -6 & 0xf is 10,
            // which gives 'a'.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    private static String md5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            // read returns -1 at the end of the file, which ends the loop. Each block is hashed
            // only up to the n bytes actually read.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        }
        return toHexString(digest.digest());
    }
}
