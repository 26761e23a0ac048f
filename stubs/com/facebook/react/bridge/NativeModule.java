/* Stand-in for React Native's NativeModule (its JavaScript runtime can't run here): a module that JavaScript finds by its name. */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
