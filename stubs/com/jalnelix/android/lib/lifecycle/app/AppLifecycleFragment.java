// Stand-in for the host app's in-house lifecycle-aware fragment base (not available here): a plain androidx Fragment.
package com.jalnelix.android.lib.lifecycle.app;

import androidx.fragment.app.Fragment;

public class AppLifecycleFragment extends Fragment {
}
