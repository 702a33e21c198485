/*
 * Locates the views of the dev-settings layout and hands them to the parent's fields. The static
 * table maps each view id to a slot, and mapBindings walks the hierarchy into a 14-slot array.
 * Slot 0 is the root ConstraintLayout and slots 1 to 13 are the views with ids, which the
 * constructor casts and passes on in the parent's argument order. With nothing bound, the dirty
 * flag only records that a rebind is pending, and executeBindings just clears it.
 */
package com.briretec.debug_tools.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briretec.debug_tools.R;

public class AhDebugToolsActivityDevSimpleSettingsBindingImpl extends AhDebugToolsActivityDevSimpleSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must stay unique and below the 14 passed to mapBindings, because the
        // constructor reads each one back by index.
        sViewsWithIds.put(R.id.vgp_title, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_kill, 3);
        sViewsWithIds.put(R.id.switch_debug_secure_no, 4);
        sViewsWithIds.put(R.id.tv_biz_evn, 5);
        sViewsWithIds.put(R.id.spinner_biz_evn, 6);
        sViewsWithIds.put(R.id.tv_account_evn, 7);
        sViewsWithIds.put(R.id.spinner_account_evn, 8);
        sViewsWithIds.put(R.id.switch_upaas_test_env, 9);
        sViewsWithIds.put(R.id.switch_cms_test_env, 10);
        sViewsWithIds.put(R.id.tv_show_cms_list, 11);
        sViewsWithIds.put(R.id.tv_force_update_cms, 12);
        sViewsWithIds.put(R.id.vgp_other_env, 13);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public AhDebugToolsActivityDevSimpleSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private AhDebugToolsActivityDevSimpleSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched; the indexes follow the parent's parameter
        // order, for example slot 8, the account spinner, is passed first.
        super(bindingComponent, root, 0
            , (Spinner) bindings[8]
            , (Spinner) bindings[6]
            , (Switch) bindings[10]
            , (Switch) bindings[4]
            , (Switch) bindings[9]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[12]
            , (TextView) bindings[3]
            , (TextView) bindings[11]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[13]
            , (RelativeLayout) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root's tag is cleared, then setRootTag stores this binding on the root view so a
        // later lookup from that view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0 under the lock marks the binding dirty before the rebind is
                // requested.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so executing only resets the flag, after which
            // hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
