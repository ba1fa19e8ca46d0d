/*
 * Decides whether a path is a video by its extension alone, checked against a fixed lowercase set.
 */
package tutu;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class FileUtil {
    private static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp4", "m4v", "3gp", "3g2", "mkv", "webm", "avi", "mov", "flv", "wmv", "ts", "mpg", "mpeg"));

    /**
     * Whether the file name ends in a video extension, e.g. "a/b.MP4".
     */
    public static boolean isVideoFile(String path) {
        if (path == null) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        // Only the text after the last dot counts. It is lower-cased in Locale.US so the locale
        // cannot change letters: "x.tar.MKV" matches, while "mp4" with no dot and "a." do not.
        return dot >= 0 && VIDEO_EXTENSIONS.contains(path.substring(dot + 1).toLowerCase(Locale.US));
    }
}
