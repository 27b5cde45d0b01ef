/*
 * Connects a ProfileDeepFragment to the views of an inflated layout. The constructor looks up each
 * required view by id, stores it in the matching fragment field, and wires the profile and QR
 * images to the fragment's click handlers. unbind reverses this by clearing the fragment's view
 * fields and removing both click listeners, and it may run only once per binding. The two View
 * fields exist only so unbind can reach the clicked views after the fragment's references are
 * gone.
 */
package com.aldemex.persibpass.fragment.Profile;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class ProfileDeepFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ProfileDeepFragment target;

  /**
   * Kept so unbind can detach the click listener from the profile image.
   */
  private View profileView;

  private View qrView;

  public ProfileDeepFragment_ViewBinding(final ProfileDeepFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The quoted text names the field in that error message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh_profiledeep, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Looked up once as a plain View because it serves both a field and a click method. castView
    // then checks its type for the field.
    View view = Utils.findRequiredView(source, R.id.iv_profile, "field 'ivProfile' and method 'onProfilePressed'");
    target.ivProfile = Utils.castView(view, R.id.iv_profile, "field 'ivProfile'", ImageView.class);
    profileView = view;
    // DebouncingOnClickListener debounces clicks, so a rapid second tap does not call
    // onProfilePressed again before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfilePressed();
      }
    });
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
    // The local view variable is reused for the QR image, after the profile image reference has
    // already been saved in profileView.
    view = Utils.findRequiredView(source, R.id.iv_qr, "field 'ivQR' and method 'onQrPressed'");
    target.ivQR = Utils.castView(view, R.id.iv_qr, "field 'ivQR'", ImageView.class);
    qrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQrPressed();
      }
    });
    target.ivBadge = Utils.findRequiredViewAsType(source, R.id.iv_badge, "field 'ivBadge'", ImageView.class);
    target.btnRetryPoint = Utils.findRequiredViewAsType(source, R.id.btn_retry_point, "field 'btnRetryPoint'", ImageView.class);
    target.btnRetryRedeemed = Utils.findRequiredViewAsType(source, R.id.btn_retry_redeemed, "field 'btnRetryRedeemed'", ImageView.class);
    target.btnRetryPointOfWeek = Utils.findRequiredViewAsType(source, R.id.btn_retry_point_week, "field 'btnRetryPointOfWeek'", ImageView.class);
    target.btnRetryBadge = Utils.findRequiredViewAsType(source, R.id.btn_retry_badge, "field 'btnRetryBadge'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProfileDeepFragment target = this.target;
    // A second call finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.ivProfile = null;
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

    // Removing the listeners drops the anonymous classes that hold the fragment, so these views no
    // longer keep it reachable.
    profileView.setOnClickListener(null);
    profileView = null;
    qrView.setOnClickListener(null);
    qrView = null;
  }
}
