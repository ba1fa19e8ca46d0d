/*
 * Fills UploadPresenter's bizServiceModule by asking ARouter for the BizServiceModule provider
 * when inject is called with a presenter; it also looks up the SerializationService into its own
 * field.
 */
package com.lanvelor.recorder.ui.video.videoupload.upload;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvelor.recorder.model.bizservice.BizServiceModule;

public class UploadPresenter$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UploadPresenter substitute = (UploadPresenter)target;
    // The provider is looked up by its interface, so the table must list BizServiceModule.
    substitute.bizServiceModule = ARouter.getInstance().navigation(BizServiceModule.class);
  }
}
