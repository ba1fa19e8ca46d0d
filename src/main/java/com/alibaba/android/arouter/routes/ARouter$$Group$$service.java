/*
 * Registers the two providers of group "service" by path. When a provider is first fetched,
 * ARouter creates it and calls its init; for PublicServiceImpl, init registers the JS bridge
 * module.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import com.lanvelor.recorder.component.jsbridge.PublicServiceImpl;
import com.lanvelor.recorder.model.bizservice.BizServiceModuleImpl;

import java.util.Map;

/**
 * Hand-kept in the form arouter-compiler writes: the providers of group "service".
 */
public class ARouter$$Group$$service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/service/common", RouteMeta.build(RouteType.PROVIDER, PublicServiceImpl.class, "/service/common", "service", null, -1, -2147483648));
    atlas.put("/service/biz", RouteMeta.build(RouteType.PROVIDER, BizServiceModuleImpl.class, "/service/biz", "service", null, -1, -2147483648));
  }
}
