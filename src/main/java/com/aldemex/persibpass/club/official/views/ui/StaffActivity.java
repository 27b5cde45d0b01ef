/*
 * Full-screen staff list that sets Calligraphy's default font, shows a two-column grid of
 * StaffAdapter cards, and fetches staff with getStaffs(1) through AldemexApp. The adapter wraps
 * staffList directly. Each successful response is appended to that list, the list is reversed, and
 * the adapter is told of the change. Swipe-to-refresh clears the list and fetches again. The
 * team_session intent extra is shown as text above the grid.
 */
package com.aldemex.persibpass.club.official.views.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.club.official.model.Staff;
import com.aldemex.persibpass.club.official.model.StaffResponse;
import com.aldemex.persibpass.club.official.views.adapter.StaffAdapter;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class StaffActivity extends AppCompatActivity {

    private SwipeRefreshLayout refreshLayout;
    private TextView emptyText;
    private AldemexApp service;

    private StaffAdapter adapter;
    private List<Staff> staffList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets Calligraphy's default font and fontPath attribute before setContentView, so the
        // views inflated next use them; attachBaseContext supplies the wrapped context Calligraphy
        // needs.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/montserrat_regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_staff);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_top));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tvSession = findViewById(R.id.tvTeamSession);
        emptyText = findViewById(R.id.tv_no_staff);

        emptyText.setVisibility(View.GONE);

        RecyclerView rvStaff = findViewById(R.id.rvStaff);
        rvStaff.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        rvStaff.stopScroll();
        refreshLayout = findViewById(R.id.swiperefresh_staff);

        service = new AldemexApp(this);
        // The same list instance goes to the adapter, so later changes to staffList are what the
        // grid shows.
        staffList = new ArrayList<>();
        adapter = new StaffAdapter(staffList);
        rvStaff.setAdapter(adapter);

        String team_session = getIntent().getStringExtra("team_session");
        tvSession.setText(team_session);
        // Shows the spinner for the first load; every callback path below turns it off.
        refreshLayout.setRefreshing(true);

        loadStaff();
        refreshLayout.setOnRefreshListener(this::reloadStaff);
    }

    /**
     * Clearing before loading keeps a refresh from appending the same staff again to the previous
     * results.
     */
    private void reloadStaff() {
        staffList.clear();
        loadStaff();
    }

    private void loadStaff() {
        // enqueue runs the request off the UI thread, and Retrofit on Android delivers the
        // callback on the main thread, so the callbacks touch views directly.
        Call<StaffResponse> call = service.getApi().getStaffs(1);
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                refreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    // An empty or missing list shows the empty message and leaves the grid's
                    // current items in place.
                    if (response.body().getStaffList() != null && response.body().getStaffList().size() != 0) {
                        emptyText.setVisibility(View.GONE);
                        staffList.addAll(response.body().getStaffList());
                        // Reverses the whole list after appending, so items appear in the opposite
                        // order to the reply. Example: a reply of A, B, C is shown as C, B, A.
                        Collections.reverse(staffList);
                        System.out.println("After Reverse Order, List Contains : " + staffList);
                        adapter.notifyDataSetChanged();
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                    }
                } else if(response.code() == 500){
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(getApplicationContext(), getString(R.string.internal_server_error), Toast.LENGTH_SHORT).show();
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable throwable) {

                refreshLayout.setRefreshing(false);
                Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button is handled like back, and the item is still passed to the
                // superclass.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
