/*
 * Checks, in a single launch, three things: the launcher activity shows a splash dialog with the
 * app name, it marks its content to filter touches while obscured, and it registers CustomModule
 * under that name.
 */
package sg.edu.nus.nusmartdining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsSplashProtectedContentAndCustomModule() throws Exception {
        Activity activity = LaunchApp.launch();

        // The latest dialog shown during this test is taken to be the splash.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        assertEquals(activity.getString(R.string.app_name), LaunchApp.launchScreenText(splash).toString());
        assertTrue(activity.findViewById(android.R.id.content).getFilterTouchesWhenObscured());
        assertTrue(LaunchApp.nativeModule(activity, "CustomModule") instanceof CustomModule);
    }
}
