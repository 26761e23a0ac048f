/* Stand-in for React Native's ReactApplicationContext (its JavaScript runtime can't run here): the context of the application that native modules are made with. */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
