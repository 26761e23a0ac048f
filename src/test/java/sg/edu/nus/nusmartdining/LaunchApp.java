/*
 * Starts the app under Robolectric the way the launcher would, and reports what it shows. launch
 * resolves the launcher intent through the package manager and drives that activity through its
 * full setup lifecycle. Creating the activity fills the application's ReactNativeHost, which
 * nativeModule then reads by name. launchScreenText pulls the text out of the splash dialog's
 * layout. start only prints these findings and asserts nothing; MainActivityTest checks them.
 */
package sg.edu.nus.nusmartdining;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric as the launcher does, and prints what is on screen:
 * mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    /** Starts the activity that the manifest's launcher intent names. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest names no launcher activity, and
        // the next line would then throw NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so onCreate has already
        // built the native modules before any caller asks for one.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    static NativeModule nativeModule(Activity activity, String name) {
        // The host's map returns null for a name that no package created.
        return ((ReactApplication) activity.getApplication()).getReactNativeHost().getNativeModule(name);
    }

    /** The text on the launch_screen layout that the dialog shows. */
    static CharSequence launchScreenText(Dialog splash) {
        // Expects the launch_screen layout as the first child of the dialog's content frame, with
        // a TextView as that layout's first child; any other shape makes these casts throw
        // ClassCastException.
        ViewGroup launchScreen = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) launchScreen.getChildAt(0)).getText();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        Dialog splash = ShadowDialog.getLatestDialog();
        View content = activity.findViewById(android.R.id.content);
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Activity: " + activity.getClass().getName()
                + ", root view of main component " + ((ViewGroup) content).getChildAt(0).getTag());
        System.out.println("Splash dialog showing over it: " + splash.isShowing()
                + ", launch_screen with \"" + launchScreenText(splash) + "\"");
        System.out.println("Content filters touches when obscured: " + content.getFilterTouchesWhenObscured());
        System.out.println("Native module \"CustomModule\": " + nativeModule(activity, "CustomModule").getClass().getName());
    }
}
