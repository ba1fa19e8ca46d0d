/*
 * Copies the launch extras "filepath" and "title" into a VideoPreviewActivity's fields.
 */
package com.lanvelor.recorder.ui.video;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoPreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoPreviewActivity substitute = (VideoPreviewActivity)target;
    // The extra key is lowercase "filepath"; a missing extra leaves the field null.
    substitute.filePath = substitute.getIntent().getStringExtra("filepath");
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
