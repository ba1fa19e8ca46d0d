/*
 * Shows a selectable list that comes from an intent extra and returns the user's choice to the
 * caller. The selectType extra decides whether the game map or the tag map is read, along with the
 * matching current name and id. A VideoOptionAdapter is built from that map and preselects the
 * current entry. The finish button returns the adapter's name and id under the two public keys.
 */
package com.lanvelor.recorder.ui.video.videoupload;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvelor.recorder.R;
import com.lanvelor.recorder.base.SimpleActivity;
import com.lanvelor.recorder.ui.video.videoupload.upload.UploadActivity;
import com.lanvelor.recorder.ui.video.videoupload.upload.VideoOptionAdapter;

import java.util.HashMap;

public class UploadSelectActivity extends SimpleActivity {


    /**
     * The caller reads these keys from the result intent to get the chosen entry.
     */
    public static final String INTENT_RESULT_NAME = "selectName";
    public static final String INTENT_RESULT_ID = "selectId";

    @BindView(R.id.btn_upload_select_back)
    ImageView imgBack;
    @BindView(R.id.tv_upload_select_title)
    TextView tvTitle;
    @BindView(R.id.tv_upload_select_finish)
    TextView tvFinish;
    @BindView(R.id.list_view_select)
    ListView mSelectListView;

    /**
     * A HashMap is used because getSerializableExtra gives back the serialized map, and it is cast
     * to this type below.
     */
    private HashMap<String,String> hashMap;
    private VideoOptionAdapter mAdapter;
    private String currentName;
    private String currentId;
    /**
     * Falls back to the game list until initEventAndData reads the selectType extra.
     */
    private int mode=UploadActivity.SELECT_GAME;

    @Override
    protected int getLayout() {
        return R.layout.activity_upload_select;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        Intent it=getIntent();
            // A missing selectType means the game list. Any other value shows the tag list.
            mode=it.getIntExtra("selectType", UploadActivity.SELECT_GAME);
        if(mode== UploadActivity.SELECT_GAME){
            tvTitle.setText("选择类别");
            // This is an unchecked cast: if the extra is absent, hashMap is null and is handed to
            // the adapter as is.
            hashMap= (HashMap<String, String>) it.getSerializableExtra("gameList");
            currentName=it.getStringExtra("currentSelectGameName");
            currentId=it.getStringExtra("currentSelectGameId");
        }else{
            tvTitle.setText("选择标签");
            hashMap= (HashMap<String, String>) it.getSerializableExtra("tagList");
            currentName=it.getStringExtra("currentSelectTagName");
            currentId=it.getStringExtra("currentSelectTagId");
        }
        // The adapter needs the map before setCurrentSelected is called, so the current entry can
        // be marked among the loaded options.
        mAdapter=new VideoOptionAdapter(this,hashMap);
        mSelectListView.setAdapter(mAdapter);
        mAdapter.setCurrentSelected(currentId,currentName);
    }


    @OnClick(R.id.btn_upload_select_back)
    public void onBackBtn() {
        // finish() is called without setResult, so the caller gets the default canceled result and
        // no extras.
        finish();
    }

    @OnClick(R.id.tv_upload_select_finish)
    public void onFinishBtn() {
        Intent it=new Intent(this,UploadActivity.class);
        if(mAdapter!=null){
            it.putExtra(INTENT_RESULT_NAME,mAdapter.getName());
            it.putExtra(INTENT_RESULT_ID,mAdapter.getId());
        }
        // Callers must match RESULT_SELECTED, not RESULT_OK. The extras are absent only if the
        // adapter was never created.
        setResult(UploadActivity.RESULT_SELECTED,it);
        finish();
    }
}
