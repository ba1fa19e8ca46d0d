/*
 * Lets the user pick a file, enter a QQ number and a description, and then start a chunked upload
 * through UploadService. upload() checks the network, and startUpload() reads the form and either
 * starts a new upload under a freshly generated gGuid or restarts the previous one with the same
 * gGuid. The service reports progress, completion and errors by broadcast, and mReceiver handles
 * only broadcasts whose gguid matches gGuid. A non-cancelable progress dialog shows the percent;
 * its hide button ends the activity and leaves the upload running, while its cancel button stops
 * it.
 */
package com.lanvelor.recorder.ui.video.videoupload.special;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvelor.recorder.R;
import com.lanvelor.recorder.base.BaseActivity;
import com.lanvelor.recorder.component.receiver.NetworkChangedListener;
import com.lanvelor.recorder.component.receiver.NetworkChangedReceiver;
import com.lanvelor.recorder.model.bizservice.video.uploadfile.ChunkInfo;
import com.lanvelor.recorder.model.bizservice.video.uploadfile.FileInfo;
import com.lanvelor.recorder.model.bizservice.video.uploadfile.UploadService;

import java.io.File;

import tutu.AppSettings;
import tutu.ChunkRequestBody;
import tutu.CommonDialog;
import tutu.DimenUtil;
import tutu.FileUtil;
import tutu.NetworkUtil;
import tutu.UriPathResolver;

public class SpecialUploadActivity extends BaseActivity<SpecialUploadPresenter> implements NetworkChangedListener, SpecialUploadContract.View {

    private static final String TAG = "SpecialUploadActivity";
    /**
     * index and url are sent back unchanged in the result of the dialog's hide button.
     */
    private int index;
    private String url;
    @BindView(R.id.tv_choose_file)
    TextView tvChooseFile;

    //上传用户QQ号
    @BindView(R.id.et_qq)
    EditText etQq;
    @BindView(R.id.btn_upload)
    Button btnUpload;
    @BindView(R.id.et_game_desc)
    EditText etGameDesc;
    @BindView(R.id.btn_upload_back)
    ImageView btnUploadBack;

    private TextView tvPercent;
    /**
     * The highest percent shown so far. Progress text is updated only when a new value exceeds it,
     * and cancel resets it to 0.
     */
    private int mPercent = 0;
    private static final int REQUEST_OPEN_FILE = 122;

    public static final int RESTULT_FROM_UPLOAD = 300;
    public static final int REQUEST_FROM_UPLOAD = 301;
    /**
     * RESTULT_FROM_UPLOAD_FINISH is returned on a successful upload, and RESTULT_FROM_UPLOAD_SMALL
     * when the user hides the progress dialog.
     */
    public static final int RESTULT_FROM_UPLOAD_FINISH = 303;
    public static final int RESTULT_FROM_UPLOAD_SMALL = 304;
    /**
     * First read from the filepath extra, then replaced by the chosen file text each time
     * startUpload runs; it is also returned by the hide button.
     */
    String uploadPath;
    private String uploaderQq;
    String uploadDesc;
    /**
     * Static, and matched against the gguid extra of every service broadcast; a re-upload passes
     * this same value back to the service.
     */
    public static String gGuid;
    /**
     * Becomes true after the first valid start or after an error, which makes the next startUpload
     * re-upload under gGuid instead of generating a new id.
     */
    private boolean isClickUpload = false;
    /**
     * Static tag id that goes into every FileInfo; this class only reads it.
     */
    public static String mTagId;
    private NetworkChangedReceiver networkChangedReceiver;
    private CommonDialog alertDialog;

    /**
     * Registers two receivers: the connectivity listener on the application context, and the
     * upload receiver for the service's update, finish and error actions.
     */
    private void registerReceive() {
        // 监听网络变化
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangedReceiver = new NetworkChangedReceiver();
        networkChangedReceiver.setListener(this);
        getApplicationContext().registerReceiver(networkChangedReceiver, filter);

        uploadPath = getIntent().getStringExtra("filepath");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UploadService.ACTION_UPDATE);
        intentFilter.addAction(UploadService.ACTION_FINISH);
        intentFilter.addAction(UploadService.ACTION_ERROR);
        UploadService.registerNotExported(this, mReceiver, intentFilter);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SpecialUploadPresenter();
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // TextUtils.equals counts two nulls as equal, so while gGuid is still unset a
            // broadcast without a gguid extra also passes.
            if (!TextUtils.equals(gGuid, intent.getStringExtra("gguid"))) {
                // another upload's (e.g. one of the upload screen)
                return;
            }
            if (UploadService.ACTION_UPDATE.equals(intent.getAction())) {
                ChunkInfo info = (ChunkInfo) intent.getSerializableExtra("chunkIntent");

                // Whole chunks done plus the part of the current chunk, both as a percent of the
                // file. With chunks 10, chunk 3 and progress 1048576: 30 + 104857600 / 20971520 =
                // 30 + 5 = 35.
                int percentChunk = (info.getChunk() * 100 / info.getChunks());
                int percentProgress = (int) ((info.getProgress() * 100) / ((long) info.getChunks() * ChunkRequestBody.CHUNK_SIZE));
                int precent = percentProgress + percentChunk;
                // Rounding in the two parts can push the sum past 100, so it is capped there.
                precent = precent > 100 ? 100 : precent;
                // Only increases are shown, so a late or out-of-order update cannot move the
                // displayed percent backwards.
                if (precent > mPercent) {
                    tvPercent.setText("视频上传中" + precent + "%");
                    mPercent = precent;
                }
            } else if (UploadService.ACTION_FINISH.equals(intent.getAction())) {
                Toast.makeText(SpecialUploadActivity.this, "上传成功，请到活动页查看", Toast.LENGTH_SHORT).show();
                // On success the dialog closes and the activity ends with the finish result code.
                alertDialog.dismiss();
                Intent it = new Intent();
                SpecialUploadActivity.this.setResult(RESTULT_FROM_UPLOAD_FINISH, it);
                finish();
            } else if (UploadService.ACTION_ERROR.equals(intent.getAction())) {
                // Setting isClickUpload means the next tap on the upload button re-sends the same
                // gGuid instead of starting a new upload. mPercent is not reset, so the text
                // changes again only after progress passes the last value shown.
                isClickUpload = true;
                String msg = intent.getStringExtra("msg");
                Toast.makeText(SpecialUploadActivity.this, "msg:" + msg, Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
                btnUpload.setText("点击重新上传");
                // A new dialog is built so that tvPercent and the button handlers refer to the
                // dialog that will be shown next.
                initDialog();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        if (networkChangedReceiver != null) {
            // Unregistered on the application context because that is the context it was
            // registered on.
            getApplicationContext().unregisterReceiver(networkChangedReceiver);
            networkChangedReceiver = null;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_special_upload;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The dialog is created before the receivers are registered, so alertDialog and tvPercent
        // already exist when the first broadcast arrives.
        initDialog();
        registerReceive();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult ");
        switch (requestCode) {
            case REQUEST_OPEN_FILE: {
                //选择视频文件
                if (resultCode == RESULT_OK) {
                    Uri fileUri = data.getData();
                    // The resolved path is shown in tvChooseFile, and startUpload later reads that
                    // text back as the path to upload.
                    String filePath = UriPathResolver.getPath(this, fileUri);
                    tvChooseFile.setText(filePath);

                }
            }
            break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_upload_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.btn_upload)
    public void upload() {
        // Wi-Fi starts the upload at once. Any other connected network type first asks for
        // confirmation, and with no network only a message is shown.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (NetworkUtil.getNetworkType(this) == ConnectivityManager.TYPE_WIFI) {
                startUpload();
            } else {
                new AlertDialog.Builder(this).setMessage("您当前所使用的是移动网络，确定要继续吗")
                        .setPositiveButton("上传", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startUpload();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        } else {
            Toast.makeText(this, "当前网络不可用请检查设置", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tv_choose_file)
    public void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//无类型限制
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_OPEN_FILE);
    }


    private void startUpload() {
        uploaderQq = etQq.getText().toString();

        uploadPath = tvChooseFile.getText().toString();
        uploadDesc = etGameDesc.getText().toString();

        // This static flag is set before every start or restart so the service can tell these
        // uploads apart from others.
        UploadService.fromSpecialUpload = true;

        // reUploadFile does no form validation, so a retry never checks the file or fields again.
        if (isClickUpload) {
            reUploadFile(uploadPath, uploaderQq, uploadDesc, gGuid);
        } else {
            uploadFile(uploadPath, uploaderQq, uploadDesc);
        }


    }

    /**
     * 分块上传
     *
     * @param filePath
     */
    public void uploadFile(String filePath, String uploaderQq, String uploadDesc) {

        Log.i("UploadActivity", "sdk uploadFile  " + filePath);
        File file = new File(filePath);
        // The checks run in order, QQ, description, file existence and then video type, and only
        // the first failure is shown. Nothing is sent unless all four pass.
        if (uploaderQq.length() == 0) {
            Toast.makeText(this, "QQ不能为空", Toast.LENGTH_SHORT).show();
        } else if (uploadDesc.length() == 0) {
            Toast.makeText(this, "请输入视频简介", Toast.LENGTH_SHORT).show();
        } else if (!file.exists()) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
        } else if (!FileUtil.isVideoFile(filePath)) {
            Toast.makeText(this, "请选择视频文件", Toast.LENGTH_LONG).show();
        } else {
            isClickUpload = true;
            //生成上传视频的guid
            String uuid = System.currentTimeMillis() / 1000 + "" + Math.ceil(Math.random() * 100);
            // Dropping the last two characters removes the ".0": "1234557.0" becomes "1234557".
            String guid = uuid.substring(0, uuid.length() - 2);
            gGuid = guid;

            String filename = file.getName();
            uploadIntent(filePath, file, UploadService.ACTION_START_UPLOAD, guid, mTagId, filename, "", "", uploaderQq, uploadDesc);
            alertDialog.show(DimenUtil.dpToPx(this,280),DimenUtil.dpToPx(this,180));
        }
    }

    public void reUploadFile(String filePath, String uploaderQq, String uploadDesc, String gguid) {
        File file = new File(filePath);

        // This undoes the false value that the dialog's cancel button stores, so the service can
        // send chunks again.
        UploadService.allowUpload = true;
        this.uploaderQq = etQq.getText().toString();
        String filename = file.getName();
        uploadIntent(filePath, file, UploadService.ACTION_START_REUPLOAD, gguid, mTagId, filename, "", "", uploaderQq, uploadDesc);
        alertDialog.show(DimenUtil.dpToPx(this,280),DimenUtil.dpToPx(this,180));
    }

    /**
     * Packs everything the service needs into a FileInfo and starts the service with the given
     * start or re-upload action. Both callers pass empty game name and game id, and fixed "id" and
     * "file" values are set as the id and file id.
     */
    private void uploadIntent(String uploadPath, File file, String action, String uuid, String tagId,
                              String filename, String uploaderGname, String uploaderGid, String uploaderQq, String uploadDesc) {
        Intent it = new Intent(this, UploadService.class);
        it.setAction(action);
        FileInfo fileinfo = new FileInfo();
        fileinfo.setFilePath(uploadPath);
        fileinfo.setId("id");
        fileinfo.setTagId(tagId);
        fileinfo.setFileName(filename);
        fileinfo.setFileId("file");
        fileinfo.setUploaderGname(uploaderGname);
        fileinfo.setUploaderGid(uploaderGid);
        fileinfo.setUploaderQq(uploaderQq);
        fileinfo.setFileName(file.getName());
        fileinfo.setUploadDesc(uploadDesc);
        fileinfo.setGguid(uuid);
        // The upload id is also stored in the global AppSettings.appId, so later code reading it
        // sees the most recent upload.
        AppSettings.appId = uuid;
        // The length is taken from the file at send time, so it is 0 if the file does not exist
        // then.
        fileinfo.setFileLength(file.length());
        fileinfo.setIsChunk(true);
        it.putExtra("fileInfo", fileinfo);

        this.startService(it);
    }

    /**
     * Builds a new dialog and assigns it to alertDialog and tvPercent. It is called again after a
     * cancel or an error so those fields never point to a dismissed dialog.
     */
    private void initDialog() {
        alertDialog = new CommonDialog(this);
        // Because the dialog cannot be cancelled, it closes only through its two buttons or
        // through the finish and error broadcasts.
        alertDialog.setCancelable(false);
        alertDialog.setContentView(R.layout.dialog_upload);

        tvPercent = alertDialog.findViewById(R.id.tv_upload_percent);
        Button btnHide = alertDialog.findViewById(R.id.btn_hide);
        Button btnCancel = alertDialog.findViewById(R.id.btn_cancel);
        // Hide ends the activity without stopping the service, and the result tells the caller to
        // track progress elsewhere.
        btnHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SpecialUploadActivity.this, "请在通知栏查看进度", Toast.LENGTH_SHORT).show();
                Intent it = new Intent();
                it.putExtra("url", url);
                it.putExtra("index", index);
                it.putExtra("mfilepath", uploadPath);
                setResult(RESTULT_FROM_UPLOAD_SMALL, it);
                alertDialog.dismiss();
                finish();
            }
        });

        // Cancel stops sending by clearing UploadService.allowUpload, then resets the percent and
        // the dialog. isClickUpload stays as it was, so the next tap re-uploads under the same
        // gGuid.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadService.allowUpload = false;
                Toast.makeText(SpecialUploadActivity.this, "你已取消上传", Toast.LENGTH_SHORT).show();
                btnUpload.setText("点击重新上传");
                mPercent = 0;
                alertDialog.dismiss();
                initDialog();
            }
        });
    }

    @Override
    public void networkIsReconnected() {
        Toast.makeText(this, "你已连接网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void networkIsDisconnected() {
        Toast.makeText(this, "网络连接已断开，请检查网络设置", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void networkQualityChanged(int precent) {
    }
}
