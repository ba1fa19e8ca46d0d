/*
 * Maps each provider interface's full class name to the same routes the service group registers,
 * so a lookup by interface type finds the implementation. Paths and groups here must stay equal to
 * that group's.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import com.lanvelor.recorder.component.jsbridge.PublicServiceImpl;
import com.lanvelor.recorder.model.bizservice.BizServiceModuleImpl;

import java.util.Map;

/**
 * Hand-kept in the form arouter-compiler writes: the app's providers, keyed by interface name.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key must be the interface's fully qualified name, since lookups by type use the class
    // name.
    providers.put("com.lanvelor.recorder.component.jsbridge.PublicService", RouteMeta.build(RouteType.PROVIDER, PublicServiceImpl.class, "/service/common", "service", null, -1, -2147483648));
    providers.put("com.lanvelor.recorder.model.bizservice.BizServiceModule", RouteMeta.build(RouteType.PROVIDER, BizServiceModuleImpl.class, "/service/biz", "service", null, -1, -2147483648));
  }
}
