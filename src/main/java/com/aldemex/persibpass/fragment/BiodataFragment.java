/*
 * Shows the text passed in the fragment arguments under "description" in a single text view.
 */
package com.aldemex.persibpass.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldemex.persibpass.R;

public class BiodataFragment extends Fragment {

    String description;

    @BindView(R.id.tvDescription)
    TextView tvDesciption;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_biodata, container, false);

        // Binding must precede setText, or tvDesciption would still be null.
        ButterKnife.bind(this, rootView);

        // Arguments must be set before the view is created; a missing key gives null, which leaves
        // the view blank.
        description = getArguments().getString("description");

        tvDesciption.setText(description);

        return rootView;

    }
}
