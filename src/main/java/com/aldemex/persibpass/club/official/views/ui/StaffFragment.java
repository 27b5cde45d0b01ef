/*
 * Staff page inside ClubFragment's pager, with the same grid and getStaffs(1) request as
 * StaffActivity but without reversing the list. In onDestroyView it hands its inflated view and
 * context to the parent ClubFragment, and takes them back in the next onCreateView. When the pager
 * recreates the page, the stored view is returned unchanged and no new request starts. Only when
 * no stored view exists does it inflate, set up the grid and refresh listener, and load.
 */
package com.aldemex.persibpass.club.official.views.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.club.ClubFragment;
import com.aldemex.persibpass.club.official.model.Staff;
import com.aldemex.persibpass.club.official.model.StaffResponse;
import com.aldemex.persibpass.club.official.views.adapter.StaffAdapter;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class StaffFragment extends Fragment {

    private SwipeRefreshLayout refreshLayout;
    private TextView emptyText;
    private AldemexApp service;

    private StaffAdapter adapter;
    private List<Staff> staffList;
    private View rootView;

    /**
     * Set only when the parent is a ClubFragment; outside one nothing is cached, and every
     * onCreateView inflates a fresh view.
     */
    private ClubFragment clubFragment;
    private Context hostContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuse the view and context kept by the parent ClubFragment so they persist.
        if (getParentFragment() instanceof ClubFragment) {
            clubFragment = (ClubFragment) getParentFragment();
        }

        if (clubFragment != null) {
            rootView = clubFragment.getStaffView();
            hostContext = clubFragment.getStaffContext();
        }

        // Falls back to this fragment's own context when the parent held none, as on first
        // creation.
        if (hostContext == null) hostContext = getContext();

        // Setup runs only for a fresh view; a reused view already carries its adapter, refresh
        // listener and loaded items.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_staff, container, false);
            emptyText = rootView.findViewById(R.id.tv_no_staff);

            RecyclerView rvStaff = rootView.findViewById(R.id.rvStaff);
            emptyText.setVisibility(View.GONE);
            refreshLayout = rootView.findViewById(R.id.swiperefresh_staff);
            // The grid and AldemexApp use hostContext, which on reuse may be a context kept from an
            // earlier creation.
            rvStaff.setLayoutManager(new GridLayoutManager(hostContext, 2, GridLayoutManager.VERTICAL, false));
            rvStaff.stopScroll();

            service = new AldemexApp(hostContext);

            staffList = new ArrayList<>();
            adapter = new StaffAdapter(staffList);
            rvStaff.setAdapter(adapter);

            refreshLayout.setRefreshing(true);
            loadStaff();
            refreshLayout.setOnRefreshListener(this::reloadStaff);
        }
        return rootView;
    }

    private void reloadStaff() {
        // Clearing first keeps a refresh from adding the same staff twice.
        staffList.clear();
        loadStaff();
    }

    private void loadStaff() {
        Call<StaffResponse> call = service.getApi().getStaffs(1);
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // NullPointerExceptions in this callback are printed instead of crashing, for
                // example when the reply has no "data" array and getStaffList() returns null.
                try {
                    refreshLayout.setRefreshing(false);
                    if (response.isSuccessful()) {
                        if (response.body().getStaffList().size() != 0) {
                            emptyText.setVisibility(View.GONE);
                            staffList.addAll(response.body().getStaffList());
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    } else if(response.code() == 500){
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(hostContext, hostContext.getString(R.string.internal_server_error), Toast.LENGTH_SHORT).show();
                    } else {
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(hostContext, hostContext.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable throwable) {

                refreshLayout.setRefreshing(false);
                // getString throws IllegalStateException once the fragment is no longer attached;
                // the catch absorbs it.
                try {
                    Toast.makeText(getContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {

        /** Storing state into holder (ClubFragment) */
        if (clubFragment != null) {
            clubFragment.setStaffView(rootView);
            clubFragment.setStaffContext(hostContext);
        }
        super.onDestroyView();
    }

}
