/*
 * Copies views out of an inflated layout into the fields of an EditProfileActivity, and clears
 * them again on unbind. The constructor looks up each id in the source view with
 * Utils.findRequiredViewAsType. The quoted string names the target field and is used only in the
 * error raised when a view is missing or has the wrong class. unbind nulls the target reference
 * first and then each field, so the views are released once and a second call fails.
 */
package com.aldemex.persibpass.account.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null here is the sign that the bindings were
   * already cleared.
   */
  private EditProfileActivity target;

  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", ImageView.class);
    target.fUpdateAvatar = Utils.findRequiredViewAsType(source, R.id.fUpdateAvatar, "field 'fUpdateAvatar'", FrameLayout.class);
    target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tvFirstName, "field 'tvFirstName'", EditText.class);
    // The field name and the layout id differ; the string passed names the field, not the id.
    target.bg_avatar = Utils.findRequiredViewAsType(source, R.id.bg_rounded, "field 'bg_avatar'", LinearLayout.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", EditText.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", EditText.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", EditText.class);
    target.tvDob = Utils.findRequiredViewAsType(source, R.id.tvDob, "field 'tvDob'", TextView.class);
    target.btnSimpan = Utils.findRequiredViewAsType(source, R.id.btnSimpan, "field 'btnSimpan'", Button.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.et_NIK = Utils.findRequiredViewAsType(source, R.id.tvNik, "field 'et_NIK'", EditText.class);
    // Bound as EditText, so the view with this id in the layout must be an EditText or the typed
    // lookup fails.
    target.btn_take_foto_nik = Utils.findRequiredViewAsType(source, R.id.tvAmbilFotoKTP, "field 'btn_take_foto_nik'", EditText.class);
    target.btn_take_foto_diri = Utils.findRequiredViewAsType(source, R.id.tvAmbilFotoDiri, "field 'btn_take_foto_diri'", EditText.class);
    target.pic_ktp = Utils.findRequiredViewAsType(source, R.id.pic_Result_KTP, "field 'pic_ktp'", ImageView.class);
    target.pic_diri = Utils.findRequiredViewAsType(source, R.id.pic_Result_diri, "field 'pic_diri'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollScreen, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied to a local and the field nulled before the views are cleared, so a
    // repeated unbind hits the check and throws instead of clearing twice.
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfile = null;
    target.fUpdateAvatar = null;
    target.tvFirstName = null;
    target.bg_avatar = null;
    target.tvEmail = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvGender = null;
    target.tvDob = null;
    target.btnSimpan = null;
    target.btnBack = null;
    target.et_NIK = null;
    target.btn_take_foto_nik = null;
    target.btn_take_foto_diri = null;
    target.pic_ktp = null;
    target.pic_diri = null;
    target.scrollView = null;
  }
}
