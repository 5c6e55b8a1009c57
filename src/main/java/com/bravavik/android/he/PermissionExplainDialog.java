package com.bravavik.android.he;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/** Says why the location is asked for, while the system asks. */
public class PermissionExplainDialog {
    public static final PermissionExplainDialog instance = new PermissionExplainDialog();

    private Dialog dialog;

    public void show(Activity activity) {
        Dialog shown = new AlertDialog.Builder(activity)
                .setTitle("定位权限说明")
                .setMessage("获取您所在的城市，用于查看当地天气")
                .create();
        shown.setOnDismissListener(it -> {
            if (dialog == shown) {
                dialog = null;
            }
        });
        dialog = shown;
        shown.show();
    }

    /** The dialog shown, null when there is none. */
    public Dialog getDialog() {
        return dialog;
    }
}
