/*
 * Asks for storage and camera permission on behalf of a LoginActivity and reports back to it.
 * request() starts the flow with REQUEST_CODE_PERMISSION. The listener calls requestSuccess() when
 * access is granted; if the user chose never to be asked again, it instead opens a settings dialog
 * tagged REQUEST_CODE_SETTING.
 */
package com.jalvano.nateng.utils;

import android.support.annotation.NonNull;

import com.jalvano.nateng.account.view.LoginActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

public class PermissionRequest {
    public static final int REQUEST_CODE_PERMISSION = 100;
    public static final int REQUEST_CODE_SETTING = 300;

    private LoginActivity mContext;

    public PermissionRequest(LoginActivity context){
        this.mContext = context;
    }

    public void request(){
        AndPermission.with(mContext)
                .requestCode(REQUEST_CODE_PERMISSION)

                .permission(Permission.STORAGE, Permission.CAMERA)

                .callback(permissionListener)

                .start();
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // Only REQUEST_CODE_PERMISSION is handled; results for any other code are ignored.
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION: {
                    mContext.requestSuccess();
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // The denied list is re-checked because the permissions may be held anyway, in which
            // case failure counts as success. If they are missing but not permanently denied, the
            // activity is not told.
            if (AndPermission.hasPermission(mContext, deniedPermissions)) {
                mContext.requestSuccess();
            } else {
                if (AndPermission.hasAlwaysDeniedPermission(mContext, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(mContext, REQUEST_CODE_SETTING)
                            .show();
                }
            }
        }
    };
}
