/*
 * Host activity for AHBaseDialogFragment instances. It queues them in mDialogFragments and shows
 * the head of the queue. When that dialog is dismissed, it is removed and the next one is shown.
 * Once the queue is empty the activity finishes itself.
 */
package com.briretec.client.base;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briretec.client.view.dialog.AHBaseDialogFragment;
import com.taobao.selvodor.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class AHBaseDialogActivity extends BaseActivity {
    private static final String TAG = "AHBaseDialogActivity";

    private final ArrayList<AHBaseDialogFragment> mDialogFragments = new ArrayList<>();

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, so the host opens with no transition.
        this.overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
    }

    public final void showDialogFragment(AHBaseDialogFragment dialogFragment) {
        if (dialogFragment != null) {
            List<AHBaseDialogFragment> list = new ArrayList<>();
            list.add(dialogFragment);
            showDialogFragments(list);
        }
    }

    private final void showDialogFragments(List<AHBaseDialogFragment> dialogFragments) {
        if (dialogFragments != null) {
            for (AHBaseDialogFragment dialogFragment : dialogFragments) {
                if (dialogFragment != null) {
                    mDialogFragments.add(dialogFragment);
                }
            }
            showDialogFragmentsInternal();
        }
    }

    /**
     * For example, with queue [A, B]: A is shown. When A is dismissed it is removed and B is
     * shown. When B is dismissed the queue is empty and the activity finishes.
     */
    private void showDialogFragmentsInternal() {
        int count = mDialogFragments.size();
        if (count > 0) {
            final AHBaseDialogFragment dialogFragment = mDialogFragments.get(0);
            dialogFragment.setOnDismissListener(new AHBaseDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss(@NonNull AHBaseDialogFragment dialog, @NonNull DialogInterface dialogInterface) {
                    mDialogFragments.remove(dialogFragment);
                    showDialogFragmentsInternal();
                }
            });
            dialogFragment.show(getSupportFragmentManager());

        } else {
            finish();
        }
    }
}
