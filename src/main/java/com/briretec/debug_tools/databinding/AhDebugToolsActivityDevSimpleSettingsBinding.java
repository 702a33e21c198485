/*
 * Binds the dev-settings layout's views to typed fields, so callers reach them without looking
 * views up by id. Each field is final and is set once in the constructor from the views the
 * concrete subclass maps out of the inflated hierarchy. The inflate and bind factories all point
 * at the single layout resource for this screen. The shorter overloads pass the default binding
 * component on to the deprecated ones, which take it as Object.
 */
package com.briretec.debug_tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briretec.debug_tools.R;

public abstract class AhDebugToolsActivityDevSimpleSettingsBinding extends ViewDataBinding {
  @NonNull
  public final Spinner spinnerAccountEvn;

  @NonNull
  public final Spinner spinnerBizEvn;

  @NonNull
  public final Switch switchCmsTestEnv;

  @NonNull
  public final Switch switchDebugSecureNo;

  @NonNull
  public final Switch switchUpaasTestEnv;

  @NonNull
  public final TextView tvAccountEvn;

  @NonNull
  public final TextView tvBizEvn;

  @NonNull
  public final TextView tvForceUpdateCms;

  @NonNull
  public final TextView tvKill;

  @NonNull
  public final TextView tvShowCmsList;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout vgpOtherEnv;

  @NonNull
  public final RelativeLayout vgpTitle;

  /**
   * Views arrive in alphabetical field order, not layout order, so a subclass must pass each view
   * in exactly this position or it lands in the wrong field; _localFieldCount is the number of
   * observed local fields.
   */
  protected AhDebugToolsActivityDevSimpleSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Spinner spinnerAccountEvn, Spinner spinnerBizEvn,
      Switch switchCmsTestEnv, Switch switchDebugSecureNo, Switch switchUpaasTestEnv,
      TextView tvAccountEvn, TextView tvBizEvn, TextView tvForceUpdateCms, TextView tvKill,
      TextView tvShowCmsList, TextView tvTitle, LinearLayout vgpOtherEnv,
      RelativeLayout vgpTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spinnerAccountEvn = spinnerAccountEvn;
    this.spinnerBizEvn = spinnerBizEvn;
    this.switchCmsTestEnv = switchCmsTestEnv;
    this.switchDebugSecureNo = switchDebugSecureNo;
    this.switchUpaasTestEnv = switchUpaasTestEnv;
    this.tvAccountEvn = tvAccountEvn;
    this.tvBizEvn = tvBizEvn;
    this.tvForceUpdateCms = tvForceUpdateCms;
    this.tvKill = tvKill;
    this.tvShowCmsList = tvShowCmsList;
    this.tvTitle = tvTitle;
    this.vgpOtherEnv = vgpOtherEnv;
    this.vgpTitle = vgpTitle;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; when root is null there is
   * nothing to attach it to.
   */
  @NonNull
  public static AhDebugToolsActivityDevSimpleSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AhDebugToolsActivityDevSimpleSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the layout and builds its binding, returning it as this type
    // through the generic argument.
    return ViewDataBinding.<AhDebugToolsActivityDevSimpleSettingsBinding>inflateInternal(inflater, R.layout.ah_debug_tools_activity_dev_simple_settings, root, attachToRoot, component);
  }

  @NonNull
  public static AhDebugToolsActivityDevSimpleSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view gets no layout params from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static AhDebugToolsActivityDevSimpleSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AhDebugToolsActivityDevSimpleSettingsBinding>inflateInternal(inflater, R.layout.ah_debug_tools_activity_dev_simple_settings, null, false, component);
  }

  /**
   * Expects a view that was inflated from this same layout, since the lookup is keyed by the
   * layout id.
   */
  public static AhDebugToolsActivityDevSimpleSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static AhDebugToolsActivityDevSimpleSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AhDebugToolsActivityDevSimpleSettingsBinding)bind(component, view, R.layout.ah_debug_tools_activity_dev_simple_settings);
  }
}
