/*
 * Base screen whose onCreate binds views only when getLayout is not -1 and always binds Apollo
 * handlers. It then calls onViewCreated, where BaseActivity attaches its presenter, before
 * initEventAndData, so subclasses find views, events and presenter ready.
 */
package com.lanvelor.recorder.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorsalix.apollo.core.Apollo;
import com.lorsalix.apollo.core.contract.ApolloBinder;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import tutu.ToastUtil;

/**
 * Sets the layout (none for -1), binds the views and the event handlers, then hands over to
 * initEventAndData. Both bindings are released on destroy.
 */
public abstract class SimpleActivity extends AppCompatActivity {
    private Unbinder unbinder;
    private ApolloBinder apolloBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With -1 no view binding is made and unbinder stays null, which onDestroy checks.
        if (getLayout() != -1) {
            setContentView(getLayout());
            unbinder = ButterKnife.bind(this);
        }
        apolloBinder = Apollo.bind(this);
        onViewCreated();
        initEventAndData(savedInstanceState);
    }

    protected void onViewCreated() {
    }

    @Override
    protected void onDestroy() {
        // Event handlers are unbound first, while views are still bound.
        apolloBinder.unbind();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    protected void toast(String msg) {
        ToastUtil.showShort(msg);
    }

    protected abstract int getLayout();

    protected abstract void initEventAndData(Bundle savedInstanceState);
}
