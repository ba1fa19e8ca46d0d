package tutu;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorsalix.apollo.core.Apollo;

/**
 * Opens the screens reached from several places: settings, the home tabs and the local player.
 */
public class SettingsNavigator {

    public static void openSettings() {
        ARouter.getInstance().build(AppConstants.settingPath).navigation();
    }

    /**
     * Opens the home screen on the given tab (0 record, 1 videos, 2 square). The tab index is
     * sticky, so a home screen that is still starting picks it up.
     */
    public static void navigateTo(int tab) {
        ARouter.getInstance().build(AppConstants.homePath).navigation();
        Apollo.emit(EventNames.actSwitchTabEvent, Integer.valueOf(tab), true);
    }

    public static void openVideoPlayer(String filePath, String title) {
        ARouter.getInstance().build(AppConstants.videoPreviewPath)
                .withString("filepath", filePath)
                .withString("title", title)
                .navigation();
    }
}
