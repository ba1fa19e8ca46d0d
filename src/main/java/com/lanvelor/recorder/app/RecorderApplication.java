package com.lanvelor.recorder.app;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvelor.fnsdk.core.FNCallback;
import com.lanvelor.fnsdk.core.FNSdkManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lorsalix.apollo.core.Apollo;
import com.lorsalix.apollo.generate.ApolloBinderGeneratorImpl;

import java.lang.reflect.Method;

import io.reactivex.android.schedulers.AndroidSchedulers;
import tutu.EventNames;
import tutu.PrefStore;

/**
 * Starts the settings store, the event bus, the router and the floating bar for the whole app.
 */
public class RecorderApplication extends Application {
    /**
     * The route tables ARouter reads, in the form its compiler writes them: the library's own
     * and the app's, registered before init (the interceptor service is looked up during init).
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app"};
    private static RecorderApplication instance;

    public static RecorderApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefStore.init(this);
        Apollo.init(AndroidSchedulers.mainThread(), ApolloBinderGeneratorImpl.instance(), this);
        registerRouteTables();
        ARouter.init(this);
        registerActivityLifecycleCallbacks(new FloatingBar(this));
    }

    private static void registerRouteTables() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, table);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asks the SDK whether a newer version exists: code 0 means one has arrived, any other code
     * that this version is the latest.
     */
    public void upgrade() {
        FNSdkManager.getInstance().invoke(null, "checkUpdate", new SsjjFNParams(), new FNCallback() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams result) {
                Apollo.emit(code == 0 ? EventNames.verUpgradeArrivedEvent : EventNames.verRecentEvent);
            }
        });
    }
}
