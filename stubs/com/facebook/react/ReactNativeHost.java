/*
 * Stand-in for React Native's ReactNativeHost (its JavaScript runtime can't run here): it creates,
 * once, the ReactApplicationContext and the native modules of its packages, and hands a module out
 * by its name, as NativeModules.<name> does for the app's JavaScript.
 */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ReactNativeHost {
    private final Application application;
    private final Map<String, NativeModule> nativeModules = new HashMap<>();
    private ReactApplicationContext reactContext;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    public void createReactContext() {
        if (reactContext != null) {
            return;
        }
        reactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                nativeModules.put(module.getName(), module);
            }
        }
    }

    public NativeModule getNativeModule(String name) {
        return nativeModules.get(name);
    }
}
