/*
 * Gives React Native a single native module, a new CustomModule built on the supplied
 * ReactApplicationContext, each time createNativeModules is called.
 */
package sg.edu.nus.nusmartdining;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Registers CustomModule with React Native.
 */
public class CustomPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new CustomModule(reactContext));
    }
}
