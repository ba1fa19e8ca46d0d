/*
 * Reads the feedback box, sends it with the stored token to the upload service, and shows the
 * server's answer as a toast, closing on success. The only pending request is held in a disposable
 * container that onDestroy clears.
 */
package com.lanvelor.recorder.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanvelor.recorder.R;
import com.lanvelor.recorder.base.SimpleActivity;
import com.lanvelor.recorder.model.http.response.ApiHttpResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import tutu.ApiClient;
import tutu.RxSchedulers;
import tutu.UserPrefs;

/**
 * Help: sends the user's feedback to the server.
 */
public class UserHelpActivity extends SimpleActivity {
    /**
     * Holds the submit subscription so onDestroy can drop it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private EditText etFeedback;

    @Override
    protected int getLayout() {
        return R.layout.activity_user_help;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        etFeedback = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_help_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_submit_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitFeedback();
            }
        });
    }

    public void submitFeedback() {
        // Input is trimmed, so text made only of spaces is refused as empty.
        String content = etFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("请输入反馈内容");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", UserPrefs.getToken());
        map.put("content", content);
        // Each tap starts a new request and adds it to the container; nothing stops a second tap
        // while one is pending.
        disposables.add(ApiClient.getInstance().getUploadService().submitFeedback(map)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ApiHttpResponse>() {
                    @Override
                    public void accept(ApiHttpResponse response) {
                        // Code 1 means accepted; for any other code the server's own message is
                        // shown and the screen stays open.
                        if (response.getCode() == 1) {
                            toast("提交成功，感谢你的反馈");
                            finish();
                        } else {
                            toast(response.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any transport or parsing error lands here with the same network message.
                        toast("提交失败，请检查网络");
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Clearing before super disposes a request still in flight, so its callbacks cannot toast
        // or finish a destroyed activity.
        disposables.clear();
        super.onDestroy();
    }
}
