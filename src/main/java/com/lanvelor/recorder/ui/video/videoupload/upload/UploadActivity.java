/*
 * Lets the user pick a cover, title, QQ number, game and tag for the video whose path, index and
 * duration arrive as intent extras. It then hands the upload to UploadService and follows it
 * through broadcasts. The presenter delivers cover frames, the cover upload result and the game
 * and tag lists through the View callbacks, and these fill coverUrl and the two name-to-id maps
 * that upload() and the select screen need. upload() checks the fields, builds a FileInfo and
 * starts the service; the receiver, filtered by gguid, then drives the button's progress, the
 * error reset and the final result. isUploading and the static UploadService flags are the state
 * shared by the upload button, the cancel button and the receiver.
 */
package com.lanvelor.recorder.ui.video.videoupload.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvelor.recorder.R;
import com.lanvelor.recorder.base.BaseActivity;
import com.lanvelor.recorder.model.bean.GameListBean;
import com.lanvelor.recorder.model.bean.ImageUploadBean;
import com.lanvelor.recorder.model.bean.TagListBean;
import com.lanvelor.recorder.model.bizservice.video.uploadfile.ChunkInfo;
import com.lanvelor.recorder.model.bizservice.video.uploadfile.FileInfo;
import com.lanvelor.recorder.model.bizservice.video.uploadfile.UploadService;
import com.lanvelor.recorder.ui.video.videoupload.UploadSelectActivity;
import com.lanvelor.recorder.widget.ProgressButton;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import tutu.AppSettings;
import tutu.ChunkRequestBody;

/**
 * 上传界面: cover (a frame of the video or a local picture, uploaded at once), title, QQ, game and
 * tag, then the chunked upload in UploadService with its progress on the button. On finish it
 * returns RESULT_OK with "filepath", "index" and the video's "url".
 */
public class UploadActivity extends BaseActivity<UploadPresenter> implements UploadContract.View {

    /**
     * Request codes for startActivityForResult; openSelect passes the same value as request code
     * and as the "selectType" extra.
     */
    public static final int SELECT_GAME = 1;
    private static final int SELECT_TAG = 2;
    private static final int OPEN_IMAGE = 3;
    /**
     * Result code that onActivityResult treats as a pick from the select screen, whichever of the
     * two select requests it answers.
     */
    public static final int RESULT_SELECTED = 1110;

    @BindView(R.id.btn_upload_back)
    ImageView btnUploadBack;
    @BindView(R.id.tv_upload_cancel)
    TextView tvUploadCancel;
    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.img_cover_small)
    ImageView imgCoverSmall;
    @BindView(R.id.img_cover_animation)
    ImageView imgCoverAnimation;
    @BindView(R.id.seek_bar_get_cover)
    SeekBar seekBarGetCover;
    @BindView(R.id.btn_upload_native_file)
    Button btnUploadCoverNative;
    @BindView(R.id.edit_video_title)
    EditText editVideoTitle;
    @BindView(R.id.rl_choose_category)
    RelativeLayout rlChooseCategory;
    @BindView(R.id.rl_choose_tip)
    RelativeLayout rlChooseTip;
    @BindView(R.id.tv_current_category)
    TextView tvCurrentCategory;
    @BindView(R.id.tv_current_tips)
    TextView tvCurrentTips;
    @BindView(R.id.btn_upload_video)
    ProgressButton btnUpload;
    @BindView(R.id.edit_input_qq_for_upload)
    EditText editInputQQ;

    private String filePath;
    /**
     * Not used here except to hand it back unchanged in the finish result.
     */
    private int index;
    /**
     * 名称 → id
     */
    private final HashMap<String, String> gameMap = new HashMap<>();
    /**
     * Same name-to-id form, holding the current game's tags only; it is cleared when the game
     * changes.
     */
    private final HashMap<String, String> tagMap = new HashMap<>();
    /**
     * The four game and tag fields are written only through setGame and setTag, so each stays in
     * step with its label.
     */
    private String gameName;
    private String gameId;
    private String tagName;
    private String tagId;
    /**
     * Empty means no uploaded cover for the picture now shown; upload() refuses to start until a
     * cover upload sets it.
     */
    private String coverUrl = "";
    /**
     * True while a list request is pending, so a tap on the chooser does not start a second load;
     * the presenter clears it through updateLoadingGameList and updateLoadingTagList.
     */
    private boolean isLoadingGameList;
    private boolean isLoadingTagList;
    /**
     * Set by the first upload; a later upload of this screen goes on under the same guid.
     */
    private String gguid;
    /**
     * True from a started upload until finish, error or cancel; it blocks repeated taps and gates
     * the progress updates.
     */
    private boolean isUploading;

    private final BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast whose gguid differs from this screen's is dropped before the action
            // is even checked.
            if (!TextUtils.equals(gguid, intent.getStringExtra("gguid"))) {
                // another upload's (e.g. a hidden contest upload)
                return;
            }
            if (UploadService.ACTION_UPDATE.equals(intent.getAction())) {
                ChunkInfo info = (ChunkInfo) intent.getSerializableExtra("chunkIntent");
                // After a cancel or error, late update broadcasts still arrive; skipping them
                // keeps the "点击重新上传" label in place.
                if (isUploading) {
                    // whole chunks plus the part of the current chunk, as a percent of the file
                    long percent = (info.getChunk() * 100L + info.getProgress() * 100 / ChunkRequestBody.CHUNK_SIZE)
                            / info.getChunks();
                    // Min caps the button at 100 whatever the sum gives; for example, chunk 1 of 4
                    // chunks with half a CHUNK_SIZE sent gives (100 + 50) / 4 = 37.
                    showProgress((int) Math.min(100, percent));
                }
            } else if (UploadService.ACTION_FINISH.equals(intent.getAction())) {
                toast("上传成功");
                Intent it = new Intent();
                it.putExtra("filepath", filePath);
                it.putExtra("index", index);
                it.putExtra("url", intent.getStringExtra("url"));
                // The result goes to the screen that opened this one; finish() then leads to
                // onDestroy, which unregisters this receiver.
                UploadActivity.this.setResult(RESULT_OK, it);
                finish();
            } else {
                // Any action other than update or finish is handled as the error action, showing
                // the service's "msg" and resetting the button while gguid is kept.
                toast(intent.getStringExtra("msg"));
                stopUploading();
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_upload;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new UploadPresenter();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent it = getIntent();
        filePath = it.getStringExtra("filepath");
        index = it.getIntExtra("index", 0);
        // The bar's range is the duration extra, and its position is passed as the frame position;
        // with no duration the max is 0 and only the first frame is offered.
        seekBarGetCover.setMax((int) it.getLongExtra("duration", 0));
        seekBarGetCover.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Asking only when the drag ends gives one frame request per drag, not one for
                // each step.
                mPresenter.getCoverImage(filePath, seekBar.getProgress());
            }
        });
        // 最近一次上传选择的游戏和标签
        setGame(AppSettings.getRecentUploadGameName(), AppSettings.getRecentUploadGameId());
        setTag(AppSettings.getRecentUploadGameTag(), AppSettings.getRecentUploadGameTagId());

        IntentFilter filter = new IntentFilter(UploadService.ACTION_UPDATE);
        filter.addAction(UploadService.ACTION_FINISH);
        filter.addAction(UploadService.ACTION_ERROR);
        // Registered before any upload can start, and paired with the unregister in onDestroy.
        UploadService.registerNotExported(this, uploadReceiver, filter);

        loadGameList();
        // Tags are fetched by game id, so without a remembered game the tag list waits until a
        // game is picked.
        if (!TextUtils.isEmpty(gameId)) {
            loadTagList();
        }
        mPresenter.getCoverImage(filePath, 0);
    }

    @Override
    protected void onDestroy() {
        // Only the receiver is removed here; the service's upload is not told to stop.
        unregisterReceiver(uploadReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OPEN_IMAGE && resultCode == RESULT_OK) {
            mPresenter.loadOpenImageAsCover(data);
        } else if (resultCode == RESULT_SELECTED) {
            String name = data.getStringExtra(UploadSelectActivity.INTENT_RESULT_NAME);
            String id = data.getStringExtra(UploadSelectActivity.INTENT_RESULT_ID);
            if (requestCode == SELECT_TAG) {
                setTag(name, id);
                AppSettings.setRecentUploadGameTag(name);
                AppSettings.setRecentUploadGameTagId(id);
            } else if (!id.equals(gameId)) {
                // 标签属于游戏，换游戏后重新选择标签
                setGame(name, id);
                // Clearing the tag makes upload() refuse until a tag of the new game is picked,
                // and clearing tagMap makes chooseTag wait for the new list; picking the same game
                // again skips all of this.
                setTag("", "");
                AppSettings.setRecentUploadGameName(name);
                AppSettings.setRecentUploadGameId(id);
                AppSettings.setRecentUploadGameTag("");
                AppSettings.setRecentUploadGameTagId("");
                tagMap.clear();
                loadTagList();
            }
        }
    }

    private void setGame(String name, String id) {
        gameName = name;
        gameId = id;
        tvCurrentCategory.setText(name);
    }

    private void setTag(String name, String id) {
        tagName = name;
        tagId = id;
        tvCurrentTips.setText(name);
    }

    private void loadGameList() {
        // The flag is set before the request so a tap that arrives while it is pending does not
        // start another load.
        isLoadingGameList = true;
        mPresenter.getGameList();
    }

    private void loadTagList() {
        isLoadingTagList = true;
        mPresenter.getTagList(gameId);
    }

    @OnClick(R.id.btn_upload_back)
    public void back() {
        finish();
    }

    /**
     * 上传中：停止上传（服务在两块之间停下），否则关闭界面
     */
    @OnClick(R.id.tv_upload_cancel)
    public void cancelUpload() {
        if (isUploading) {
            // allowUpload is a static field read by UploadService; gguid is kept, so the next
            // press of upload sends a re-upload under the same guid.
            UploadService.allowUpload = false;
            toast("你已取消上传");
            stopUploading();
        } else {
            finish();
        }
    }

    @OnClick(R.id.btn_upload_native_file)
    public void chooseNativeFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, OPEN_IMAGE);
    }

    @OnClick(R.id.rl_choose_category)
    public void chooseGame() {
        // An empty map means the list has not arrived yet (an empty server list looks the same);
        // the user must tap again once it has loaded.
        if (gameMap.isEmpty()) {
            if (!isLoadingGameList) {
                loadGameList();
            }
            toast("游戏列表加载中，请稍候");
        } else {
            openSelect(SELECT_GAME, gameMap, gameName, gameId);
        }
    }

    @OnClick(R.id.rl_choose_tip)
    public void chooseTag() {
        if (TextUtils.isEmpty(gameId)) {
            toast("请先选择游戏类别");
        } else if (tagMap.isEmpty()) {
            if (!isLoadingTagList) {
                loadTagList();
            }
            toast("标签列表加载中，请稍候");
        } else {
            openSelect(SELECT_TAG, tagMap, tagName, tagId);
        }
    }

    /**
     * UploadSelectActivity reads "gameList"/"tagList" and "currentSelectGame|TagName|Id".
     */
    private void openSelect(int selectType, HashMap<String, String> options, String name, String id) {
        String kind = selectType == SELECT_GAME ? "Game" : "Tag";
        Intent it = new Intent(this, UploadSelectActivity.class);
        it.putExtra("selectType", selectType);
        // HashMap is Serializable, so it rides as a Serializable extra; for SELECT_TAG the keys
        // are "tagList", "currentSelectTagName" and "currentSelectTagId".
        it.putExtra(kind.toLowerCase() + "List", options);
        it.putExtra("currentSelect" + kind + "Name", name);
        it.putExtra("currentSelect" + kind + "Id", id);
        // The request code equals selectType, which is how onActivityResult tells a game pick from
        // a tag pick.
        startActivityForResult(it, selectType);
    }

    @OnClick(R.id.btn_upload_video)
    public void upload() {
        String title = editVideoTitle.getText().toString().trim();
        String qq = editInputQQ.getText().toString().trim();
        // Checks run in this order and only the first failure is shown; a tag id stands in for
        // both game and tag, since a tag can only be set after a game.
        if (isUploading) {
            return;
        } else if (title.length() == 0) {
            toast("请输入视频标题");
        } else if (qq.length() == 0) {
            toast("QQ不能为空");
        } else if (TextUtils.isEmpty(tagId)) {
            toast("请选择游戏类别和标签");
        } else if (coverUrl.length() == 0) {
            toast("请先选择封面");
        } else {
            // The first press starts a fresh upload under a guid taken from the current time;
            // later presses, after an error or cancel, send a re-upload with that same guid.
            String action = gguid == null ? UploadService.ACTION_START_UPLOAD : UploadService.ACTION_START_REUPLOAD;
            if (gguid == null) {
                gguid = String.valueOf(System.currentTimeMillis());
            }
            FileInfo fileInfo = new FileInfo();
            fileInfo.setFilePath(filePath);
            fileInfo.setFileName(title);
            // The uploaded cover's URL travels in the fileId field.
            fileInfo.setFileId(coverUrl);
            fileInfo.setTagId(tagId);
            fileInfo.setUploaderQq(qq);
            fileInfo.setGguid(gguid);
            // File.length gives 0 for a missing file.
            fileInfo.setFileLength(new File(filePath).length());
            fileInfo.setIsChunk(true);
            // Both are static fields shared with the service; allowUpload must be set back to true
            // because an earlier cancel left it false.
            UploadService.fromSpecialUpload = false;
            UploadService.allowUpload = true;
            startService(new Intent(this, UploadService.class).setAction(action).putExtra("fileInfo", fileInfo));
            isUploading = true;
            // The button shows 0% until the first update broadcast arrives.
            showProgress(0);
        }
    }

    private void showProgress(int percent) {
        btnUpload.setProgress(percent);
        btnUpload.setText("上传中" + percent + "%");
    }

    private void stopUploading() {
        isUploading = false;
        btnUpload.setProgress(0);
        btnUpload.setText("点击重新上传");
    }

    /**
     * Arrives on a worker thread; the cover is shown and uploaded from the main thread.
     */
    @Override
    public void setCoversBitmap(final Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap == null) {
                    toast("封面获取失败");
                    return;
                }
                imgCover.setImageBitmap(bitmap);
                imgCoverSmall.setImageBitmap(bitmap);
                // Cleared so upload() stays blocked until this new picture's own upload sets a
                // URL; the animation runs until onLoadCoverCompleted.
                coverUrl = "";
                imgCoverAnimation.setVisibility(View.VISIBLE);
                ((AnimationDrawable) imgCoverAnimation.getBackground()).start();
                mPresenter.uploadSingleImage(filePath, bitmap);
            }
        });
    }

    @Override
    public void onCoverUploaded(ImageUploadBean imageUploadBean) {
        // coverUrl takes whatever the bean holds; an empty URL still keeps upload() blocked.
        coverUrl = imageUploadBean.getUrl();
    }

    @Override
    public void onLoadCoverCompleted() {
        ((AnimationDrawable) imgCoverAnimation.getBackground()).stop();
        imgCoverAnimation.setVisibility(View.GONE);
    }

    @Override
    public void onGameListLoaded(List<GameListBean> gameList) {
        // Each load replaces the whole map; if two games share a name, the later one wins.
        gameMap.clear();
        for (GameListBean game : gameList) {
            gameMap.put(game.getGame_name(), game.getGame_id());
        }
    }

    @Override
    public void onTagListLoaded(List<TagListBean> tagList) {
        tagMap.clear();
        for (TagListBean tag : tagList) {
            tagMap.put(tag.getTag_name(), tag.getTag_id());
        }
    }

    @Override
    public void updateLoadingGameList(boolean isLoading) {
        // The presenter sets these when a load ends, which lets the choosers load again after a
        // failure.
        isLoadingGameList = isLoading;
    }

    @Override
    public void updateLoadingTagList(boolean isLoading) {
        isLoadingTagList = isLoading;
    }
}
