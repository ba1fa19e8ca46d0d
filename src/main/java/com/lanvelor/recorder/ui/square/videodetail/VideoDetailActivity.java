/*
 * Shows one video: it plays the video with a choice of definitions, lists recommended videos in a
 * grid and reports viewing statistics through the presenter. When the page is opened with
 * IS_FROM_INNER_JUMP set, the Intent already carries the URLs, so playback, the definition menu
 * and the recommendation request all start in initEventAndData, and the detail response only fills
 * in the uploader and title text. Otherwise only the detail request is sent, and
 * setFullVideoDetailUI takes the URLs from the response and then starts everything. Later reports
 * reuse record_id, which the enter-page response sets.
 */
package com.lanvelor.recorder.ui.square.videodetail;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.base.BaseActivity;
import com.lanvelor.recorder.model.bean.BaseBean;
import com.lanvelor.recorder.model.bean.CountEnterRoomBean;
import com.lanvelor.recorder.model.bean.VideoDetailBean;
import com.lanvelor.recorder.model.bean.VideosBean;
import com.lanvelor.recorder.ui.home.HomeFragment;
import com.lanvelor.recorder.ui.setting.ShareFragment;
import com.lanvelor.recorder.ui.square.item.GamePageAdapter;
import com.webvideoview.UniversalMediaController;
import com.webvideoview.UniversalMediaOnLineController;
import com.webvideoview.UniversalVideoView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tutu.AnalyticsTracker;
import tutu.AppConstants;
import tutu.DimenUtil;
import tutu.NetworkUtil;
import tutu.SettingsNavigator;
import tutu.VideoUrlSelector;

/**
 * description：详情
 */
@Route(path = AppConstants.videoDetailPath)
public class VideoDetailActivity extends BaseActivity<VideoDetailPresenter> implements VideoDetailContract.View {

    private final static String TAG = "VideoDetailActivity";

    public static final int DEFAULT_SD = 1;
    public static final int DEFAULT_HD = 2;
    public static final int DEFAULT_ORIGINAL = 3;

    @BindView(R.id.video_view)
    UniversalVideoView videoView;
    @BindView(R.id.media_controller)
    UniversalMediaController mediaController;
    @BindView(R.id.video_layout)
    FrameLayout videoLayout;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.recom_list)
    RecyclerView recomList;
    @BindView(R.id.video_view_container)
    FrameLayout videoViewContainer;
    @BindView(R.id.video_detail_layout)
    LinearLayout videoDetailLayout;

    @BindView(R.id.tv_detail_video_title)
    TextView tvTitle;
    @BindView(R.id.tv_detail_upload_date)
    TextView tvUploadDate;
    @BindView(R.id.tv_detail_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_detail_desc)
    TextView tvVideoDesc;
    @BindView(R.id.tv_detail_play_total)
    TextView tvPlayTotal;
    @BindView(R.id.img_detail_share)
    ImageView imgShare;
    @BindView(R.id.img_detail_user_icon)
    ImageView imgUserIcon;

    /**
     * Found in initErrorLayout. emptyShow, errorShow and normalShow switch these layouts and the
     * recommendation list so that only one of them is visible.
     */
    private LinearLayout emptyLayout, errorLayout;
    private RelativeLayout loadingLayout;
    private ImageView loadingView;
    private AnimationDrawable loadingAnimation;
    private PopupWindow mSharePopupWindow;
    private View mShareView;

    /**
     * 埋点的录制id
     */
    private int record_id = 0;
    /**
     * 第一次进入
     */
    private boolean isFirstIn = true;
    /**
     * 是否是全屏
     */
    private boolean isFull = false;
    private final int RECOMMEND_VIDEO_COUNT = 8;
    /**
     * 从内部跳转
     */
    @Autowired(name = "IS_FROM_INNER_JUMP")
    boolean fromInnerJump;

    /**
     * 切换清晰度时记录的播放位置
     */
    private int changeDefinitionRecordPosition = 0;
    /**
     * Set by changeDefinition and cleared by the next onStart, which seeks to
     * changeDefinitionRecordPosition before clearing it.
     */
    private boolean isChangeDefinition = false;

    /**
     * Read from the saved-state bundle in initEventAndData. initVideo seeks to it only when it is
     * positive.
     */
    private int mSeekPosition;
    /**
     * 恢复时的清晰度地址
     */
    private String restoredVideoUrl;

    /**
     * 恢复时的坐标位置
     */
    public int resumeVideoPosition = -1;
    /**
     * Bundle keys for the resume position and the current definition URL, used by
     * onSaveInstanceState, onRestoreInstanceState and initEventAndData.
     */
    private final String RESUME_VIDEO_POSITION = "RESUME_VIDEO_POSITION";
    private final String RESUME_VIDEO_URL = "RESUME_VIDEO_URL";
    @Autowired
    String videoId;
    @Autowired
    String videoUrl;
    @Autowired
    String videoName;
    @Autowired
    int videoPlayTotal;
    @Autowired
    String playUrl;
    @Autowired
    String videoSdUrl;
    @Autowired
    String videoHdUrl;
    @Autowired
    String videoFhdUrl;

    /**
     * 视频默认的类型
     */
    private final int APP_DEFAULT_TYPE = 1;
    /**
     * Stamped when this instance is created. All duration reports measure from here.
     */
    private long enterTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCurrentSec and the first-start loading report both measure from this timestamp.
        enterTime = System.currentTimeMillis();
    }

    @OnClick(R.id.img_detail_share)
    public void onShareClick() {
        // Same tracking event and share dialog as the controller's share callback. The shared link
        // is playUrl, not the video URL.
        Map<String, String> mapTrack = new HashMap<>();
        mapTrack.put("id", videoId);
        mapTrack.put("url", playUrl);
        AnalyticsTracker.trackEvent("square_video_detail_share", mapTrack);
        //分享
        ShareFragment.showInstance(getSupportFragmentManager(), playUrl, "你的好友", "", false);
    }


    @Override
    protected void onStop() {
        //回收上报时长
        recordPlayDuration(record_id, getCurrentSec());
        super.onStop();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VideoDetailPresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A video paused by the user keeps the position recorded at an earlier pause.
        if (videoView.isPlaying()) {
            resumeVideoPosition = videoView.getCurrentPosition();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Seeks and restarts playback from the last position captured while playing.
        if (resumeVideoPosition != -1) {
            videoView.seekTo(resumeVideoPosition);
            videoView.start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // videoUrl follows the definition last chosen in changeDefinition, so the saved URL
        // restores that definition.
        outState.putInt(RESUME_VIDEO_POSITION, resumeVideoPosition);
        outState.putString(RESUME_VIDEO_URL, videoUrl);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is missing. Both fields are also read from the same bundle
        // in initEventAndData.
        resumeVideoPosition = savedInstanceState.getInt(RESUME_VIDEO_POSITION);
        videoUrl = savedInstanceState.getString(RESUME_VIDEO_URL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the controller and stops the loading animation so neither keeps running after
        // the activity is gone.
        if (mediaController != null) {
            mediaController.release();
        }
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        loadingAnimation = null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Must run first, because every branch below reads the injected fields.
        ARouter.getInstance().inject(this);
        // onRestoreInstanceState comes only after playback has started, so the saved definition
        // and position are taken here.
        if (savedInstanceState != null) {
            // restoredVideoUrl later overrides the server's choice of URL in setFullVideoDetailUI.
            restoredVideoUrl = savedInstanceState.getString(RESUME_VIDEO_URL);
            videoUrl = restoredVideoUrl;
            mSeekPosition = savedInstanceState.getInt(RESUME_VIDEO_POSITION);
        }
        // With an inner jump every URL is already known, so playback starts without waiting for
        // the detail response.
        if (fromInnerJump) {
            if (TextUtils.isEmpty(playUrl)) {
                //容错处理
                playUrl = AppConstants.DEFAULT_PLAY_URL;
            }
            tvPlayTotal.setText(String.valueOf(videoPlayTotal));

            // Registers the definitions and marks the current one before playback begins, so
            // onStart's refreshDefinitions has entries to show.
            initDefinition(videoUrl);
            initErrorLayout();
            // Must follow initErrorLayout, which assigns the loadingView read here.
            initLoadingAnimation();
            // videoId must be a decimal integer string, because parseInt throws otherwise.
            requestRecomList(Integer.parseInt(videoId));
            requestVideoDetail(videoId);
            initVideo(videoUrl, videoName, videoId);
        } else {
            initErrorLayout();
            initLoadingAnimation();
            // Only the detail request is sent here. The recommendation list and playback start in
            // setFullVideoDetailUI once the detail arrives.
            requestVideoDetail(videoId);
        }
    }

    private void initErrorLayout() {
        loadingLayout = findViewById(R.id.detail_loading_layout);
        errorLayout = findViewById(R.id.detail_error_layout);
        emptyLayout = findViewById(R.id.detail_empty_layout);

        // Shown from the start, until a recommendation result or an error calls one of the show
        // methods.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView = loadingLayout.findViewById(R.id.gif_view);
        Button reloadBtn = errorLayout.findViewById(R.id.network_error_reload);

        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button re-requests only the recommendation list, not the video
                // detail. Nothing happens while the device is offline.
                if (NetworkUtil.isNetworkAvailable(VideoDetailActivity.this)) {
                    requestRecomList(Integer.parseInt(videoId));
                }
            }
        });

        // When the device is offline at start-up, the error layout replaces the loading view at
        // once.
        if (!NetworkUtil.isNetworkAvailable(VideoDetailActivity.this)) {
            errorShow();
        }
    }

    private void initLoadingAnimation() {
        // Assumes the view's background is an AnimationDrawable, since the cast throws for any
        // other drawable. A missing background leaves the animation null, and every later use
        // checks for that.
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        if (loadingAnimation != null)
            loadingAnimation.start();
    }


    private void initVideo(String videoUrl, String videoName, String video_id) {
        //初始化播放器
        countEnterVideoPage(Integer.valueOf(video_id), APP_DEFAULT_TYPE);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoUrl);
        // Skipped when mSeekPosition is 0, either on a fresh start or when no position was saved.
        if (mSeekPosition > 0) {
            videoView.seekTo(mSeekPosition);
        }
        videoView.start();
        videoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            @Override
            public void onScaleChange(boolean isFullscreen) {
                isFull = isFullscreen;
                if (isFullscreen) {
                    ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoLayout.setLayoutParams(layoutParams);
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = DimenUtil.dpToPx(VideoDetailActivity.this, 210.0F);
                    videoLayout.setLayoutParams(layoutParams);
                    bottomLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPause(MediaPlayer mediaPlayer) {
            }

            @Override
            public void onStart(MediaPlayer mediaPlayer) {
                // Reported on every start, including restarts after a definition switch or
                // onRestart.
                countPlayVideo(record_id);

                if (isFirstIn) {
                    // The cast applies to the millisecond difference and integer division
                    // truncates, so a first start 2,500 ms after creation reports 2 seconds.
                    int duration = (int) (System.currentTimeMillis() - enterTime) / 1000;
                    recordLoadingDuration(record_id, duration);
                    isFirstIn = false;
                }
                if (mediaController != null && mediaController instanceof UniversalMediaOnLineController) {
                    ((UniversalMediaOnLineController) mediaController).refreshDefinitions();
                }

                // Resumes the new definition at the position captured in changeDefinition.
                if (isChangeDefinition) {
                    videoView.seekTo(changeDefinitionRecordPosition);
                    isChangeDefinition = false;
                }

            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {
            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {
            }

            @Override
            public void onCompleted() {
                // Reports a full viewing, under the same record_id as the other play reports.
                countPlayWholeVideo(record_id);
            }
        });
        mediaController.setTitle(videoName);
    }

    private void initList(List<VideosBean.DataEntity> list) {
        // Two-column grid. The adapter is rebuilt on each successful recommendation result.
        GridLayoutManager layoutManager = new GridLayoutManager(VideoDetailActivity.this, 2);
        GamePageAdapter gamePageAdapter = new GamePageAdapter(this, list);
        recomList.setLayoutManager(layoutManager);
        recomList.setAdapter(gamePageAdapter);
    }

    private boolean isSwitchToSd() {
        // True only when the SD URL is non-empty and is the one playing. If two definitions share
        // a URL, statForSwitchDefi checks SD first, then HD, then FHD.
        return !TextUtils.isEmpty(videoSdUrl) && videoSdUrl.equals(videoUrl);
    }

    private boolean isSwitchToHd() {
        return !TextUtils.isEmpty(videoHdUrl) && videoHdUrl.equals(videoUrl);
    }

    private boolean isSwitchToFhd() {
        return !TextUtils.isEmpty(videoFhdUrl) && videoFhdUrl.equals(videoUrl);
    }

    private void statForSwitchDefi() {
        Map<String, String> mapTrack = new HashMap<>();
        // Stays as the unknown label when videoUrl matches none of the three definition URLs.
        String clearName = "未知";
        if (isSwitchToSd()) clearName = "标清";
        else if (isSwitchToHd()) clearName = "高清";
        else if (isSwitchToFhd()) clearName = "原画";

        mapTrack.put("definition", clearName);
        mapTrack.put("id", videoId);
        AnalyticsTracker.trackEvent("square_video_detail_definition", mapTrack);

    }

    private void initDefinition(String strCurrentPlayUrl) {

        // The instanceof check also excludes null. Only definitions with a non-empty URL are
        // offered, in the order SD, HD, original.
        if (mediaController != null && mediaController instanceof UniversalMediaOnLineController) {
            if (!TextUtils.isEmpty(videoSdUrl)) {
                ((UniversalMediaOnLineController) mediaController)
                        .addDefinition(new UniversalMediaOnLineController.
                                DefinitionItem("标清", videoSdUrl));
            }
            if (!TextUtils.isEmpty(videoHdUrl)) {
                ((UniversalMediaOnLineController) mediaController)
                        .addDefinition(new UniversalMediaOnLineController.
                                DefinitionItem("高清", videoHdUrl));
            }
            if (!TextUtils.isEmpty(videoFhdUrl)) {
                ((UniversalMediaOnLineController) mediaController)
                        .addDefinition(new UniversalMediaOnLineController.
                                DefinitionItem("原画", videoFhdUrl));
            }
            ((UniversalMediaOnLineController) mediaController)
                    .setCurrentDefinition(strCurrentPlayUrl);
            ((UniversalMediaOnLineController) mediaController)
                    .setMoreControlFunctionListener(new UniversalMediaOnLineController.MoreControlListener() {
                        //change defi
                        @Override
                        public void changeDefinition(String strPlayUrl) {
                            if (null != videoView) {
                                // A position equal to the duration means playback had finished, so
                                // the new definition starts from 0 instead of at the very end.
                                changeDefinitionRecordPosition = videoView.getCurrentPosition();
                                if (changeDefinitionRecordPosition == videoView.getDuration()) {
                                    changeDefinitionRecordPosition = 0;
                                }
                                // The old source is stopped before the new path is set, and the
                                // flag lets onStart seek once the new source plays. Updating
                                // videoUrl keeps saved state and statistics on the chosen
                                // definition.
                                videoView.stopPlayback();
                                isChangeDefinition = true;
                                videoView.setVideoPath(strPlayUrl);
                                videoUrl = strPlayUrl;

                                statForSwitchDefi();
                            }
                        }

                        @Override
                        public void changeScreen(boolean isFullscreen) {
                            if (null != videoView) {
                                // Fullscreen removes the container's bottom margin. Otherwise the
                                // margin is the controller bar height from resources, and
                                // requestLayout applies the change.
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) (videoViewContainer
                                        .getLayoutParams());
                                if (isFullscreen) {
                                    AnalyticsTracker.trackEvent("square_video_detail_fullscreen");

                                    layoutParams.bottomMargin = 0;
                                } else {
                                    layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.media_controller_bar_height);
                                }
                                videoViewContainer.requestLayout();
                            }
                        }

                        @Override
                        public void share(String strPlayUrl) {
                            // The strPlayUrl argument is not used here; the share dialog receives
                            // playUrl.
                            Map<String, String> mapTrack = new HashMap<>();
                            mapTrack.put("id", videoId);
                            mapTrack.put("url", playUrl);
                            AnalyticsTracker.trackEvent("square_video_detail_share", mapTrack);
                            //分享
                            ShareFragment.showInstance(getSupportFragmentManager(), playUrl, "你的好友", "", false);
                        }
                    });
        }
    }

    /**
     * 请求推荐列表
     *
     * @param video_id
     */
    private void requestRecomList(int video_id) {
        mPresenter.loadRecomList(video_id);
    }

    private void requestVideoDetail(String videoId) {
        mPresenter.loadVideoDetail(videoId);
    }

    private void emptyShow() {
        // Hides the list, the loading view, its animation and the error layout, leaving only the
        // empty layout.
        recomList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null) loadingAnimation.stop();
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void errorShow() {
        // Leaves only the error layout visible, including when the failed request was the video
        // detail.
        recomList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null) loadingAnimation.stop();
        errorLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void normalShow() {
        // Shows the recommendation list and hides the other three layouts.
        recomList.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null) loadingAnimation.stop();
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    //======================================统计信息上报==================================================//

    /**
     * 用户进入视频页上报
     */
    private void countEnterVideoPage(int video_id, int type) {
        mPresenter.recordEnterRoom(video_id, type);
    }

    /**
     * 用户实际播放上报
     */
    private void countPlayVideo(int record_id) {
        mPresenter.recordPlayVideo(record_id);
    }

    /**
     * 统计播放完成状况
     */
    private void countPlayWholeVideo(int record_id) {
        mPresenter.recordPlayWholeVideo(record_id);
    }

    /**
     * 页面停留时长上报
     */
    private void recordPlayDuration(int recordId, int sec) {
        mPresenter.recordPlayDuration(recordId, sec);
    }

    /**
     * 加载时长上报
     *
     * @param record_id
     */
    private void recordLoadingDuration(int record_id, int sec) {
        mPresenter.recordLoadDuration(record_id, sec);
    }

    public int getCurrentSec() {

        // Whole seconds since creation, truncated: 61,900 ms gives 61.
        return (int) ((System.currentTimeMillis() - enterTime) / 1000);
    }


    @Override
    public void getVideoSuccess(BaseBean bean) {
        // Handles the recommendation list response. Any code other than 1 shows the error layout,
        // and an empty list shows the empty layout.
        VideosBean res = (VideosBean) bean;
        int code = res.getCode();
        if (code != 1) {
            errorShow();
            return;
        }
        if (res.getData().size() == 0) {
            emptyShow();
            return;
        }
        normalShow();
        //创建数据
        initList(res.getData());
    }

    @Override
    public void getVideoFail(String msg) {
        // Shows the server message, then the error layout with its reload button.
        Toast.makeText(this, "msg:" + msg, Toast.LENGTH_SHORT).show();
        errorShow();
    }

    @Override
    public void recordEnterRoomSuccess(BaseBean data) {
        CountEnterRoomBean countEnterRoomBean = (CountEnterRoomBean) data;
        int code = countEnterRoomBean.getCode();
        String msg = countEnterRoomBean.getMsg();
        // Only code 1 updates record_id. Other codes are logged and leave record_id as it was.
        if (code == 1) {
            record_id = countEnterRoomBean.getData().getRecord_id();
            Log.e(TAG, "countEnterVideoPage onSucceed: record_id" + record_id);
        } else {
            Log.e(TAG, "countEnterVideoPage onSucceed msg: " + msg);
        }
    }

    @Override
    public void recordEnterRoomFail(String msg) {
        Log.e(TAG, "countEnterVideoPage onFailed msg: " + msg);
    }

    @Override
    public void recordPlayVideoSuccess(BaseBean data) {
        // The statistics callbacks below only log, so a failed report is never retried.
        Log.e(TAG, "recordPlayVideoSuccess success ");
    }

    @Override
    public void recordPlayVideoFail(String msg) {
        Log.e(TAG, "recordPlayVideoFail msg " + msg);
    }

    @Override
    public void recordLoadingDurationSuccess(BaseBean data) {
        Log.e(TAG, "recordLoadingDurationSuccess success ");
    }

    @Override
    public void recordLoadingDurationFail(String msg) {
        Log.e(TAG, "recordLoadingDurationFail msg " + msg);
    }

    @Override
    public void recordPlayDurationSuccess(BaseBean data) {
        Log.e(TAG, "recordPlayDurationSuccess ");

    }

    @Override
    public void recordPlayDurationFail(String msg) {
        Log.e(TAG, "recordPlayDurationFail msg " + msg);
    }

    @Override
    public void recordPlayWholeVideoSuccess(BaseBean data) {
        Log.e(TAG, "recordPlayWholeVideoSuccess ");
    }

    @Override
    public void recordPlayWholeVideoFail(String msg) {
        Log.e(TAG, "recordPlayWholeVideoFail ");
    }


    @Override
    public void getVideoDetailSuccess(BaseBean bean) {
        // A non-1 code shows the error layout. A null data object is ignored, and without an inner
        // jump playback then never starts.
        VideoDetailBean res = (VideoDetailBean) bean;
        int code = res.getCode();
        if (code != 1) {
            errorShow();
            return;
        }
        if (res.getData() != null) {
            if (fromInnerJump) {
                setVideoDetailUI(res.getData());
            } else {
                setFullVideoDetailUI(res.getData());
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getVideoDetailFail(String msg) {
        // With an inner jump the failure is ignored, because playback already runs from the Intent
        // data. Otherwise the page closes and the app switches to the square tab.
        if (!fromInnerJump) {
            toast("视频不存在");
            finish();
            SettingsNavigator.navigateTo(HomeFragment.TAB_SQUARE);
        }
    }

    /**
     * 单独跳转使用全功能播放
     */
    private void setFullVideoDetailUI(VideoDetailBean.DataBean dataBean) {
        // Replaces the injected values with server data. videoId stays as it came from the Intent.
        videoUrl = dataBean.getVideo_url();
        videoName = dataBean.getVideo_name();
        videoPlayTotal = dataBean.getPlay_total();
        playUrl = dataBean.getPlay_url();


        videoSdUrl = dataBean.getVideo_sd_url();
        videoHdUrl = dataBean.getVideo_hd_url();
        // The original-quality entry takes video_url, the same source as videoUrl above.
        videoFhdUrl = dataBean.getVideo_url();

        // The starting URL comes from VideoUrlSelector, using the server's ssl_definition and the
        // three URLs, unless a definition was kept across a recreation. initDefinition then marks
        // it as current.
        videoUrl = VideoUrlSelector.select(dataBean.getSsl_definition(), videoHdUrl, videoSdUrl, videoFhdUrl);
        // Only set when the activity was recreated with a saved URL.
        if (restoredVideoUrl != null) {
            videoUrl = restoredVideoUrl;
        }

        // Falls back to AppConstants.DEFAULT_PLAY_URL when the response has no play URL.
        if (TextUtils.isEmpty(playUrl)) {
            //容错处理
            playUrl = AppConstants.DEFAULT_PLAY_URL;
        }
        tvPlayTotal.setText(String.valueOf(videoPlayTotal));

        // Same order as the inner-jump path: definitions first, then the recommendation request,
        // then playback. setVideoDetailUI runs last.
        initDefinition(videoUrl);
        requestRecomList(Integer.parseInt(videoId));
        initVideo(videoUrl, videoName, videoId);
        //视频详情
        setVideoDetailUI(dataBean);

    }

    /**
     * video detail
     */
    public void setVideoDetailUI(VideoDetailBean.DataBean dataBean) {
        // The avatar is loaded only when a URL is present, circle-cropped by Glide.
        if (!TextUtils.isEmpty(dataBean.getUploader_headimgurl())) {
            //用户头像
            Glide.with(this).
                    load(Uri.parse(dataBean.getUploader_headimgurl())).
                    apply(RequestOptions.circleCropTransform()).
                    into(imgUserIcon);
        }
        //用户名称
        tvUserName.setText(dataBean.getUploader_nickname());
        //上传时间
        String updateTime = "";
        // Prefers update_time and falls back to create_time when it is empty.
        if (!TextUtils.isEmpty(dataBean.getUpdate_time())) {
            updateTime = dataBean.getUpdate_time();
        } else {
            updateTime = dataBean.getCreate_time();
        }
        //标题
        tvTitle.setText(dataBean.getVideo_name());
        // The raw string is shown first, so it stays on screen when parsing fails.
        tvUploadDate.setText(updateTime);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            // The parse expects the pattern yyyy-MM-dd HH:mm:ss. On success the label is replaced
            // by the date in yy.MM.dd form followed by the publish suffix.
            Date d = sdf.parse(updateTime);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yy.MM.dd");

            tvUploadDate.setText(String.format("%s 发布", sdf1.format(d)));

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
