/* Stand-in for React Native's ReactContextBaseJavaModule (its JavaScript runtime can't run here): a native module made with the ReactApplicationContext. */
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }
}
