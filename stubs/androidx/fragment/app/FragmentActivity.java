// Stand-in for androidx.fragment's FragmentActivity (Google Maven only), which Glide's with(FragmentActivity) names.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
