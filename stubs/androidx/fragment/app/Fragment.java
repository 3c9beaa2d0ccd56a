// Stand-in for androidx.fragment's Fragment (Google Maven only), which Glide's with(Fragment) names.
package androidx.fragment.app;

public class Fragment {
}
