/*
 * Connects SettingActivity's view fields and handlers to its inflated layout and undoes the
 * connection in unbind. The one-argument constructor uses the activity's decor view as the root,
 * so it must run after the content view is set, and every lookup fails on a missing id. Seven
 * views get listeners, six debounced clicks and one long click, and each is kept in a field here
 * so unbind can detach it. After unbind the target is null, and a further call throws.
 */
package com.lanvelor.recorder.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelor.recorder.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which makes a second unbind throw.
   */
  private SettingActivity target;

  private View btnSettingBackView;

  private View rlVersionView;

  private View btnEnterHelpView;

  private View btnLoginView;

  private View btnInviteFriendView;

  private View btnJoinQGroupView;

  /**
   * btn_setting_text has no activity field, only a long-click method, so this is the only
   * reference to it.
   */
  private View btnSettingTextView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is the window's root, so the lookups reach every view that setContentView
    // placed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The version arrow gets a field but no listener; taps on the version row go through rlVersion
    // instead.
    target.enterCheckVersion = Utils.findRequiredViewAsType(source, R.id.enter_check_version, "field 'enterCheckVersion'", ImageView.class);
    target.toggleFloatingbar = Utils.findRequiredViewAsType(source, R.id.toggle_floatingbar, "field 'toggleFloatingbar'", ToggleButton.class);
    // The description names both the field and the method, so the missing-view error says which
    // bindings depend on this id.
    view = Utils.findRequiredView(source, R.id.btn_setting_back, "field 'btnSettingBack' and method 'closeActivity'");
    target.btnSettingBack = Utils.castView(view, R.id.btn_setting_back, "field 'btnSettingBack'", ImageView.class);
    btnSettingBackView = view;
    // After a click, further clicks on any debounced view are dropped until the main looper runs
    // the re-enable post, so a double tap on back calls closeActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
    target.currentVersion = Utils.findRequiredViewAsType(source, R.id.current_version, "field 'currentVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_version, "field 'rlVersion' and method 'upgrade'");
    target.rlVersion = Utils.castView(view, R.id.rl_version, "field 'rlVersion'", RelativeLayout.class);
    rlVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgrade();
      }
    });
    target.toggleVoice = Utils.findRequiredViewAsType(source, R.id.toggle_voice, "field 'toggleVoice'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.btn_enter_help, "field 'btnEnterHelp' and method 'enterHelp'");
    target.btnEnterHelp = Utils.castView(view, R.id.btn_enter_help, "field 'btnEnterHelp'", RelativeLayout.class);
    btnEnterHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterHelp();
      }
    });
    target.toggleWatermark = Utils.findRequiredViewAsType(source, R.id.toggle_watermark, "field 'toggleWatermark'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'interLogin'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", RelativeLayout.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.interLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invite_friend, "field 'btnInviteFriend' and method 'inviteFriend'");
    target.btnInviteFriend = Utils.castView(view, R.id.btn_invite_friend, "field 'btnInviteFriend'", RelativeLayout.class);
    btnInviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_join_qq, "field 'btnJoinQGroup' and method 'joinQQGroup'");
    target.btnJoinQGroup = Utils.castView(view, R.id.btn_join_qq, "field 'btnJoinQGroup'", RelativeLayout.class);
    btnJoinQGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument joinQQGroup, which supplies the key from resources.
        target.joinQQGroup();
      }
    });
    target.toggleAutoOrientation = Utils.findRequiredViewAsType(source, R.id.toggle_auto_orientation, "field 'toggleAutoOrientation'", ToggleButton.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_setting_text, "method 'changeServer'");
    btnSettingTextView = view;
    // The long click uses a plain listener rather than a debounced one and returns changeServer's
    // result; true tells the view the press was consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.changeServer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's hold on its views.
    target.enterCheckVersion = null;
    target.toggleFloatingbar = null;
    target.btnSettingBack = null;
    target.currentVersion = null;
    target.rlVersion = null;
    target.toggleVoice = null;
    target.btnEnterHelp = null;
    target.toggleWatermark = null;
    target.btnLogin = null;
    target.btnInviteFriend = null;
    target.btnJoinQGroup = null;
    target.toggleAutoOrientation = null;
    target.ivRight = null;
    target.tvNickname = null;
    target.btnLeft = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // capture target.
    btnSettingBackView.setOnClickListener(null);
    btnSettingBackView = null;
    rlVersionView.setOnClickListener(null);
    rlVersionView = null;
    btnEnterHelpView.setOnClickListener(null);
    btnEnterHelpView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnInviteFriendView.setOnClickListener(null);
    btnInviteFriendView = null;
    btnJoinQGroupView.setOnClickListener(null);
    btnJoinQGroupView = null;
    // The long-click view is cleared with setOnLongClickListener, matching how it was bound.
    btnSettingTextView.setOnLongClickListener(null);
    btnSettingTextView = null;
  }
}
