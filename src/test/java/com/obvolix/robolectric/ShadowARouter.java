package com.obvolix.robolectric;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * ARouter keeps its state in statics and init() runs once per JVM; Robolectric makes a new Application for every
 * test. So each init() first forgets the previous test's ARouter state, then runs the real init().
 */
@Implements(className = "com.alibaba.android.arouter.launcher.ARouter", isInAndroidSdk = false)
public class ShadowARouter {

    @Implementation
    protected static void init(Application application) throws ClassNotFoundException {
        ClassLoader cl = ShadowARouter.class.getClassLoader();
        Class<?> aRouter = Class.forName("com.alibaba.android.arouter.launcher.ARouter", false, cl);
        Class<?> internal = Class.forName("com.alibaba.android.arouter.launcher._ARouter", false, cl);
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse", false, cl);
        ReflectionHelpers.setStaticField(aRouter, "hasInit", false);
        ReflectionHelpers.setStaticField(internal, "hasInit", false);
        ReflectionHelpers.callStaticMethod(warehouse, "clear");
        reflector(ARouterReflector.class).init(application);
    }

    @ForType(className = "com.alibaba.android.arouter.launcher.ARouter")
    interface ARouterReflector {
        @Static
        @Direct
        void init(Application application);
    }
}
