// Stand-in for the host app's in-house base Activity (not available here): a plain AppCompatActivity.
package com.fenvolin.compat.permission;

import androidx.appcompat.app.AppCompatActivity;

public class FontBaseActivity extends AppCompatActivity {
}
