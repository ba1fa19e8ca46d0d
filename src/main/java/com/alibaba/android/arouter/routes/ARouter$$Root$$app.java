/*
 * Names the group class for each of the app's three route groups; a group's routes are loaded only
 * when a path in it is first used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Hand-kept in the form arouter-compiler writes: the app's route groups.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("act", ARouter$$Group$$act.class);
    routes.put("service", ARouter$$Group$$service.class);
    routes.put("web", ARouter$$Group$$web.class);
  }
}
