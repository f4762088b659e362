package base;

import androidx.activity.ComponentActivity;

/** The base of the app's activities. */
public class BaseActivity extends ComponentActivity {
}
