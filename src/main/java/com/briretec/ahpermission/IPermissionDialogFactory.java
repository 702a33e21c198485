package com.briretec.ahpermission;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Makes the dialog shown after a permission is denied; null lets the default dialog show.
 */
public interface IPermissionDialogFactory {

    Dialog create(Activity activity, String permission, DialogInterface.OnClickListener clickListener);
}
