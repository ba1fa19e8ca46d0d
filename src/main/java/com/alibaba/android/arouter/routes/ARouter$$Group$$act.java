/*
 * Registers the five activity routes of group "act" with ARouter. The root table maps "act" to
 * this class, and ARouter calls loadInto the first time a path of that group is looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanvelor.recorder.ui.home.HomeActivity;
import com.lanvelor.recorder.ui.setting.HideActivity;
import com.lanvelor.recorder.ui.setting.SettingActivity;
import com.lanvelor.recorder.ui.square.videodetail.VideoDetailActivity;
import com.lanvelor.recorder.ui.video.VideoPreviewActivity;

import java.util.Map;

/**
 * Hand-kept in the form arouter-compiler writes: the routes of group "act".
 */
public class ARouter$$Group$$act implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key repeats the path argument, and the group argument must equal the group name the
    // root table maps to this class.
    atlas.put("/act/home", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/act/home", "act", null, -1, -2147483648));
    atlas.put("/act/record/check", RouteMeta.build(RouteType.ACTIVITY, HideActivity.class, "/act/record/check", "act", null, -1, -2147483648));
    atlas.put("/act/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/act/setting", "act", null, -1, -2147483648));
    // The map lists the nine parameters this route carries, each with the type code ARouter keeps
    // for it.
    atlas.put("/act/video/detail", RouteMeta.build(RouteType.ACTIVITY, VideoDetailActivity.class, "/act/video/detail", "act", new java.util.HashMap<String, Integer>(){{put("videoId", 8); put("videoUrl", 8); put("videoName", 8); put("videoPlayTotal", 3); put("playUrl", 8); put("videoSdUrl", 8); put("videoHdUrl", 8); put("videoFhdUrl", 8); put("IS_FROM_INNER_JUMP", 0); }}, -1, -2147483648));
    atlas.put("/act/video/preview", RouteMeta.build(RouteType.ACTIVITY, VideoPreviewActivity.class, "/act/video/preview", "act", new java.util.HashMap<String, Integer>(){{put("filepath", 8); put("title", 8); }}, -1, -2147483648));
  }
}
