/*
 * Binds SpecialUploadActivity's form views and its three click handlers. Each clickable view is
 * found by id in the source root, cast and stored on the activity, and given a debounced listener
 * that calls chooseFile, upload or back. The two text inputs are only looked up. unbind() clears
 * every bound field and the three listeners, and throws if the binding has already been released.
 */
package com.lanvelor.recorder.ui.video.videoupload.special;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelor.recorder.R;

public class SpecialUploadActivity_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind(), which makes any second unbind() throw.
     */
    private SpecialUploadActivity target;
    /**
     * These views are kept only so unbind() can detach their click listeners.
     */
    private View viewChooseFile;
    private View viewUpload;
    private View viewBack;

    @UiThread
    public SpecialUploadActivity_ViewBinding(SpecialUploadActivity target) {
        // Searches the activity window's decor view, so every id in the activity layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SpecialUploadActivity_ViewBinding(final SpecialUploadActivity target, View source) {
        this.target = target;

        View view;
        // The description names the field and the method, and is used in the error raised when the
        // id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.tv_choose_file, "field 'tvChooseFile' and method 'chooseFile'");
        target.tvChooseFile = Utils.castView(view, R.id.tv_choose_file, "field 'tvChooseFile'", TextView.class);
        viewChooseFile = view;
        // Debouncing drops a tap that comes while an earlier click is still pending, so a quick
        // double tap cannot open two file pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseFile();
            }
        });
        // The QQ and description inputs take no clicks, so they are only looked up and cast, and
        // no view reference is kept for them.
        target.etQq = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'etQq'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'upload'");
        target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", Button.class);
        viewUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.upload();
            }
        });
        target.etGameDesc = Utils.findRequiredViewAsType(source, R.id.et_game_desc, "field 'etGameDesc'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_upload_back, "field 'btnUploadBack' and method 'back'");
        target.btnUploadBack = Utils.castView(view, R.id.btn_upload_back, "field 'btnUploadBack'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SpecialUploadActivity target = this.target;
        // The target is copied to a local and cleared before the fields are nulled, so a repeated
        // call stops at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvChooseFile = null;
        target.etQq = null;
        target.btnUpload = null;
        target.etGameDesc = null;
        target.btnUploadBack = null;

        // Removing the listeners keeps the views from holding the activity through the anonymous
        // listener classes after unbinding.
        viewChooseFile.setOnClickListener(null);
        viewChooseFile = null;
        viewUpload.setOnClickListener(null);
        viewUpload = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
