/*
 * Base for the app's activities: onCreate stores the activity in mContext, and the permission
 * check is handed to BaseFragment. It also offers helpers for one reusable, non-cancelable
 * progress dialog, short toasts and OK-only alerts. The int overloads turn a string resource into
 * text and call the String versions, so every message takes the same path.
 */
package com.melvetro.pdfReader;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.melvetro.pdfReader.fragment.BaseFragment;

/**
 * The app's activities: the permission check, a progress dialog, toasts and alerts.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Both storage permissions, meant to be checked together through checkPermissions.
     */
    protected static final String[] PERMISSIONS_FILEDOWNLOAD = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Set in onCreate, so it is null until the activity has been created.
     */
    protected Context mContext;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * The same check as BaseFragment.checkPermissions: true when all are granted, otherwise they
     * are requested under requestCode and false is returned.
     */
    public static boolean checkPermissions(Context context, String[] permissions, boolean bDisplayHint, int requestCode) {
        return BaseFragment.checkPermissions(context, permissions, bDisplayHint, requestCode);
    }

    public void showProgressDialog() {
        // The dialog is built on the first call and reused afterwards; because it is not
        // cancelable, back cannot close it, so each show needs a matching hideProgressDialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing if the dialog was never created, so it may be called before any show.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastMessage(int messageResID) {
        showToastMessage(getString(messageResID));
    }

    public void showAlert(String message) {
        showAlert(message, null);
    }

    /**
     * The listener, when given, runs after OK is tapped.
     */
    public void showAlert(String message, final View.OnClickListener listener) {
        // Not cancelable, so tapping OK is the only way out and the listener runs once the user
        // taps it.
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            // A dialog button has no View to pass, so the listener receives null
                            // and must not rely on its argument.
                            listener.onClick(null);
                        }
                    }
                })
                .show();
    }

    public void showAlert(int messageResID) {
        showAlert(getString(messageResID));
    }
}
