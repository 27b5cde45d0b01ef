/*
 * Binds and releases the view fields of EditPasswordActivity. The constructor looks up each view
 * by id in the source view and stores it in the matching package-private field, failing if a view
 * is missing or has the wrong type. unbind clears those fields and the target. A second call
 * throws IllegalStateException.
 */
package com.aldemex.persibpass.account.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class EditPasswordActivity_ViewBinding implements Unbinder {
  private EditPasswordActivity target;

  public EditPasswordActivity_ViewBinding(EditPasswordActivity target, View source) {
    this.target = target;

    target.btnSimpan = Utils.findRequiredViewAsType(source, R.id.btn_simpan, "field 'btnSimpan'", Button.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.tvOldPassword = Utils.findRequiredViewAsType(source, R.id.tv_old_password, "field 'tvOldPassword'", TextView.class);
    target.tvNewPassword = Utils.findRequiredViewAsType(source, R.id.tv_new_password, "field 'tvNewPassword'", TextView.class);
    target.tvConfirmPassword = Utils.findRequiredViewAsType(source, R.id.tv_confirm_password, "field 'tvConfirmPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    EditPasswordActivity target = this.target;
    // Setting target to null first marks the binding as released, which is how a repeated unbind
    // is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSimpan = null;
    target.btnBack = null;
    target.tvOldPassword = null;
    target.tvNewPassword = null;
    target.tvConfirmPassword = null;
  }
}
