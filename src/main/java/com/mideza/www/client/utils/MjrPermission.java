/*
 * Activity base class that runs code only once runtime permissions are granted.
 * performCodeWithPermission checks each permission, calls back at once when all are held, and
 * otherwise stores the callback and requests just the missing ones; onRequestPermissionsResult
 * then takes the stored callback and reports the outcome. Only one pending request is tracked,
 * since a second request overwrites the stored callback.
 */
package com.mideza.www.client.utils;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请基类
 */
public class MjrPermission extends AppCompatActivity {
    private static final int PERMISSION_REQUEST = 0x100;
    private PermissionCallback permissionCallback;

    public interface PermissionCallback {
        void hasPermission();

        void noPermission();
    }

    /**
     * 有权限时直接执行，否则先申请权限
     */
    public void performCodeWithPermission(String rationale, PermissionCallback callback, String... permissions) {
        List<String> need = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                need.add(permission);
            }
        }
        // With no permissions passed, need stays empty and hasPermission runs directly.
        if (need.isEmpty()) {
            callback.hasPermission();
        } else {
            permissionCallback = callback;
            ActivityCompat.requestPermissions(this, need.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or with no stored callback, are left to the superclass
        // alone.
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) {
            return;
        }
        PermissionCallback callback = permissionCallback;
        // The callback is cleared before it runs, so each request is answered once.
        permissionCallback = null;
        // Starting from false for an empty result makes an interrupted request count as denied; a
        // single denial among several results makes the whole request denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.hasPermission();
        } else {
            callback.noPermission();
        }
    }
}
