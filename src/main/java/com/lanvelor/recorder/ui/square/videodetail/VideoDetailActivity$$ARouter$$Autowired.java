/*
 * Copies the launching Intent's extras into the fields of a VideoDetailActivity when ARouter
 * injects it. Each field is read under its own name, except fromInnerJump, which is read under the
 * key IS_FROM_INNER_JUMP.
 */
package com.lanvelor.recorder.ui.square.videodetail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoDetailActivity substitute = (VideoDetailActivity)target;
    // An absent string extra leaves the field null, an absent int gives 0 and an absent boolean
    // gives false.
    substitute.videoId = substitute.getIntent().getStringExtra("videoId");
    substitute.videoUrl = substitute.getIntent().getStringExtra("videoUrl");
    substitute.videoName = substitute.getIntent().getStringExtra("videoName");
    substitute.videoPlayTotal = substitute.getIntent().getIntExtra("videoPlayTotal", 0);
    substitute.playUrl = substitute.getIntent().getStringExtra("playUrl");
    substitute.videoSdUrl = substitute.getIntent().getStringExtra("videoSdUrl");
    substitute.videoHdUrl = substitute.getIntent().getStringExtra("videoHdUrl");
    substitute.videoFhdUrl = substitute.getIntent().getStringExtra("videoFhdUrl");
    // The key matches the name given in the field's @Autowired annotation, not the field name.
    substitute.fromInnerJump = substitute.getIntent().getBooleanExtra("IS_FROM_INNER_JUMP", false);
  }
}
