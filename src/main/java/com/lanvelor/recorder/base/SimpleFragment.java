/*
 * Base fragment that binds views in onCreateView and Apollo handlers in onViewCreated. It then
 * runs onPrepare, where BaseFragment attaches its presenter, before initEventAndData.
 * onDestroyView releases both bindings, so a recreated view is bound afresh.
 */
package com.lanvelor.recorder.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsalix.apollo.core.Apollo;
import com.lorsalix.apollo.core.contract.ApolloBinder;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportFragment;
import tutu.ToastUtil;

/**
 * Inflates the layout, binds the views and the event handlers, then hands over to
 * initEventAndData. Both bindings are released with the view.
 */
public abstract class SimpleFragment extends SupportFragment {
    private Unbinder unbinder;
    private ApolloBinder apolloBinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment's container adds the returned view.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apolloBinder = Apollo.bind(this);
        onPrepare();
        initEventAndData();
    }

    protected void onPrepare() {
    }

    @Override
    public void onDestroyView() {
        // Both binders are set for every created view, so no null check is made here, unlike the
        // activity's.
        apolloBinder.unbind();
        unbinder.unbind();
        super.onDestroyView();
    }

    protected void toast(String msg) {
        ToastUtil.showShort(msg);
    }

    protected abstract int getLayoutId();

    protected abstract void initEventAndData();
}
