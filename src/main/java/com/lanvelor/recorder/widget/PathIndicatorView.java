package com.lanvelor.recorder.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the last folders of a path, e.g. "SsjjRecorder > original" for depth 2.
 */
public class PathIndicatorView extends AppCompatTextView {

    public PathIndicatorView(Context context) {
        super(context);
    }

    public PathIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null path (no storage) shows nothing.
     */
    public void setPath(String path, int depth) {
        List<String> names = new ArrayList<>();
        for (File f = path == null ? null : new File(path); f != null && names.size() < depth; f = f.getParentFile()) {
            if (!TextUtils.isEmpty(f.getName())) {
                names.add(0, f.getName());
            }
        }
        setText(TextUtils.join(" > ", names));
    }
}
