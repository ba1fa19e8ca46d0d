/*
 * Builds the share text or image path into the arguments, adds a fragment with no view, and lets
 * that fragment open the system chooser once in onCreate. When the chooser returns, it emits the
 * outcome and removes itself, so each share uses a fresh fragment.
 */
package com.lanvelor.recorder.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.lanvelor.recorder.model.event.MaybeEvent;
import com.lorsalix.apollo.core.Apollo;

import java.io.File;

import tutu.EventNames;

/**
 * Hands a link or a local image to the system share sheet and reports its return as EVENT_SHARE.
 * Most share targets answer without a result code, so the outcome is only a MaybeEvent.
 */
public class ShareFragment extends Fragment {
    /**
     * Request code that marks the chooser's result in onActivityResult.
     */
    private static final int REQUEST_SHARE = 401;
    private static final String TAG = "ShareFragment";

    /**
     * An invite always uses the invite wording; otherwise a non-empty title gives "title url";
     * otherwise the nickname wording. For example, title "Boss fight" and url u with isInvite
     * false give "Boss fight u".
     */
    public static void showInstance(FragmentManager fm, String url, String nickname, String title, boolean isInvite) {
        String text;
        if (isInvite) {
            text = nickname + "邀请你一起来录屏分享：" + url;
        } else if (!TextUtils.isEmpty(title)) {
            text = title + " " + url;
        } else {
            text = nickname + "分享了一个视频：" + url;
        }
        Bundle args = new Bundle();
        args.putString("text", text);
        show(fm, args);
    }

    public static void showInstance(FragmentManager fm, String imagePath) {
        Bundle args = new Bundle();
        args.putString("imagePath", imagePath);
        show(fm, args);
    }

    private static void show(FragmentManager fm, Bundle args) {
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(args);
        // The fragment is added by tag with no container, so it has no layout of its own;
        // committing with state loss lets a share started late in the host's lifecycle still go
        // through.
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment returns here, so a second chooser does not open over the first one.
        if (savedInstanceState != null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        String imagePath = getArguments().getString("imagePath");
        if (imagePath != null) {
            // The authority is the package name plus ".fileprovider"; getUriForFile throws
            // IllegalArgumentException for a file outside the provider's configured paths.
            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(imagePath));
            send.setType("image/png");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this read grant the receiving app could not open the content URI.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, getArguments().getString("text"));
        }
        startActivityForResult(Intent.createChooser(send, "分享到"), REQUEST_SHARE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SHARE) {
            // Only RESULT_OK counts as success; any other code, including a target that sets none,
            // is reported as cancelled.
            Apollo.emit(EventNames.shareEvent, new MaybeEvent(resultCode == Activity.RESULT_OK ? "分享成功" : "分享已取消"));
            if (getArguments().getString("imagePath") != null) {
                // the invite image was handed on: the invite page counts the share
                Apollo.emit(EventNames.webStatShareEvent);
            }
            // Removing itself keeps finished share fragments from piling up under the same tag.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
