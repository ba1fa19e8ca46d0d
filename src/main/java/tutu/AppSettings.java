/*
 * Holds the recorder's process-wide settings. Paging, game name and recommendation ids live in
 * plain static fields that any caller reads and writes without locking. Feature switches, the
 * recent upload game and the video type are read from and written to PrefStore under fixed string
 * keys, with each default given at the point of reading. Working directories are built under
 * external storage: they are created when missing, and null is returned when storage isn't mounted
 * or the directory can't be made.
 */
package tutu;

import android.os.Environment;

import java.io.File;

public class AppSettings {
    /**
     * The recording definitions stored under "videoType": 标清, 高清 and 超清.
     */
    public final static int VIDEO_TYPE_SD = 1;
    public final static int VIDEO_TYPE_HD = 2;
    public final static int VIDEO_TYPE_FHD = 3;

    /**
     * Volatile, so a write from one thread is seen by readers on other threads; the other static
     * fields here carry no such guarantee.
     */
    public static volatile boolean initialized = false;
    public static String currentGameName = "";
    public static String currentVideoPath;
    public static int pageIndex = 0;
    public static int pageSize = 20;
    public static int thumbSize = 20;

    /**
     * The ids of the first two recommendation lists of the square's last answer (SquareFragment
     * writes them).
     */
    public static int firstRecomId = 0;
    public static int secondRecomId = 2;

    public static String appId = "YOUR_APP_ID";
    public static String channel = "default";

    public static int getPageIndex() {
        return pageIndex;
    }

    public static void setPageIndex(int pageIndex) {
        AppSettings.pageIndex = pageIndex;
    }

    public static int getPageSize() {
        return pageSize;
    }

    public static void setPageSize(int pageSize) {
        AppSettings.pageSize = pageSize;
    }

    public static int getThumbSize() {
        return thumbSize;
    }

    public static void setThumbSize(int thumbSize) {
        AppSettings.thumbSize = thumbSize;
    }

    public static String getCurrentGameName() {
        return currentGameName;
    }

    public static void setCurrentGameName(String gName) {
        currentGameName = gName;
    }

    /**
     * Reads the same "isShowFloatingBar" key as isFloatingBarVisible below, with the same default
     * of true, so the two always return the same value; setShowFloatingBar writes that key.
     */
    public static boolean isShowFloatingBar() {
        return PrefStore.getBoolean("isShowFloatingBar", true);
    }

    public static boolean isAddAudio() {
        return PrefStore.getBoolean("isAddAudio", true);
    }

    public static void setAddAudio(boolean yes) {
        PrefStore.putBoolean("isAddAudio", yes);
    }

    public static boolean isPortrait() {
        return PrefStore.getBoolean("isPortrait", false);
    }

    public static void setPortrait(boolean yes) {
        PrefStore.putBoolean("isPortrait", yes);
    }

    public static boolean isAddWaterMark() {
        return PrefStore.getBoolean("isAddWaterMark", true);
    }

    public static void setAddWaterMark(boolean yes) {
        PrefStore.putBoolean("isAddWaterMark", yes);
    }

    public static boolean isIntelligentMode() {
        return PrefStore.getBoolean("isIntelligentMode", false);
    }

    public static void setIntelligentMode(boolean yes) {
        PrefStore.putBoolean("isIntelligentMode", yes);
    }

    public static String getRecentUploadGameName() {
        return PrefStore.getString("recentUploadGameName", "");
    }

    public static void setRecentUploadGameName(String gName) {
        PrefStore.putString("recentUploadGameName", gName);
    }

    public static String getRecentUploadGameId() {
        return PrefStore.getString("recentUploadGameId", "");
    }

    public static void setRecentUploadGameId(String gId) {
        PrefStore.putString("recentUploadGameId", gId);
    }

    public static String getRecentUploadGameTag() {
        return PrefStore.getString("recentUploadGameTag", "");
    }

    public static void setRecentUploadGameTag(String gTag) {
        PrefStore.putString("recentUploadGameTag", gTag);
    }

    public static String getRecentUploadGameTagId() {
        return PrefStore.getString("recentUploadGameTagId", "");
    }

    public static void setRecentUploadGameTagId(String gTagId) {
        PrefStore.putString("recentUploadGameTagId", gTagId);
    }

    public static void setShowFloatingBar(boolean showFloatingBar) {
        PrefStore.putBoolean("isShowFloatingBar", showFloatingBar);
    }

    public static boolean isFloatingBarVisible(){
        return PrefStore.getBoolean("isShowFloatingBar", true);
    }

    /**
     * Any int is stored unchecked; getVideoType hands back whatever was written here, so callers
     * should pass one of the VIDEO_TYPE_* constants.
     */
    public static void setVideoType(int videoType) {
        PrefStore.putInt("videoType", videoType);
    }

    /**
     * Returns VIDEO_TYPE_HD until setVideoType has stored a value.
     */
    public static int getVideoType() {
        return PrefStore.getInt("videoType", VIDEO_TYPE_HD);
    }

    /**
     * For an external root of "/storage/emulated/0" this returns
     * "/storage/emulated/0/SsjjRecorder/original/" with a trailing slash, or null; the other dir
     * getters follow the same pattern.
     */
    public static String getOriginalDir() {
        return ensureDirectory("SsjjRecorder/original");
    }

    public static String getAudioDir() {
        return ensureDirectory("SsjjRecorder/audio");
    }

    public static String getEditDir() {
        return ensureDirectory("SsjjRecorder/edit");
    }

    public static String getImgDir() {
        return ensureDirectory("SsjjRecorder/img");
    }

    public static String getCacheDir() {
        return ensureDirectory("SsjjRecorder/cache");
    }

    /**
     * Returns the absolute path ending in "/" only when external storage is mounted and the
     * directory exists or mkdirs succeeds; in every other case dirName stays null.
     */
    private static String ensureDirectory(String subDirName) {
        String dirName = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + subDirName + "/";
                File dir = new File(path);
                // mkdirs runs only when nothing exists at the path; if it returns false the method
                // exits early with the still-null dirName.
                if (!dir.exists() && !dir.mkdirs()) {
                    return dirName;
                }
                dirName = path;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dirName;
    }
}
