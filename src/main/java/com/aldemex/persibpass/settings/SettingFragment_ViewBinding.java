/*
 * Connects four SwitchCompat fields of SettingFragment to its layout by resource id and routes
 * debounced taps on the menu icon to onClickMenu. unbind clears those fields, removes the menu
 * listener and throws if run a second time.
 */
package com.aldemex.persibpass.settings;

import androidx.appcompat.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class SettingFragment_ViewBinding implements Unbinder {
    private SettingFragment target;

    /**
     * Held only so unbind can detach the click listener, which captured target.
     */
    private View menuView;

    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view is not a SwitchCompat.
        target.cbNews = Utils.findRequiredViewAsType(source, R.id.cb_news, "field 'cbNews'", SwitchCompat.class);
        target.cbLiveScore = Utils.findRequiredViewAsType(source, R.id.cb_livescore, "field 'cbLiveScore'", SwitchCompat.class);
        target.cbFixture = Utils.findRequiredViewAsType(source, R.id.cb_fixture, "field 'cbFixture'", SwitchCompat.class);
        target.cbChallenge = Utils.findRequiredViewAsType(source, R.id.cb_challenge, "field 'cbChallenge'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.ic_menu_hamburger, "method 'onClickMenu'");
        menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMenu();
            }
        });
    }

    @Override
    public void unbind() {
        SettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call fails at the check above.
        this.target = null;

        target.cbNews = null;
        target.cbLiveScore = null;
        target.cbFixture = null;
        target.cbChallenge = null;

        menuView.setOnClickListener(null);
        menuView = null;
    }
}
