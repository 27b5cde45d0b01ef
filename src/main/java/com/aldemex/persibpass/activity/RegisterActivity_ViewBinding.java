/*
 * Sets and clears RegisterActivity's nine view fields for ButterKnife. The constructor looks up
 * each id in the given view hierarchy and casts it to the field's type, failing if a view is
 * missing or has another type. unbind nulls all nine fields and may run only once per binding.
 */
package com.aldemex.persibpass.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the binding as already cleared.
   */
  private RegisterActivity target;

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etFirstname = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'etFirstname'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", EditText.class);
    target.etFullName = Utils.findRequiredViewAsType(source, R.id.et_full_name, "field 'etFullName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etRepassword = Utils.findRequiredViewAsType(source, R.id.et_repassword, "field 'etRepassword'", EditText.class);
    target.tvDaftar = Utils.findRequiredViewAsType(source, R.id.btn_daftar, "field 'tvDaftar'", TextView.class);
    target.lBanner = Utils.findRequiredViewAsType(source, R.id.lBanner_register, "field 'lBanner'", LinearLayout.class);
  }

  @Override public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etPhone = null;
    target.etFirstname = null;
    target.etLastName = null;
    target.etFullName = null;
    target.etPassword = null;
    target.etRepassword = null;
    target.tvDaftar = null;
    target.lBanner = null;
  }
}
