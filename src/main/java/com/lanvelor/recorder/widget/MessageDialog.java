/*
 * Inflates dialog_message once in the constructor and keeps its title, message and two button
 * views, which the setters fill. Each button setter wraps the given listener so a tap runs it
 * first and then dismisses the dialog.
 */
package com.lanvelor.recorder.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvelor.recorder.R;

import tutu.CommonDialog;

/**
 * A confirm dialog with a title, a message and two buttons; either button runs its listener and
 * closes the dialog.
 */
public class MessageDialog extends CommonDialog {

    private TextView tvTitle;
    private TextView tvMessage;
    private Button btnNegative;
    private Button btnPositive;

    public MessageDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_message);
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvMessage = findViewById(R.id.tv_dialog_message);
        btnNegative = findViewById(R.id.btn_dialog_negative);
        btnPositive = findViewById(R.id.btn_dialog_positive);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(btnNegative, text, listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        bindButton(btnPositive, text, listener);
    }

    /**
     * The listener is called without a null check, so a non-null one is needed; calling a setter
     * again replaces the button's text and handler.
     */
    private void bindButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
    }
}
