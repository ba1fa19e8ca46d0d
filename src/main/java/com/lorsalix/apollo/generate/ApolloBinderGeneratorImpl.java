/*
 * Connects an event bus to the app's screens. generate checks the runtime class of an object and,
 * for each screen type it recognises, opens one subscription per event key, collecting every
 * subscription in a single binder. Each subscription forwards matching payloads to a method on
 * that object. Every stream subscribes on the IO scheduler from Apollo's scheduler provider and
 * delivers on its MAIN scheduler. registerReceiver and broadcastEvent carry serialized events on
 * an Android broadcast with the action "apollo", addressed to this app's own package. instance()
 * hands out one shared generator.
 */
package com.lorsalix.apollo.generate;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lorsalix.apollo.core.Apollo;
import com.lorsalix.apollo.core.contract.ApolloBinder;
import com.lorsalix.apollo.core.contract.ApolloBinderGenerator;
import com.lorsalix.apollo.core.entity.ApolloBinderImpl;
import com.lorsalix.apollo.core.entity.Event;
import com.lorsalix.apollo.core.entity.SchedulerProvider;
import com.lorsalix.apollo.ipc.ApolloProcessEventReceiver;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.recorder.model.bizservice.upgrade.ui.UpgradeActivity;
import com.lanvelor.recorder.model.bizservice.upgrade.ui.UpgradeDialog;
import com.lanvelor.recorder.model.event.ActivityResultEvent;
import com.lanvelor.recorder.model.event.AvPreSeekBarOnChangedEvent;
import com.lanvelor.recorder.model.event.AvPreSeekBarUpdateEvent;
import com.lanvelor.recorder.model.event.MaybeEvent;
import com.lanvelor.recorder.model.event.RecordCompletedEvent;
import com.lanvelor.recorder.model.event.WxLoginSucEvent;
import com.lanvelor.recorder.ui.home.HomeActivity;
import com.lanvelor.recorder.ui.home.HomeFragment;
import com.lanvelor.recorder.ui.setting.SettingActivity;
import com.lanvelor.recorder.ui.setting.login.LoginActivity;
import com.lanvelor.recorder.ui.square.bannerweb.BannerWebActivity;
import com.lanvelor.recorder.ui.video.videoedit.EditActivity;
import com.lanvelor.recorder.ui.video.viedolist.VideoListFragment;

import io.reactivex.subscribers.DisposableSubscriber;

import tutu.EditProgressEvent;

/**
 * Holds no per-binding state. The only field is the shared instance, so one object serves every
 * call to generate, registerReceiver and broadcastEvent.
 */
public final class ApolloBinderGeneratorImpl implements ApolloBinderGenerator {

    /**
     * Created lazily by instance() and never reset, so it stays null only until the first call.
     */
    private static ApolloBinderGenerator sInstance;

    /**
     * Registers a new ApolloProcessEventReceiver for the action "apollo" on the context Apollo
     * holds. Apollo.getContext() is cast without a check, so it must already return an Android
     * Context. A null context fails at the registerReceiver call, and any other type fails the
     * cast. Each call adds one more receiver, so after two calls every matching broadcast reaches
     * two receivers.
     */
    @Override
    public void registerReceiver() {
        Context context = (Context) Apollo.getContext();
        // RECEIVER_NOT_EXPORTED and the three-argument overload exist only from API 33 (TIRAMISU).
        // On those versions the flag keeps broadcasts from other apps away from this receiver.
        // Older versions use the two-argument overload, which has no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(new ApolloProcessEventReceiver(), new IntentFilter("apollo"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new ApolloProcessEventReceiver(), new IntentFilter("apollo"));
        }
    }

    /**
     * Serializes the event with Apollo's serializer and sends the result as the "event" extra.
     * When Apollo holds no context, or holds something that is not an Android Context, the event
     * is dropped with no error and no broadcast.
     */
    @Override
    public void broadcastEvent(Event event) {
        if (Apollo.getContext() != null && Apollo.getContext() instanceof Context) {
            // This action string must stay equal to the IntentFilter action in registerReceiver,
            // or the receivers registered there will not match the intent.
            Intent intent = new Intent("apollo");
            Context context = (Context) Apollo.getContext();
            // Naming the package limits delivery to components of this app. It also lets a
            // receiver registered as not exported still get the broadcast, because the sender is
            // the same app.
            intent.setPackage(context.getPackageName());
            intent.putExtra("event", Apollo.getSerializer().serialize(event));
            context.sendBroadcast(intent);
        }
    }

    /**
     * The method is synchronized on the class, so two threads calling it for the first time at
     * once still share one object. Every later call takes the same lock, even though it only
     * returns the cached field.
     */
    public synchronized static ApolloBinderGenerator instance() {
        if (sInstance == null) {
            sInstance = new ApolloBinderGeneratorImpl();
        }
        return sInstance;
    }

    /**
     * Builds a binder for bindObject by testing its runtime class against each supported screen
     * type in turn. The tests are independent ifs rather than an else chain, so every test that
     * passes adds another subscription. isAssignableFrom lets subclasses match as well. By the
     * blocks below, a HomeActivity gets nine subscriptions, an EditActivity five and a
     * BannerWebActivity four. A HomeFragment and a LoginActivity get three each, and the other
     * three types get one each. An object of no listed type gets an empty binder. bindObject must
     * not be null, since getClass() is called on it.
     */
    @Override
    public ApolloBinder generate(final Object bindObject) {
        // The binder exists before any test, so it is returned even when no block adds to it. Each
        // add receives the DisposableSubscriber that subscribeWith returns; disposing that handle
        // cancels its stream.
        ApolloBinderImpl binder = new ApolloBinderImpl(bindObject);
        
        // Every block has the same shape. The stream for one key subscribes on the scheduler
        // tagged IO and delivers on the one tagged MAIN. So the screen method runs on the MAIN
        // scheduler, not on the thread that posted the event.
        if (EditActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_UI_EDIT_PROGRESS_UPDATE"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            // The cast cannot fail, because the enclosing test has already shown
                            // that bindObject is an EditActivity or a subclass. bindObject is
                            // final, which lets the anonymous subscriber capture it.
                            EditActivity subscriber = (EditActivity) bindObject;
                            // Payloads of any other type are skipped silently; only an
                            // EditProgressEvent reaches onEditProgress.
                            if (o instanceof EditProgressEvent) {
                                subscriber.onEditProgress((EditProgressEvent) o);
                            }
                        }
                        // onError and onComplete are empty in every block. A stream that fails or
                        // completes just stops delivering to this object, with nothing reported
                        // and no resubscription.
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // BannerWebActivity is tested in four separate blocks, one per key, so a single instance
        // ends up with four independent subscriptions.
        if (BannerWebActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_WEB_SHARE_FAILURE"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            BannerWebActivity subscriber = (BannerWebActivity) bindObject;
                            // A String payload such as "timeout" goes unchanged to
                            // showShareImageFail, while an Integer on this key is ignored.
                            if (o instanceof String) {
                                subscriber.showShareImageFail((String) o);
                            }
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // Sticky keys use toFlowableSticky instead of toFlowable. In this method every sticky
        // handler removes the sticky entry for its own key as the first step of onNext.
        if (HomeActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowableSticky(new String[]{"EVENT_REC_STOP"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            // Removal comes before the screen call, so the entry is cleared even
                            // if onStopRecord throws. The key here must match the subscribed key
                            // exactly, or the stored entry is left in place.
                            Apollo.removeStickyEvent("EVENT_REC_STOP");
                            HomeActivity subscriber = (HomeActivity) bindObject;
                            // The payload is never read, so any item on this key triggers
                            // onStopRecord.
                            subscriber.onStopRecord();
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // This is the only subscription a VideoListFragment receives.
        if (VideoListFragment.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_UI_VIDEO_NUM_UPDATE"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            VideoListFragment subscriber = (VideoListFragment) bindObject;
                            // Only a boxed Integer passes. A count of 3 posted as Integer calls
                            // onVideoNumUpdate(3), while 3L posted as a Long is dropped. Unboxing
                            // cannot hit null, because instanceof is false for null.
                            if (o instanceof Integer) {
                                subscriber.onVideoNumUpdate((Integer) o);
                            }
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // HomeFragment gets two sticky keys, this one and the record-completed key, plus one plain
        // key further down.
        if (HomeFragment.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowableSticky(new String[]{"EVENT_ACT_SWITCH_TAB"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            // The entry is removed before the type check. A sticky item that is
                            // not an Integer is therefore still cleared and simply never reaches
                            // navTo.
                            Apollo.removeStickyEvent("EVENT_ACT_SWITCH_TAB");
                            HomeFragment subscriber = (HomeFragment) bindObject;
                            if (o instanceof Integer) {
                                // An Integer 2 on this key calls navTo(2). The same 2 sent as a
                                // String is removed from the sticky store but otherwise ignored.
                                subscriber.navTo((Integer) o);
                            }
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // Here the payload is ignored, so every item on this key calls statWebShare.
        if (BannerWebActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_WEB_STAT_SHARE"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            BannerWebActivity subscriber = (BannerWebActivity) bindObject;
                            subscriber.statWebShare();
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        if (BannerWebActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_WEB_SHOW_SHARE_SUCCESS"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            BannerWebActivity subscriber = (BannerWebActivity) bindObject;
                            // Only SsjjFNParams payloads are forwarded to showCreateShareImage;
                            // other types on this key are dropped.
                            if (o instanceof SsjjFNParams) {
                                subscriber.showCreateShareImage((SsjjFNParams) o);
                            }
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // Pause, resume and stop use the sticky stream and clear their entries. The start key
        // below uses the plain stream and clears nothing.
        if (HomeActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowableSticky(new String[]{"EVENT_REC_PAUSE"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            Apollo.removeStickyEvent("EVENT_REC_PAUSE");
                            HomeActivity subscriber = (HomeActivity) bindObject;
                            // onPauseRecord takes no argument, so whatever payload was stored
                            // under this key only serves as a signal.
                            subscriber.onPauseRecord();
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // A plain key, so there is no removeStickyEvent call. The payload is not read, and
        // onStartReocrd runs for every item.
        if (HomeActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_REC_START"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            HomeActivity subscriber = (HomeActivity) bindObject;
                            subscriber.onStartReocrd();
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // SettingActivity has only this subscription. Every item on the key calls its no-argument
        // onEvent.
        if (SettingActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_VER_RECENT"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            SettingActivity subscriber = (SettingActivity) bindObject;
                            subscriber.onEvent();
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // Same pattern as the pause block: a sticky stream, the entry cleared first, and the
        // payload unused.
        if (HomeActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowableSticky(new String[]{"EVENT_REC_RESUME"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            Apollo.removeStickyEvent("EVENT_REC_RESUME");
                            HomeActivity subscriber = (HomeActivity) bindObject;
                            subscriber.onResumeRecord();
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // Upgrade arrival uses the plain stream, unlike the sticky recording keys around it, and
        // calls onUpgradeArrived for any payload.
        if (HomeActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_VER_UPGRADE_ARRIVED"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            HomeActivity subscriber = (HomeActivity) bindObject;
                            subscriber.onUpgradeArrived();
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // Cleared before the type check, as with the tab switch. A sticky item that is not a
        // RecordCompletedEvent is removed and then dropped.
        if (HomeFragment.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowableSticky(new String[]{"EVENT_REC_COMPLETED"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            Apollo.removeStickyEvent("EVENT_REC_COMPLETED");
                            HomeFragment subscriber = (HomeFragment) bindObject;
                            if (o instanceof RecordCompletedEvent) {
                                subscriber.onFinishRecord((RecordCompletedEvent) o);
                            }
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // The handler uses no data from playback completion; any item calls onFinishAudioPlay.
        if (EditActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_AV_PLAY_COMPLETED"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            EditActivity subscriber = (EditActivity) bindObject;
                            subscriber.onFinishAudioPlay();
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // LoginActivity gets three plain subscriptions in this method: this error key, the
        // response key below and the cancel key. Only the response handler reads its payload.
        if (LoginActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_WECHAT_ERR"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            LoginActivity subscriber = (LoginActivity) bindObject;
                            subscriber.onWxLoginErr();
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // HomeFragment's third subscription, on the plain stream. Each item calls
        // onChangeScreenOrientation with no argument.
        if (HomeFragment.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_SCREEN_ORIENTENTION_CHANGED"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            HomeFragment subscriber = (HomeFragment) bindObject;
                            subscriber.onChangeScreenOrientation();
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // Only an UpgradeDialog.UpgradeDialogDismiss item on this key reaches
        // onUpgradeDialogDismiss; anything else sent on it is ignored.
        if (UpgradeActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_VER_UPGRADE_PROGRESS_UPDATE"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            UpgradeActivity subscriber = (UpgradeActivity) bindObject;
                            if (o instanceof UpgradeDialog.UpgradeDialogDismiss) {
                                subscriber.onUpgradeDialogDismiss((UpgradeDialog.UpgradeDialogDismiss) o);
                            }
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // Only MaybeEvent payloads are passed to onShareSuccess; other types on this key are
        // dropped.
        if (HomeActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_SHARE"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            HomeActivity subscriber = (HomeActivity) bindObject;
                            if (o instanceof MaybeEvent) {
                                subscriber.onShareSuccess((MaybeEvent) o);
                            }
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // Only a WxLoginSucEvent payload reaches onWxLoginSuccess. Items of other types on this
        // key produce no call at all.
        if (LoginActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_WECHAT_RESP"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            LoginActivity subscriber = (LoginActivity) bindObject;
                            if (o instanceof WxLoginSucEvent) {
                                subscriber.onWxLoginSuccess((WxLoginSucEvent) o);
                            }
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // EditActivity's two seek-bar keys work as a pair. This one passes AvPreSeekBarUpdateEvent
        // to onUpdateProgress, and the one further down passes AvPreSeekBarOnChangedEvent to
        // onSetSeekBar. Each key filters for its own class, so an event of one class posted on the
        // other key is ignored.
        if (EditActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_AV_PRE_SEEKBAR_UPDATE"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            EditActivity subscriber = (EditActivity) bindObject;
                            if (o instanceof AvPreSeekBarUpdateEvent) {
                                subscriber.onUpdateProgress((AvPreSeekBarUpdateEvent) o);
                            }
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // The handler reads no payload; any item calls onWxLoginCancel.
        if (LoginActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_WECHAT_CANCEL"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            LoginActivity subscriber = (LoginActivity) bindObject;
                            subscriber.onWxLoginCancel();
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // Sticky like the recording keys: the entry is cleared before gotoSpecial runs, whatever
        // the payload is.
        if (HomeActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowableSticky(new String[]{"EVENT_AV_UPLOAD"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            Apollo.removeStickyEvent("EVENT_AV_UPLOAD");
                            HomeActivity subscriber = (HomeActivity) bindObject;
                            subscriber.gotoSpecial();
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // A plain stream; only an ActivityResultEvent payload is handed to launch.
        if (HomeActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_ACT_RESULT"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            HomeActivity subscriber = (HomeActivity) bindObject;
                            if (o instanceof ActivityResultEvent) {
                                subscriber.launch((ActivityResultEvent) o);
                            }
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // Sticky, with the entry cleared first. onDenyPermition takes no argument, so the payload
        // is unused.
        if (HomeActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowableSticky(new String[]{"EVENT_REC_PERMIT_DENY"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            Apollo.removeStickyEvent("EVENT_REC_PERMIT_DENY");
                            HomeActivity subscriber = (HomeActivity) bindObject;
                            subscriber.onDenyPermition();
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // The fourth BannerWebActivity subscription; any item calls shareQrCodeSuccessful.
        if (BannerWebActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_WEB_STAT_SHARE_SUCCESS"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            BannerWebActivity subscriber = (BannerWebActivity) bindObject;
                            subscriber.shareQrCodeSuccessful();
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // The second seek-bar key. It passes only AvPreSeekBarOnChangedEvent payloads, on the MAIN
        // scheduler like the others.
        if (EditActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_AV_PRE_SEEKBAR_ON_CHANGED"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            EditActivity subscriber = (EditActivity) bindObject;
                            if (o instanceof AvPreSeekBarOnChangedEvent) {
                                subscriber.onSetSeekBar((AvPreSeekBarOnChangedEvent) o);
                            }
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        
        // Cut progress is accepted only as a boxed Float. Posting 0.5f on this key calls
        // onCutProgress(0.5f), while 0.5 posted as a Double fails the instanceof test and is
        // dropped.
        if (EditActivity.class.isAssignableFrom(bindObject.getClass())) {
            binder.add(Apollo.toFlowable(new String[]{"EVENT_UI_CUT_PROGRESS_UPDATE"})
                    .subscribeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.IO))
                    .observeOn(Apollo.getSchedulerProvider().get(SchedulerProvider.Tag.MAIN))
                    .subscribeWith(new DisposableSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            EditActivity subscriber = (EditActivity) bindObject;
                            if (o instanceof Float) {
                                subscriber.onCutProgress((Float) o);
                            }
                        }
                        @Override
                        public void onError(Throwable t) {}
                        @Override
                        public void onComplete() {}
                    }));
        }
        // This class keeps no reference to the binder it returns, so the caller receives the only
        // handle to these subscriptions that this code creates.
        return binder;
    }
}
