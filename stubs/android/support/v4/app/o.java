// Stand-in for the support library's activity, which BaseListActivity extends under this
// shortened name; no package serves it, and all BaseListActivity uses of it is Activity's.
package android.support.v4.app;

import android.app.Activity;

public class o extends Activity {
}
