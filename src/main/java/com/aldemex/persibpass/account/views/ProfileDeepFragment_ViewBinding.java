/*
 * Binds ProfileDeepFragment's view fields to views in an inflated layout, wires two debounced
 * click handlers, and undoes all of it on unbind. The constructor looks up each view by id, casts
 * it to the field's type and assigns it to the target. Butterknife's Utils throws if a view is
 * missing or has the wrong type, naming the quoted field in the message. The two clickable views
 * are also kept in this object so that unbind can remove their listeners. unbind works once; a
 * second call throws IllegalStateException.
 */
package com.aldemex.persibpass.account.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class ProfileDeepFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a repeated unbind is detected.
   */
  private ProfileDeepFragment target;

  /**
   * Kept only so unbind can detach the QR click listener; the target's ivQR field is cleared
   * separately.
   */
  private View viewQr;

  private View viewProfile;

  public ProfileDeepFragment_ViewBinding(final ProfileDeepFragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh_profiledeep, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Fetched as a plain View first because the same view serves both as the ivProfile field and
    // as the click target for onProfilePressed.
    view = Utils.findRequiredView(source, R.id.iv_profile, "field 'ivProfile' and method 'onProfilePressed'");
    target.ivProfile = Utils.castView(view, R.id.iv_profile, "field 'ivProfile'", ImageView.class);
    viewProfile = view;
    // DebouncingOnClickListener ignores a second click that arrives before it re-enables itself,
    // so a rapid double tap calls onProfilePressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfilePressed();
      }
    });
    target.ivProfileStatus = Utils.findRequiredViewAsType(source, R.id.iv_profile_status, "field 'ivProfileStatus'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.tvPointOfWeek = Utils.findRequiredViewAsType(source, R.id.tv_point_week, "field 'tvPointOfWeek'", TextView.class);
    target.tvRedeemed = Utils.findRequiredViewAsType(source, R.id.tv_redeemed, "field 'tvRedeemed'", TextView.class);
    target.pbPoint = Utils.findRequiredViewAsType(source, R.id.progress_bar_profile_point, "field 'pbPoint'", ProgressBar.class);
    target.pbBadgeTotal = Utils.findRequiredViewAsType(source, R.id.progress_bar_profile_badge_total, "field 'pbBadgeTotal'", ProgressBar.class);
    target.pbPointOfWeek = Utils.findRequiredViewAsType(source, R.id.progress_bar_profile_point_week, "field 'pbPointOfWeek'", ProgressBar.class);
    target.progress_bar_redeemed = Utils.findRequiredViewAsType(source, R.id.progress_bar_redeemed, "field 'progress_bar_redeemed'", ProgressBar.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.btnEditProfile = Utils.findRequiredViewAsType(source, R.id.btnEditProfile, "field 'btnEditProfile'", TextView.class);
    target.btnEditPassword = Utils.findRequiredViewAsType(source, R.id.btnEditPassword, "field 'btnEditPassword'", TextView.class);
    // Same two-step lookup as the profile image: one view backs the ivQR field and the onQrPressed
    // click handler.
    view = Utils.findRequiredView(source, R.id.iv_qr, "field 'ivQR' and method 'onQrPressed'");
    target.ivQR = Utils.castView(view, R.id.iv_qr, "field 'ivQR'", ImageView.class);
    viewQr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQrPressed();
      }
    });
    target.ivBadge = Utils.findRequiredViewAsType(source, R.id.iv_badge, "field 'ivBadge'", ImageView.class);
    target.btnRetryPoint = Utils.findRequiredViewAsType(source, R.id.btn_retry_point, "field 'btnRetryPoint'", ImageView.class);
    target.btnRetryRedeemed = Utils.findRequiredViewAsType(source, R.id.btn_retry_redeemed, "field 'btnRetryRedeemed'", ImageView.class);
    target.btnRetryPointOfWeek = Utils.findRequiredViewAsType(source, R.id.btn_retry_point_week, "field 'btnRetryPointOfWeek'", ImageView.class);
    target.btnRetryBadge = Utils.findRequiredViewAsType(source, R.id.btn_retry_badge, "field 'btnRetryBadge'", ImageView.class);
    target.tvVerifikasi = Utils.findRequiredViewAsType(source, R.id.tv_info_verifikasi, "field 'tvVerifikasi'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileDeepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call fails the null check above.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.ivProfile = null;
    target.ivProfileStatus = null;
    target.tvName = null;
    target.tvPoint = null;
    target.tvPointOfWeek = null;
    target.tvRedeemed = null;
    target.pbPoint = null;
    target.pbBadgeTotal = null;
    target.pbPointOfWeek = null;
    target.progress_bar_redeemed = null;
    target.btnBack = null;
    target.btnEditProfile = null;
    target.btnEditPassword = null;
    target.ivQR = null;
    target.ivBadge = null;
    target.btnRetryPoint = null;
    target.btnRetryRedeemed = null;
    target.btnRetryPointOfWeek = null;
    target.btnRetryBadge = null;
    target.tvVerifikasi = null;

    // The anonymous listener captures target, so removing it drops the view's reference back to
    // the fragment.
    viewProfile.setOnClickListener(null);
    viewProfile = null;
    viewQr.setOnClickListener(null);
    viewQr = null;
  }
}
