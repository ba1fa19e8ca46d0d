/*
 * Connects the voice-edit fragment's layout to its fields and click handlers: the constructor
 * looks up each view by id inside the supplied root view, casts it and stores it on the fragment.
 * Four of the views get debounced click listeners that call the fragment's record, adjust, delete
 * and play methods. unbind() undoes this by nulling the fragment's fields and removing those
 * listeners. It can run only once, because the cleared target is what marks the binding as
 * released.
 */
package com.lanvelor.recorder.ui.video.videoedit.voiceedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelor.recorder.R;

public class VoiceEditFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), so a null value means the bindings are already released and a
     * second unbind() throws.
     */
    private VoiceEditFragment target;
    /**
     * Each saved view is kept only so unbind() can remove its click listener later.
     */
    private View viewRecordVoice;
    private View viewAdjustVoice;
    private View viewDeleteVoice;
    private View viewRecordVoicePlay;

    @UiThread
    public VoiceEditFragment_ViewBinding(final VoiceEditFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method, and is used in the error raised
        // when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.btn_record_voice, "field 'btnRecordVoice' and method 'startRecordVoice'");
        target.btnRecordVoice = Utils.castView(view, R.id.btn_record_voice, "field 'btnRecordVoice'", ImageView.class);
        viewRecordVoice = view;
        // The debouncing listener ignores a tap that arrives while an earlier click is still
        // pending, so a quick double tap starts recording only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startRecordVoice();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_adjust_voice, "field 'btnAdjustVoice' and method 'adjustVoice'");
        target.btnAdjustVoice = Utils.castView(view, R.id.btn_adjust_voice, "field 'btnAdjustVoice'", Button.class);
        viewAdjustVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.adjustVoice();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete_voice, "field 'btnDeleteVoice' and method 'deleteVoice'");
        target.btnDeleteVoice = Utils.castView(view, R.id.btn_delete_voice, "field 'btnDeleteVoice'", Button.class);
        viewDeleteVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteVoice();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_record_voice_play, "field 'btnRecordVoicePlay' and method 'startVoicePlay'");
        target.btnRecordVoicePlay = Utils.castView(view, R.id.btn_record_voice_play, "field 'btnRecordVoicePlay'", ImageView.class);
        viewRecordVoicePlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startVoicePlay();
            }
        });
        // No click handler is attached to this view, so no reference to it is saved for unbind().
        target.imgChangeVoiceTips = Utils.findRequiredViewAsType(source, R.id.img_change_voice_tips, "field 'imgChangeVoiceTips'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is cleared before anything else, so a
        // second call fails at the null check instead of touching released views.
        VoiceEditFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnRecordVoice = null;
        target.btnAdjustVoice = null;
        target.btnDeleteVoice = null;
        target.btnRecordVoicePlay = null;
        target.imgChangeVoiceTips = null;

        // Listeners are removed before the references are dropped, so the detached views stop
        // holding the anonymous listeners and, through them, the fragment.
        viewRecordVoice.setOnClickListener(null);
        viewRecordVoice = null;
        viewAdjustVoice.setOnClickListener(null);
        viewAdjustVoice = null;
        viewDeleteVoice.setOnClickListener(null);
        viewDeleteVoice = null;
        viewRecordVoicePlay.setOnClickListener(null);
        viewRecordVoicePlay = null;
    }
}
