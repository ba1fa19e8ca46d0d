/*
 * Registers the only route of group "web", which the root table points ARouter to for paths under
 * /web.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanvelor.recorder.ui.square.bannerweb.BannerWebActivity;

import java.util.Map;

/**
 * Hand-kept in the form arouter-compiler writes: the routes of group "web".
 */
public class ARouter$$Group$$web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The banner page takes webUrl, title and banner_id, each with the type code ARouter keeps for
    // it.
    atlas.put("/web/common", RouteMeta.build(RouteType.ACTIVITY, BannerWebActivity.class, "/web/common", "web", new java.util.HashMap<String, Integer>(){{put("webUrl", 8); put("title", 8); put("banner_id", 3); }}, -1, -2147483648));
  }
}
