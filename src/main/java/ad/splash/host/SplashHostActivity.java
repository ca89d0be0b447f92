/*
 * Activity that only runs the base onCreate and sets no content view.
 */
package ad.splash.host;

import android.app.Activity;
import android.os.Bundle;

public class SplashHostActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
