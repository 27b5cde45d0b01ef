/*
 * Shows a news screen by inflating its layout and returning that view unchanged. The RecyclerView
 * field is filled by the matching binding class, not here.
 */
package com.aldemex.persibpass.fragment.News;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.aldemex.persibpass.R;

public class BeritaFragmentNew extends Fragment {

    @BindView(R.id.rvBerita)
    RecyclerView rvBerita;
    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view into container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_berita_new, container, false);

        return rootView;
    }

}
