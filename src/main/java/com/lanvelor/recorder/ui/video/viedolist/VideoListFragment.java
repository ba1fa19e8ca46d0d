/*
 * Shows the user's videos as a newest-first list built from two sources: the entries of the
 * configured original directory, and the imported files whose paths are kept in PrefStore.
 * initVideoList scans both on a background thread and turns each distinct .mp4 name into a
 * VideoFile through addToList. It then sends message 1 to MyHandler, which sorts the list, swaps
 * the loading view for the list or the empty view, and sets up a fresh adapter. Single items from
 * the file picker or any caller of addItem are checked on their own thread, then posted to the
 * main thread as an add or an in-place update. The import list, per-name creation times and urls
 * live in PrefStore, and isFinishLoading and the pending thread field tie the scan and single-item
 * paths together.
 */
package com.lanvelor.recorder.ui.video.viedolist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsalix.apollo.core.annotations.Receive;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.app.RecorderApplication;
import com.lanvelor.recorder.base.BaseFragment;
import com.lanvelor.recorder.component.task.VideoFile;
import com.lanvelor.recorder.widget.PathIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tutu.AppLogger;
import tutu.AppSettings;
import tutu.PrefStore;
import tutu.TimeFormatUtil;
import tutu.UriPathResolver;
import tutu.AnalyticsTracker;
import tutu.SettingsNavigator;

public class VideoListFragment extends BaseFragment<VideoListPresenter> implements VideoListContract.View {
    /**
     * Request code passed to the picker in inputFileClick and matched in onActivityResult, so only
     * that picker's result is handled.
     */
    public static final int REQUEST_OPEN_FILE = 122;
    public static int RESULET_FROM_EDIT = 102;
    @BindView(R.id.path_indicator)
    PathIndicatorView pathIndicatorView;
    @BindView(R.id.rl_video_list)
    RecyclerView rlVideoList;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.loading_layout)
    View loadingLayout;
    @BindView(R.id.tv_home_title)
    TextView tvHomeTitle;
    private static final String TAG = "VideoListFragment";
    private List<VideoFile> localList;
    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * fragment; worker threads post their list changes and toasts through it.
     */
    private MyHandler myHandler = new MyHandler();
    private VideoListAdapter videoListAdapter;
    private List<File> inputList;
    private List<File> baseList;
    private LinearLayoutManager videoListManager;
    private AnimationDrawable imageFrame;
    private ImageView imggif;
    /**
     * Holds the latest probe thread from addItem; if it was not started because the scan was still
     * running, MyHandler starts it after the list is shown.
     */
    private Thread thread;
    /**
     * Shared by every instance and used by addToList on the scan thread, which points it at a new
     * file on each call.
     */
    private static MediaMetadataRetriever mmr = new MediaMetadataRetriever();
    private static long time = 0;
    /**
     * Set once updateList has shown the scan result; addItem starts its thread at once only when
     * this is true.
     */
    private boolean isFinishLoading = false;
    /**
     * The name addToList added last; each load starts it afresh.
     */
    private String lastFileName = "";

    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VideoListPresenter();
    }

    @OnClick(R.id.iv_setting)
    public void enterSetting() {
        SettingsNavigator.openSettings();
    }

    @OnClick(R.id.tv_input_file)
    public void inputFileClick() {
        AnalyticsTracker.trackEvent("importVideo");
        Intent inputIntent = new Intent(Intent.ACTION_GET_CONTENT);
        inputIntent.setType("*/*");
        inputIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(inputIntent, REQUEST_OPEN_FILE);
        AppLogger.log("requestForVideoFile");
    }

    @Receive("EVENT_UI_VIDEO_NUM_UPDATE")
    public void onVideoNumUpdate(int num) {
        // For example num 3 gives the title 视频(3).
        tvHomeTitle.setText(String.format("视频(%d)", num));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives a result other than RESULT_OK and is ignored, as is any other
        // request code.
        if (requestCode == REQUEST_OPEN_FILE && resultCode == Activity.RESULT_OK) {
            AppLogger.log("onGetVideoFileResultOK");
            Uri uri = data.getData();
            // The content Uri is turned into a file path; when no path can be resolved, nothing is
            // added.
            String path = UriPathResolver.getPath(RecorderApplication.getAppContext(), uri);
            if (path != null) {
                File f = new File(path);
                boolean inOriginalDir = false;
                try {
                    // The parent path gets a trailing separator before the comparison, so it only
                    // matches when getOriginalDir returns its path ending in the separator; a file
                    // with no parent throws here and counts as outside the directory.
                    String fatherDir = f.getParentFile().getAbsolutePath() + File.separator;
                    if (fatherDir.equals(AppSettings.getOriginalDir())) {
                        inOriginalDir = true;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    inOriginalDir = false;
                }
                try {
                    // A file outside the original directory is recorded as an import by addItem;
                    // the empty url, false update flag, unused index and false record flag mark a
                    // plain import.
                    addItem(path, "", inOriginalDir, false, 0, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the main thread from MyHandler after the scan, and builds a new adapter over
     * localList each time.
     */
    private void updateList() {
        resortFile();
        loadingLayout.setVisibility(View.GONE);
        // Stops the loading animation started in initEventAndData.
        if (imageFrame != null) imageFrame.stop();
        if (getVideoList().size() > 0) {
            rlVideoList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            videoListAdapter = new VideoListAdapter(getContext(), getVideoList(), rlVideoList);
            rlVideoList.setAdapter(videoListAdapter);
        } else {
            rlVideoList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        isFinishLoading = true;
    }

    private void resortFile() {
        // Sorts newest first: when o1 is earlier than o2 it returns 1, so o1 goes after o2, and
        // for example 10:00 and 11:00 come out as 11:00, 10:00. Each comparison parses both
        // createTime strings back into dates, and equal times give 0, so Collections.sort keeps
        // their scan order.
        Collections.sort(localList, new Comparator<VideoFile>() {
            @Override
            public int compare(VideoFile o1, VideoFile o2) {
                if (TimeFormatUtil.toDate(o1.createTime).before(TimeFormatUtil.toDate(o2.createTime))) {
                    return 1;
                } else if (TimeFormatUtil.toDate(o2.createTime).before(TimeFormatUtil.toDate(o1.createTime))) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Runs on the scan thread and builds one VideoFile from the file's metadata; any failure in
     * reading or parsing skips just this file.
     */
    private void addToList(File file, List<VideoFile> list) {
        try {
            mmr.setDataSource(file.getAbsolutePath());
            String fileName = file.getName();
            Log.i(TAG, "fileName" + fileName);
            String filePath = file.getAbsolutePath();
            String path = file.getAbsolutePath();
            // The url is looked up by the bare file name, so files with the same name share it.
            String url = PrefStore.getString(fileName, "");
            long currentTimeMillis = file.lastModified();
            // Each scan overwrites the stored creation time with the file's last-modified time and
            // reads it straight back; addItem reuses this stored value for the same name.
            PrefStore.putLong("createTime" + fileName, currentTimeMillis);
            String createTime = TimeFormatUtil.formatTime(PrefStore.getLong("createTime" + fileName, currentTimeMillis));
            // The size column shows the file's length in readable units, for example "2.50 MB".
            String videoSize = Formatter.formatFileSize(RecorderApplication.getAppContext(), file.length());
            // Duration is in milliseconds; when the key is absent extractMetadata gives null,
            // Long.parseLong throws, and the catch below drops the file.
            long videoLength = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Portrait means width smaller than height, for example 720 by 1280; a square video
            // counts as landscape.
            boolean isPortraitVideo = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)) <
                    Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            if (!lastFileName.equals(fileName)) {
                list.add(new VideoFile(filePath, fileName, createTime, videoSize, videoLength, null, isPortraitVideo, url));
                lastFileName = fileName;
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before the list exists, a call starts initVideoList, which lists the given path (an imported
     * one is remembered first). Otherwise the file is read on a worker thread and the row is
     * applied on the main thread.
     */
    public void addItem(final String path, final String url, final boolean inOriginalDir, final boolean isUpdate,
                        final int index, final boolean isAddByRecord) {
        if (videoListAdapter == null) {
            // Only a file from outside the original directory, and only when it is a new item,
            // joins the saved import list, so the scan started next picks it up.
            if (!inOriginalDir && !isUpdate) {
                inputList.add(new File(path));
                saveInputVideo();
            }
            initVideoList();
        } else {
            // Opening the file and reading its metadata can block, so this work runs on its own
            // thread.
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        File path_f = new File(path);
                        // the extractor gets the video
                        MediaExtractor extractor = new MediaExtractor();
                        try {
                            // A file the extractor cannot open is reported with a toast on the
                            // main thread, and nothing is added.
                            extractor.setDataSource(path);
                        } catch (Exception e1) {
                            myHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getContext(), "获取视频信息失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                            extractor.release();
                            return;
                        }
                        // the index of the video track is kept here
                        int videoTrackIndex = -1;
                        // check if there is one sound track

                        for (int i = 0; i < extractor.getTrackCount(); i++) {
                            MediaFormat format = extractor.getTrackFormat(i);
                            // Declared inside the loop, so it only tells whether the current track
                            // is audio.
                            int audioTrackIndex = -1;
                            String mime = format.getString(MediaFormat.KEY_MIME);
                            if (!AppSettings.isAddAudio()) {

                                if (mime.startsWith("video/")) {
                                    videoTrackIndex = i;
                                }
                                if (videoTrackIndex < 0 && i == extractor.getTrackCount() - 1) {
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getActivity().getApplicationContext(),
                                                    "生成视频格式错误！", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    extractor.release();
                                    return;
                                }
                            } else {
                                if (mime.startsWith("video/")) {
                                    videoTrackIndex = i;
                                } else if (mime.startsWith("audio/")) {
                                    audioTrackIndex = i;
                                }
                                if (audioTrackIndex < 0 && videoTrackIndex < 0) {
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getActivity().getApplicationContext(),
                                                    "生成视频格式错误！", Toast.LENGTH_LONG).show();
                                        }
                                    });

                                    extractor.release();
                                    return;
                                }
                            }

                        }
                        extractor.release();
                        // The import is saved only after the track check passed, so a rejected
                        // file never enters the saved list.
                        if (!inOriginalDir && !isUpdate) {
                            inputList.add(path_f);
                            saveInputVideo();
                        }

                        Log.i(TAG, "path" + path_f);
                        // This thread uses its own retriever, not the static one the scan uses,
                        // and releases it once the values are read.
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        mmr.setDataSource(path_f.getAbsolutePath());

                        String fileName = path_f.getName();
                        String filePath = path_f.getAbsolutePath();

                        long currentTimeMillis = System.currentTimeMillis();
                        String createTime = "";
                        // A nonzero stored time for this name is kept; otherwise the current time
                        // is shown and stored. For example, a new recording shows now, while a
                        // file with the same name as a scanned one shows the time the scan stored.
                        if (PrefStore.getLong("createTime" + fileName, 0) != 0) {
                            createTime = TimeFormatUtil.formatTime(PrefStore.getLong("createTime" + fileName, 0));
                        } else {
                            createTime = TimeFormatUtil.formatTime(currentTimeMillis);
                            PrefStore.putLong("createTime" + fileName, currentTimeMillis);
                        }
                        final String finalVideoSize = Formatter.formatFileSize(RecorderApplication.getAppContext(), path_f.length());
                        long videoLength = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        boolean isPortraitVideo = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)) <
                                Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        mmr.release();

                        final String finalTime = createTime;
                        final boolean finalPortraitVideo = isPortraitVideo;
                        // Row changes run on the main thread after 200 ms. An update replaces the
                        // row at index; an add is skipped with a toast when the adapter already
                        // has an equal item. The list then scrolls to the top.
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isUpdate) {
                                    videoListAdapter.updateItem(index, new VideoFile(filePath, fileName,
                                            finalTime, finalVideoSize, videoLength, null, finalPortraitVideo, url));
                                } else {
                                    VideoFile tempItem = new VideoFile(filePath, fileName,
                                            finalTime, finalVideoSize, videoLength, null, finalPortraitVideo, url);
                                    if (!videoListAdapter.isExistItem(tempItem)) {
                                        videoListAdapter.addItem(tempItem);
                                    } else {
                                        Toast.makeText(getContext(), "该视频已存在列表中", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                rlVideoList.scrollToPosition(0);
                                if (isAddByRecord) {
                                    Toast.makeText(getActivity().getApplicationContext(), "视频录制成功，请到我的视频查看", Toast.LENGTH_LONG).show();
                                }
                            }
                        }, 200);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // While the scan is still running, the thread stays unstarted in the field and
            // MyHandler starts it after updateList; otherwise the calling thread waits 200 ms and
            // starts it.
            if (isFinishLoading && !thread.isAlive()) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                thread.start();
            }
        }

    }

    /**
     * Writes the list as inputVideoSize plus one key per index, so two imports give inputVideo0
     * and inputVideo1. Keys past a smaller new size stay in place, but getSpInputVideo reads only
     * up to inputVideoSize.
     */
    private void saveInputVideo() {
        PrefStore.putInt("inputVideoSize", inputList.size());
        for (int i = 0; i < inputList.size(); i++) {
            PrefStore.putString("inputVideo" + i, inputList.get(i).getPath());
        }
    }

    /**
     * A renamed video keeps its place in the saved import list and its upload url (kept under its
     * file name).
     */
    public void onVideoRenamed(File oldFile, File newFile) {
        // indexOf uses File.equals, which compares paths, so oldFile must carry the same path form
        // that was saved.
        int i = inputList.indexOf(oldFile);
        if (i >= 0) {
            inputList.set(i, newFile);
            saveInputVideo();
        }
        // The url moves to the new name, and the old name's entry is blanked rather than removed.
        PrefStore.putString(newFile.getName(), PrefStore.getString(oldFile.getName(), ""));
        PrefStore.putString(oldFile.getName(), "");
    }

    /**
     * Rebuilds the import list from PrefStore and drops paths whose files no longer exist; with no
     * saved size the list is empty.
     */
    private List<File> getSpInputVideo() {
        List<File> list = new ArrayList<File>();
        int size = PrefStore.getInt("inputVideoSize", 0);
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                String path = PrefStore.getString("inputVideo" + i, "");
                if (new File(path).exists()) {
                    list.add(new File(path));
                }
            }
        }
        return list;
    }

    /**
     * Runs on the main thread because the null-directory branch changes views directly;
     * lastFileName and both lists are reset before each scan.
     */
    public void initVideoList() {
        time = System.currentTimeMillis();
        lastFileName = "";
        localList = new ArrayList<>();
        baseList = new ArrayList<>();
        inputList = getSpInputVideo();
        final String path = AppSettings.getOriginalDir();
        if (path == null) {
            rlVideoList.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    File home = new File(path);
                    // A missing or unreadable directory makes listFiles return null and the loop
                    // throw; the catch below still lets message 1 be sent, so the loading view is
                    // dismissed.
                    File[] file = home.listFiles();
                    for (File f : file) {
                        baseList.add(f);
                    }
                    for (File f : inputList) {
                        baseList.add(f);
                    }
                    // toArray into a 200-slot array puts the files first and null after them. For
                    // example, 3 files give entries 0 to 2 and null from 3 on, which the f != null
                    // test skips. With more than 200 files, a right-sized array is returned.
                    File[] mfiles = baseList.toArray(new File[200]);
                    if (mfiles.length > 0) {
                        for (int i = 0; i < mfiles.length; i++) {
                            File f = mfiles[i];
                            if (f != null && checkIsVideoFile(f.getName())) {
                                boolean isSame = false;
                                // A name seen at an earlier index is skipped, so the directory
                                // copy wins over an import with the same name, and only the first
                                // import of a repeated name is listed.
                                for (int j = 0; j < i; j++) {
                                    File fd = mfiles[j];
                                    if (f.getName().equals(fd.getName())) {
                                        isSame = true;
                                    }
                                }
                                if (!isSame) {
                                    addToList(f, localList);
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Message 1 tells MyHandler to show the result on the main thread.
                myHandler.sendEmptyMessage(1);

            }
        }).start();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    private List<VideoFile> getVideoList() {
        return localList;
    }


    /**
     * Handles only message 1: it shows the scan result, then starts a probe thread from addItem
     * that was waiting for the scan.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        updateList();
                        if (thread != null) {
                            if (!thread.isAlive()) {
                                thread.start();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Makes a frame thumbnail of the given kind and center-crops it to width by height;
     * OPTIONS_RECYCLE_INPUT recycles the first bitmap once the crop is made.
     */
    private Bitmap getVideoBitmap(String path, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Compares the last three characters, case sensitive. A name shorter than three characters
     * is compared whole, so it is no video.
     */
    private boolean checkIsVideoFile(String fileName) {
        boolean isVideoFile = true;
        // For example clip.mp4 gives mp4 and passes, while clip.MP4 or clip.mov does not.
        String suffixName = fileName.substring(Math.max(0, fileName.length() - 3));
        if (!suffixName.equals("mp4"))
            isVideoFile = false;

        return isVideoFile;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initEventAndData() {
        // Sets a vertical linear layout; setHasFixedSize tells the RecyclerView that its own size
        // does not change when items change.
        videoListManager = new LinearLayoutManager(getContext());
        videoListManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlVideoList.setLayoutManager(videoListManager);
        rlVideoList.setHasFixedSize(true);
        // The path indicator shows the original directory that the scan reads.
        pathIndicatorView.setPath(AppSettings.getOriginalDir(), 2);
        imggif = loadingLayout.findViewById(R.id.gif_view);
        // The loading view's background frame animation runs until updateList stops it.
        imageFrame = (AnimationDrawable) imggif.getBackground();
        if (imageFrame != null) {
            imageFrame.start();
        }
        initVideoList();
    }
}
