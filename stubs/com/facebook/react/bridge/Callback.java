/* Stand-in for React Native's Callback (its JavaScript runtime can't run here): a function that JavaScript hands to a native method. */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
