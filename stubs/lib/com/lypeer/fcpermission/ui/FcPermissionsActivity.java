// Stand-in for FcPermission's FcPermissionsActivity: asks Android for missing permissions.
package com.lypeer.fcpermission.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FcPermissionsActivity extends AppCompatActivity {

    public abstract void onPermissionsGranted(int requestCode, List<String> perms);

    public abstract void onPermissionDenied(int requestCode, List<String> perms);

    protected abstract String getRationale4NeverAskAgain();

    public void requestPermissions(Activity activity, String rationale, int requestCode, String[] perms) {
        List<String> missing = new ArrayList<>();
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) onPermissionsGranted(requestCode, granted);
        if (!denied.isEmpty()) onPermissionDenied(requestCode, denied);
    }
}
