/*
 * Stand-in for React Native's ReactActivity (its JavaScript runtime can't run here): on create it
 * has the application's ReactNativeHost create the native modules and shows a plain root view for
 * the main component, in which no JavaScript runs.
 */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class ReactActivity extends Activity {
    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ReactApplication) getApplication()).getReactNativeHost().createReactContext();
        FrameLayout rootView = new FrameLayout(this);
        rootView.setTag(getMainComponentName());
        setContentView(rootView);
    }
}
