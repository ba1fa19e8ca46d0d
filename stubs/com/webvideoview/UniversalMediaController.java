// Stand-in for com.webvideoview.UniversalMediaController (the app's network fork of the
// UniversalVideoView library, not served): the local controller plus release().
package com.webvideoview;

import android.content.Context;
import android.util.AttributeSet;

public class UniversalMediaController extends com.universalvideoview.UniversalMediaController {

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops the time updates and lets go of the player.
     */
    public void release() {
        removeCallbacks(mUpdater);
        mPlayer = null;
    }
}
