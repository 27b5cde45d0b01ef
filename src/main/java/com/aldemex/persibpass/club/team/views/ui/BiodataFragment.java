/*
 * Shows a player's description, passed in the fragment arguments as HTML, as plain text in a
 * single TextView.
 */
package com.aldemex.persibpass.club.team.views.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldemex.persibpass.R;

public class BiodataFragment extends Fragment {

  String description;
  @BindView(R.id.tvDescription) TextView tvDesciption;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_biodata, container, false);
    ButterKnife.bind(this, view);
    // Arguments must be set before the view is created; DetailPlayerActivity fills "description"
    // from the loaded player record.
    description = getArguments().getString("description");
    tvDesciption.setText(htmlToText(description));
    return view;
  }

  /**
   * Parses the markup and keeps only its text, e.g. "<b>Striker</b>" gives "Striker"; API 24 and
   * up use the legacy-mode overload.
   */
  public String htmlToText(String html) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
    } else {
      return Html.fromHtml(html).toString();
    }
  }
}
