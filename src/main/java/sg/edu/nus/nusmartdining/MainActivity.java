/*
 * Hosts the JavaScript root component nuSmartDining. It shows the splash screen before React
 * starts and makes the content view discard touches delivered while another window obscures it.
 */
package sg.edu.nus.nusmartdining;

import android.os.Bundle;
import android.view.View;

import com.facebook.react.ReactActivity;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SplashScreen.show(this);
        // Passing null means any saved state is not restored by the superclass.
        super.onCreate(null);


        View view = findViewById(android.R.id.content);
        view.setFilterTouchesWhenObscured(true);

    }

    /**
     * Returns the name of the main component registered from JavaScript.
     */
    @Override
    protected String getMainComponentName() {
        return "nuSmartDining";
    }
}
