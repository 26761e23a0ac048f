/*
 * An Application whose ReactNativeHost offers CustomPackage as its only package. It also keeps its
 * application context in a static field once onCreate runs, so getContext can reach it from
 * anywhere.
 */
package sg.edu.nus.nusmartdining;

import android.app.Application;
import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    private static Context context;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.singletonList(new CustomPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this line has run.
        context = getApplicationContext();
    }

    /**
     * Returns the application context, set in onCreate.
     */
    public static Context getContext() {
        return context;
    }
}
