// Stand-in for the host app's in-house base Activity (not available here): keeps the page's URI parameters, its alive state and the permission listener.
package com.jalnelix.android.wdb.business.common.base;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvolin.compat.permission.OnPermissionListener;
import com.jalnelix.android.wdb.business.common.util.ScreenAdaptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultActivity extends AppCompatActivity {
    /**
     * Hears the answer to a runtime permission request made for this page.
     */
    protected OnPermissionListener mPermissionListener;
    /**
     * The query parameters of the Intent's data URI, read in onCreate. A field rather than a
     * getParams() method: from API 31 Context has its own getParams() with another return type.
     */
    public Map<String, String> mParams = new HashMap<>();
    private boolean mActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenAdaptUtil.track(this);
        super.onCreate(savedInstanceState);
        mParams = new HashMap<>();
        Uri uri = getIntent() == null ? null : getIntent().getData();
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                mParams.put(name, uri.getQueryParameter(name));
            }
        }
        mActive = true;
    }

    @Override
    protected void onDestroy() {
        mActive = false;
        super.onDestroy();
    }

    /**
     * True from onCreate until the page finishes or is destroyed.
     */
    public boolean isActive() {
        return mActive && !isFinishing();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionListener == null || permissions == null || permissions.length == 0) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean ok = grantResults != null && i < grantResults.length
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(permissions[i]);
        }
        if (denied.isEmpty()) {
            mPermissionListener.onGranted(granted);
        } else {
            mPermissionListener.onDenied(denied);
        }
    }
}
