package app.dialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen of the app. The listeners that serve more than one screen take a
 * BaseActivity and cast it to the screen their kind expects.
 */
public class BaseActivity extends AppCompatActivity {
}
