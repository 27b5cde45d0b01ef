/*
 * Binds each annotated view field of RegisterActivity to the view with the matching id under a
 * given root view. The constructor does the lookups and unbind() releases them. The two calls must
 * happen in that order, and unbind() works only once.
 */
package com.aldemex.persibpass.auth.views.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Each lookup throws if the id is absent or the view is of another type, naming the quoted field
   * in the message, so a layout change surfaces here at creation time. etNik is bound as a plain
   * TextView even though its id suggests an input field.
   */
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
    target.btnTakePhotoNIK = Utils.findRequiredViewAsType(source, R.id.btn_take_photo_ktp, "field 'btnTakePhotoNIK'", TextView.class);
    target.btnTakePhotoDiri = Utils.findRequiredViewAsType(source, R.id.btn_take_photo_ktp_diri, "field 'btnTakePhotoDiri'", TextView.class);
    target.etNik = Utils.findRequiredViewAsType(source, R.id.et_nik, "field 'etNik'", TextView.class);
    target.pictResultKtp = Utils.findRequiredViewAsType(source, R.id.pic_Result_KTP, "field 'pictResultKtp'", ImageView.class);
    target.pic_result_diri = Utils.findRequiredViewAsType(source, R.id.pic_result_DIRI, "field 'pic_result_diri'", ImageView.class);
    target.pic_result_formal = Utils.findRequiredViewAsType(source, R.id.pic_result_DIRI_formal, "field 'pic_result_formal'", ImageView.class);
    target.btn_foto_formal = Utils.findRequiredViewAsType(source, R.id.btn_take_photo_diri, "field 'btn_foto_formal'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second call finds target already null and throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; after this, any code that
    // reads them would get null.
    target.etEmail = null;
    target.etPhone = null;
    target.etFirstname = null;
    target.etLastName = null;
    target.etFullName = null;
    target.etPassword = null;
    target.etRepassword = null;
    target.tvDaftar = null;
    target.lBanner = null;
    target.btnTakePhotoNIK = null;
    target.btnTakePhotoDiri = null;
    target.etNik = null;
    target.pictResultKtp = null;
    target.pic_result_diri = null;
    target.pic_result_formal = null;
    target.btn_foto_formal = null;
  }
}
