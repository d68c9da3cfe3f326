// Stands in for android.support.v7.app.ActionBarActivity, which support library 28 no longer has
// (it was deprecated in favour of AppCompatActivity and removed). fw's BaseActionBarActivity extends it.
package android.support.v7.app;

/**
 * The removed support class was an empty subclass of AppCompatActivity; so is this one.
 */
@Deprecated
public class ActionBarActivity extends AppCompatActivity {
}
