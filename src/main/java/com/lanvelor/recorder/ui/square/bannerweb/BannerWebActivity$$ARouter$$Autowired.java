/*
 * Fills a BannerWebActivity's fields from its launch extras, webUrl, title and banner_id, and
 * looks up the PublicService through the router.
 */
package com.lanvelor.recorder.ui.square.bannerweb;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvelor.recorder.component.jsbridge.PublicService;

public class BannerWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a BannerWebActivity, or this cast throws ClassCastException.
    BannerWebActivity substitute = (BannerWebActivity)target;
    substitute.webUrl = substitute.getIntent().getStringExtra("webUrl");
    substitute.title = substitute.getIntent().getStringExtra("title");
    // A missing banner_id extra leaves the id at 0.
    substitute.banner_id = substitute.getIntent().getIntExtra("banner_id", 0);
    substitute.commonService = ARouter.getInstance().navigation(PublicService.class);
  }
}
