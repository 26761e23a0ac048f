/* Stand-in for React Native's ReactApplication (its JavaScript runtime can't run here): an Application that holds a ReactNativeHost. */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
