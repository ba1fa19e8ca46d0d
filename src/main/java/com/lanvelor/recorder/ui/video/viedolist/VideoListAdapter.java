/*
 * Binds a list of VideoFile records to RecyclerView rows that show the cover, creation time, size,
 * duration, name, orientation icon and an uploaded mark, and wires each row's taps. A tap on the
 * cover opens the player, a tap on the info area starts EditActivity for a result, share goes to
 * login, sharing or upload, and the more button opens one shared popup with rename and delete. The
 * list passed in is the same object the adapter edits: addItem, removeItem, updateItem and a
 * successful rename change it in place and then notify. Covers come from an ImageLoader built on
 * the RecyclerView, and the scroll callbacks either load the visible range or cancel pending
 * loads. Row handlers capture the position from their bind, so each structural change also calls
 * notifyDataSetChanged to bind every row again.
 */
package com.lanvelor.recorder.ui.video.viedolist;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsalix.apollo.core.Apollo;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.component.task.ImageLoader;
import com.lanvelor.recorder.component.task.VideoFile;
import com.lanvelor.recorder.ui.home.HomeActivity;
import com.lanvelor.recorder.ui.setting.ShareFragment;
import com.lanvelor.recorder.ui.setting.login.LoginActivity;
import com.lanvelor.recorder.ui.video.videoedit.EditActivity;
import com.lanvelor.recorder.ui.video.videoupload.special.SpecialUploadActivity;
import com.lanvelor.recorder.ui.video.videoupload.upload.UploadActivity;
import com.lanvelor.recorder.widget.MessageDialog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import tutu.PrefStore;
import tutu.TimeFormatUtil;
import tutu.DimenUtil;
import tutu.NetworkUtil;
import tutu.AnalyticsTracker;
import tutu.SettingsNavigator;

/**
 * Adapter for the video list; it also takes list-style scroll callbacks to decide when cover
 * images are loaded.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AbsListView.OnScrollListener {

    private static final String TAG = "VideoListAdapter";

    /**
     * The backing rows, shared by reference with whoever built the adapter, so changes made here
     * are seen by that caller too.
     */
    private List<VideoFile> list = new ArrayList<>();
    private Context mContext;
    /**
     * Created on the first tap of any more button and reused for every row after that; mMoreView
     * is its content view.
     */
    private PopupWindow mMorePopupWindow;
    private View mMoreView;
    private RecyclerView mRecyclerView;


    /**
     * Visible range recorded by onScroll: mStart is the first visible index and mEnd is that index
     * plus the visible count, e.g. 3 and 8 for five rows starting at row 3.
     */
    private int mStart, mEnd;

    /**
     * When true, the first onScroll that reports visible rows loads their covers at once and
     * clears the flag.
     */
    private boolean isFirstIn;

    ImageLoader imageLoader;
    /**
     * Holds whichever holder was bound most recently.
     */
    VideoViewHolder videoViewHolder = null;

    public VideoListAdapter(Context context, List<VideoFile> list, RecyclerView recyclerView) {
        this.list = list;
        mContext = context;
        mRecyclerView = recyclerView;
        // The loader is given the RecyclerView once here and is then used for every bind and
        // scroll event.
        imageLoader = new ImageLoader(mRecyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_item, null);
        return new VideoViewHolder(view);
    }

    private Handler myHandler = new Handler();

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Path and name are read at bind time and captured by the click handlers below, so a
        // handler acts on the row's data as of its last bind.
        final String filePath = list.get(position).filePath;
        final String fileName = list.get(position).fileName;
        // A row counts as uploaded when its url is non-empty; this choice, captured at bind,
        // selects the share branch below.
        final boolean isUpload = list.get(position).url.equals("") ? false : true;

        videoViewHolder = (VideoViewHolder) viewHolder;

        videoViewHolder.tvVideoCreateTime.setText(list.get(position).createTime);
        videoViewHolder.tvVideoFileSize.setText(list.get(position).videoSize);
        videoViewHolder.tvVideoDuration.setText(TimeFormatUtil.formatDuration((int) list.get(position).videoLength));
        videoViewHolder.tvVideoName.setText(list.get(position).fileName);
        videoViewHolder.videoCoverImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent("enterVideo");
                SettingsNavigator.openVideoPlayer(filePath, fileName);
            }
        });

        // Chooses the portrait or the landscape icon from the item's isPortrait flag.
        videoViewHolder.imgVideoOrientation.setImageResource(list.get(position).isPortrait ? R.drawable.icon_video_poritrait : R.drawable.icon_video_landscape);
        // INVISIBLE rather than GONE keeps the space of the uploaded mark, so the row layout does
        // not shift between uploaded and local videos.
        videoViewHolder.tvVideoIsUpload.setVisibility(isUpload ? View.VISIBLE : View.INVISIBLE);

        videoViewHolder.rlVideoInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent("enterEdit");
                final String title = list.get(position).fileName;
                Intent intent = new Intent(mContext, EditActivity.class);
                intent.putExtra("filepath", filePath);
                intent.putExtra("title", title);
                intent.putExtra("isPortrait", list.get(position).isPortrait);
                ((HomeActivity) mContext).startActivityForResult(intent, VideoListFragment.RESULET_FROM_EDIT);
            }
        });

        videoViewHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AnalyticsTracker.trackEvent("video_item_more");
                // The row tapped; a video added while the popup or a dialog is open moves it down.
                final VideoFile item = list.get(position);
                // The popup and its view are built only once, with a width of 100dp and a height
                // taken from a dimension resource; later taps reuse them.
                if (mMorePopupWindow == null) {
                    mMoreView = View.inflate(mContext, R.layout.layout_video_item_more, null);
                    mMorePopupWindow = new PopupWindow(mMoreView, DimenUtil.dpToPx(mContext, 100), mContext.getResources().getDimensionPixelOffset(R.dimen.more_popup_window_height));
                    // A background drawable together with focusability lets a touch outside the
                    // popup, or the back key, dismiss it.
                    mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
                    mMorePopupWindow.setFocusable(true);
                }

                // The buttons belong to the shared popup view, so their listeners are replaced on
                // every open and always act on the row tapped last.
                Button renameBtn = mMoreView.findViewById(R.id.btn_rename_video);
                Button deleteBtn = mMoreView.findViewById(R.id.btn_delete_video);

                //重命名按钮事件
                renameBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String oldPath = item.filePath;
                        mMorePopupWindow.dismiss();
                        // oldPath is read before the dialog opens; the rename dialog builds the
                        // new path in the same directory as this one.
                        showRenameDialog(item, position, oldPath);
                    }
                });

                //删除按钮事件
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMorePopupWindow.dismiss();
                        // Deletion waits for confirmation in a message dialog; the cancel listener
                        // is empty, so that button only closes the dialog.
                        MessageDialog dialog = new MessageDialog(mContext);
                        dialog.setTitle("删除视频");
                        dialog.setMessage("确认删除吗?");
                        dialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        dialog.setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row's own file, also for an imported or edited video.
                                removeItem(list.indexOf(item), item.filePath);
                                AnalyticsTracker.trackEvent("deleteVideo");
                            }
                        });
                        dialog.show();
                    }
                });


                // The button's screen position decides whether the popup opens below it or is
                // lifted above it.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int popupWindowHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.more_popup_window_height);
                //弹窗在下方会被底部导航栏遮挡时向上弹出
                if (location[1] + popupWindowHeight > DimenUtil.getScreenHeight(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.bottom_tab_height)) {
                    int xoff = DimenUtil.dpToPx(mContext, -75);
                    // Upward offset: minus the popup height minus a further 40dp, measured from
                    // the button's bottom edge, so the whole popup sits above the button.
                    int yoff = 0 - popupWindowHeight - DimenUtil.dpToPx(mContext, 40);
                    mMorePopupWindow.showAsDropDown(view, xoff, yoff);
                } else {
                    // Downward case: 75dp to the left and 28dp below the button's bottom edge.
                    mMorePopupWindow.showAsDropDown(view, DimenUtil.dpToPx(mContext, -75), DimenUtil.dpToPx(mContext, 28));
                }

            }
        });

        videoViewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackEvent("video_item_share");
                final String videoUrl = list.get(position).url;
                // An empty stored token sends the user to LoginActivity and stops here, so neither
                // sharing nor upload runs without a login.
                if (TextUtils.isEmpty(PrefStore.getString("token", ""))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }

                if (isUpload) {
                    // An uploaded video is shared by its url and the stored nickname through
                    // ShareFragment, with no upload step.
                    ShareFragment.showInstance(((HomeActivity) mContext).getSupportFragmentManager(), videoUrl, PrefStore.getString("nickname", ""), "", false);
                } else {
                    // Upload is started only when a network is available; otherwise a toast tells
                    // the user to check the settings.
                    if (NetworkUtil.isNetworkAvailable(mContext)) {
                        Intent intent = new Intent(mContext, UploadActivity.class);
                        intent.putExtra("filepath", filePath);
                        // The row position and duration travel with the upload request.
                        intent.putExtra("index", position);
                        intent.putExtra("duration", list.get(position).videoLength);
                        ((HomeActivity) mContext).startActivityForResult(intent, SpecialUploadActivity.REQUEST_FROM_UPLOAD);
                    } else {
                        Toast.makeText(mContext, "当前网络不可用，请检查设置", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        // The placeholder is set first, so a recycled row does not keep the cover of its earlier
        // video while the new one loads for this path.
        videoViewHolder.videoCoverImg.setTag(filePath);
        videoViewHolder.videoCoverImg.setImageResource(R.drawable.default_picture);
        // 使用AsyncTask加载图片
        imageLoader.showImageByAsyncTask(videoViewHolder.videoCoverImg, filePath,mContext);
    }

    private static class VideoViewHolder extends RecyclerView.ViewHolder {
        FrameLayout flPlayer;
        RelativeLayout videoItem;
        TextView tvVideoCreateTime;
        TextView tvVideoName;
        TextView tvVideoDuration;
        ImageView videoCoverImg;
        TextView tvVideoFileSize, tvVideoIsUpload;
        RelativeLayout rlVideoInfo;
        Button btnMore, btnShare;
        ImageView imgVideoOrientation;

        /**
         * Looks up every child view once per holder, so binding only sets values and listeners.
         */
        VideoViewHolder(View view) {
            super(view);
            flPlayer = view.findViewById(R.id.fl_player);
            videoItem = view.findViewById(R.id.rl_video_item);
            tvVideoCreateTime = view.findViewById(R.id.tv_video_create_time);
            tvVideoName = view.findViewById(R.id.tv_video_name);
            tvVideoDuration = view.findViewById(R.id.tv_video_duration);
            videoCoverImg = view.findViewById(R.id.video_cover_img);
            tvVideoFileSize = view.findViewById(R.id.tv_video_file_size);
            tvVideoIsUpload = view.findViewById(R.id.tv_video_is_upload);
            rlVideoInfo = view.findViewById(R.id.rl_video_info);
            btnMore = view.findViewById(R.id.btn_video_item_more);
            btnShare = view.findViewById(R.id.btn_video_item_share);
            imgVideoOrientation = view.findViewById(R.id.img_video_screen_orientation);
        }
    }

    private void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim()); // 将内容放入粘贴管理器
    }


    @Override
    public int getItemCount() {

        // The current count is emitted on the Apollo bus each time RecyclerView asks for it, which
        // keeps listeners on that event in step with the list size.
        Apollo.emit("EVENT_UI_VIDEO_NUM_UPDATE", list.size());
        return list.size();
    }

    private void showRenameDialog(final VideoFile videoFile, final int position, final String oldPath) {

        // Cancelable, so the back key or a touch outside closes the dialog without renaming.
        final Dialog alertDialog = new Dialog(mContext, R.style.CommonDialogStyle);
        alertDialog.setCancelable(true);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_rename, null);
        alertDialog.setContentView(view);

        Window window = alertDialog.getWindow(); // 得到对话框窗口
        WindowManager.LayoutParams labp = window.getAttributes();
        // Fixed size of 300 by 160dp, applied through the window attributes after the content view
        // is set.
        labp.width = DimenUtil.dpToPx(mContext, 300);
        labp.height = DimenUtil.dpToPx(mContext, 160);
        window.setAttributes(labp);


        final EditText edInput = view.findViewById(R.id.tv_new_name);
        Button commitBtn = view.findViewById(R.id.btn_commit);
        Button cancelBtn = view.findViewById(R.id.btn_cancel);


        //提交按钮事件
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName = edInput.getText().toString();
                // An empty entry only shows a toast and leaves the dialog open for another try.
                if (newName.equals("")) {
                    Toast.makeText(mContext, "视频名称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Removes every character that is not an ASCII letter, a digit, an underscore
                    // or a CJK ideograph, e.g. "my clip!" becomes "myclip" and the file becomes
                    // "myclip.mp4".
                    String illegalChars = "[^a-zA-Z_0-9\\u4e00-\\u9fa5]";
                    final String cleanedName = newName.replaceAll(illegalChars, "");
                    // An entry made only of removed characters, e.g. "!!", is rejected with its
                    // own toast, and the dialog stays open.
                    if (TextUtils.isEmpty(cleanedName)) {
                        Toast.makeText(mContext, "视频名称含有非法字符", Toast.LENGTH_SHORT).show();
                    } else {
                        final String newFileName = cleanedName.concat(".mp4");
                        String newPath = new File(oldPath).getParent() + File.separator + newFileName;
                        File oldFile = new File(oldPath);
                        File newFile = new File(newPath);
                        // The list entry and the row change only when the rename on disk succeeds;
                        // a name another file already has is refused. The dialog closes in both
                        // cases once a usable name was entered.
                        if (!newFile.exists() && oldFile.renameTo(newFile)) {
                            AnalyticsTracker.trackEvent("video_item_more_rename");
                            ((HomeActivity) mContext).getHomeFragment().getVideoFragment().onVideoRenamed(oldFile, newFile);
                            videoFile.setFileName(newFileName);
                            videoFile.setFilePath(newPath);
                            // The VideoFile was changed in place, so this keeps the same object at
                            // its current index and the redraw then shows the new name.
                            list.set(list.indexOf(videoFile), videoFile);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, "修改名字失败,请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }

                }

            }
        });


        //取消按钮事件
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.show();
    }


    private String removeSpecialChar(String s) {
        String regEx = "([^\\u4e00-\\u9fa5\\w\\(\\)（）])+?";
        Pattern p = Pattern.compile(regEx);
        p.matcher(s).replaceAll("");
        return s;
    }


    public void removeItem(int pos, String path) {
        // Removes the row, then rebinds all rows so the handlers of the rows below get their
        // shifted positions.
        list.remove(pos);
        notifyItemRemoved(pos);
        notifyDataSetChanged();

        File file = new File(path);
        try {
            // Opening and then closing an append stream leaves the file's contents as they are;
            // after that the file is deleted if it exists.
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file, true));

            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (file.exists()) {
                // A failed delete shows a long toast; the row has already left the list in both
                // cases.
                if (!file.delete()) {
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_LONG).show();
                } else {
                    Log.d(TAG, file.getName() + " 删除成功");
                }
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Covers load only when scrolling stops, for the range last reported by onScroll; any
        // other state cancels the loader's pending tasks.
        if (scrollState == SCROLL_STATE_IDLE) {
            imageLoader.loadImages(mStart, mEnd, mContext);
        } else {
            imageLoader.cancelAllAsyncTask();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // The range is kept on every callback, so the next idle state loads what is on screen at
        // that moment.
        this.mStart = firstVisibleItem;
        this.mEnd = firstVisibleItem + visibleItemCount;
        if (isFirstIn && visibleItemCount > 0) {
            imageLoader.loadImages(mStart, mEnd, mContext);
            isFirstIn = false;
        }
    }


    public void addItem(VideoFile videoFile) {
        // New videos go to the top; every row is bound again, so its handlers get its new position.
        list.add(0, videoFile);
        // notifyItemInserted alone would leave the handlers of the lower rows with their old
        // positions, so the full rebind follows.
        notifyItemInserted(0);
        notifyDataSetChanged();
    }

    public void updateItem(int position, VideoFile videofile) {
        // The row of the same file, wherever a video added since has moved it.
        list.set(list.indexOf(videofile), videofile);
        notifyDataSetChanged();
    }

    /**
     * Items are matched with VideoFile.equals.
     */
    public boolean isExistItem(VideoFile item) {
        // Linear scan over all rows, which returns false for an empty list.
        for (VideoFile videoFile : list) {
            if (videoFile.equals(item)) {
                return true;
            }
        }
        return false;
    }

}
