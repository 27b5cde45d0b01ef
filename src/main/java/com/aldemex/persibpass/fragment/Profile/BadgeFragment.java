/*
 * Shows a paged list of badges with pull-to-refresh, a reload button on error, and infinite
 * scroll. loadBadges fetches page 1 and replaces the whole list. The adapter's load-more callback
 * appends a null placeholder row, waits, and then calls loadMoreBadges for the next page. When a
 * page comes back empty, the placeholder is swapped for an end-marker badge. The inflated view is
 * handed to the parent ProfileTabsFragment in onDestroyView, so a later onCreateView can return it
 * instead of building a new one.
 */
package com.aldemex.persibpass.fragment.Profile;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.helper.listener.NavigationListener;
import com.aldemex.persibpass.helper.listener.LoadMoreListener;
import com.aldemex.persibpass.badge.views.adapter.BadgeAdapter;
import com.aldemex.persibpass.badge.model.Badge;
import com.aldemex.persibpass.badge.model.BadgeListResponse;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.account.views.ProfileTabsFragment;

import java.util.ArrayList;
import java.util.List;

public class BadgeFragment extends Fragment {

  /**
   * Last page number requested. loadBadges sets it to 1, loadMoreBadges adds 1, and a failed
   * load-more takes 1 back off.
   */
  int currentPage;
  int pageSize;
  private View rootView;
  NavigationListener activityCallback;
  private ProgressBar progressBar;
  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView recyclerView;
  private LinearLayoutManager layoutManager;
  private BadgeAdapter adapter;
  private List<Badge> badges;
  private ProfileTabsFragment parentFragment;
  private AldemexApp apiService;
  private LinearLayout errorLayout;
  private ImageView reloadButton;
  private TextView errorText;
  private ImageView menuButton;
  /**
   * True only between onAttach and onDetach; it keeps the failure Toast from asking for a context
   * once the fragment is detached.
   */
  private boolean attached = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement NavigationListener, or this cast throws when the fragment is
    // attached.
    activityCallback = (NavigationListener) context;

    attached = true;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    attached = false;
  }

  /**
   * Lets the parent set itself directly. Otherwise onCreateView falls back to getParentFragment().
   */
  public void setParentFragment(ProfileTabsFragment parentFragment) {
    this.parentFragment = parentFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The host must be an AppCompatActivity or this cast throws; the action bar is hidden only
    // when the activity has one.
    ActionBar supportActionBar = ((AppCompatActivity) getActivity())
        .getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.hide();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Reuse the view kept by the parent fragment, if any

    if (parentFragment == null)
      parentFragment = (ProfileTabsFragment) getParentFragment();

    // Cleared first so that a view left from an earlier call is not reused unless the parent
    // supplies one.
    rootView = null;

    if (parentFragment != null)
      rootView = parentFragment.getSectionViewB();

    // All setup below runs only for a newly inflated view. A view returned by the parent comes
    // back as it is, with the listeners already set on it.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_badge, container, false);

      progressBar = rootView.findViewById(R.id.progress_bar_fixture);
      errorLayout = rootView.findViewById(R.id.lError);
      reloadButton = rootView.findViewById(R.id.ivReload);
      errorText = rootView.findViewById(R.id.tvError);
      swipeRefreshLayout = rootView.findViewById(R.id.refresh);
      recyclerView = rootView.findViewById(R.id.rvBadge);
      recyclerView.setHasFixedSize(true);
      layoutManager = new LinearLayoutManager(getContext());
      recyclerView.setLayoutManager(layoutManager);
      // The adapter is given this same list, so each change to badges followed by a notify call
      // updates the rows.
      badges = new ArrayList<>();
      adapter = new BadgeAdapter(badges, recyclerView);

      apiService = new AldemexApp(getContext());

      menuButton = rootView.findViewById(R.id.ic_menu_hamburger_badge);
      menuButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // SelectedHamburgerMenu
          activityCallback.openDrawer();
        }
      });

      // Views, adapter and apiService must already be set, because loadBadges touches progressBar
      // and the adapter, and setupLoadMore registers on the adapter.
      loadBadges();
      setupLoadMore();

      swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
          // Clears the adapter's end flag so that scrolling can trigger load-more again after a
          // refresh.
          adapter.setEndReached(false);
          loadBadges();
          errorLayout.setVisibility(View.GONE);
          progressBar.setVisibility(View.GONE);
        }
      });

      reloadButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          loadBadges();
          progressBar.setVisibility(View.VISIBLE);
          errorLayout.setVisibility(View.GONE);
        }
      });
    }

    return rootView;
  }

  /**
   * Always restarts at page 1 with 10 items. A successful response replaces the list. A 500, any
   * other error code, or a network failure all empty the list and show the error layout. Each path
   * stops the swipe spinner.
   */
  public void loadBadges() {
    currentPage = 1;
    pageSize = 10;

    progressBar.setVisibility(View.VISIBLE);

    apiService.getApi()
        .getBadges(currentPage, pageSize).enqueue(new Callback<BadgeListResponse>() {
      @Override
      public void onResponse(Call<BadgeListResponse> call, Response<BadgeListResponse> response) {
        if (response.isSuccessful()) {
          progressBar.setVisibility(View.GONE);
          badges.clear();
          badges.addAll(response.body().getData());
          swipeRefreshLayout.setRefreshing(false);
          // The adapter is attached to the RecyclerView here, once the first response arrives, not
          // when the view is created.
          recyclerView.setAdapter(adapter);
          adapter.notifyDataSetChanged();
        } else if (response.code() == 500) {
          progressBar.setVisibility(View.GONE);
          badges.clear();
          recyclerView.setAdapter(adapter);
          errorLayout.setVisibility(View.VISIBLE);
          swipeRefreshLayout.setRefreshing(false);
          adapter.notifyDataSetChanged();
        } else {
          progressBar.setVisibility(View.GONE);
          badges.clear();
          recyclerView.setAdapter(adapter);
          errorLayout.setVisibility(View.VISIBLE);
          swipeRefreshLayout.setRefreshing(false);
          adapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onFailure(Call<BadgeListResponse> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
        badges.clear();
        recyclerView.setAdapter(adapter);
        errorLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
      }
    });
  }

  private void setupLoadMore() {
    adapter.setOnLoadMoreListener(new LoadMoreListener() {
      @Override
      public void onLoadMore() {
        // A null entry serves as the loading row at the end. For example, with 10 badges the null
        // goes in at index 10 and notifyItemInserted(10) is called.
        badges.add(null);
        adapter.notifyItemInserted(badges.size() - 1);

        // The Handler posts to the looper of the thread that called onLoadMore, and runs the
        // next-page request 2000 ms later.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            loadMoreBadges();
          }
        }, 2000);
      }
    });
  }

  private void loadMoreBadges() {
    // For example, after loadBadges has set page 1, the first load-more asks for page 2 with size
    // 10.
    currentPage = currentPage + 1;
    pageSize = 10;

    apiService.getApi().getBadges(currentPage, pageSize).enqueue(new Callback<BadgeListResponse>() {
      @Override
      public void onResponse(Call<BadgeListResponse> call, Response<BadgeListResponse> response) {
        if (response.isSuccessful()) {
          if (response.body().getData().size() > 0) {
            //Remove loading item
            badges.remove(badges.size() - 1);
            // The placeholder was the last item, so after removing it the new size equals its old
            // index. With 11 items, index 10 is removed, size becomes 10, and
            // notifyItemRemoved(10) is called.
            adapter.notifyItemRemoved(badges.size());
            badges.addAll(response.body().getData());
            adapter.notifyDataSetChanged();
            adapter.resetLoading();
          } else {
            //Remove loading item
            badges.remove(badges.size() - 1);
            adapter.notifyItemRemoved(badges.size());
            //Add marker item for the end of the badge data
            Badge bp = new Badge();
            // This named badge is the end marker for the list. setEndReached(true) then tells the
            // adapter that no further pages follow.
            bp.setName("_END_OF_BADGE_DATA_");
            badges.add(bp);
            adapter.resetLoading();
            adapter.setEndReached(true);
            adapter.notifyDataSetChanged();
          }
        } else {
          // A non-success code takes the failure path with a null Throwable, which rolls back the
          // page and removes the loading row.
          onFailure(call, null);
        }
      }

      @Override
      public void onFailure(Call<BadgeListResponse> call, Throwable t) {
        // On failure the loading row goes and currentPage steps back, so a later call asks for the
        // same page again.
        currentPage = currentPage - 1;
        // remove(null) drops the first null placeholder and returns false when there is none, so
        // the notify runs only if a row was actually removed.
        if (badges.remove(null)) adapter.notifyItemRemoved(badges.size());
        adapter.resetLoading();
        if (attached) {
          Toast.makeText(getContext(), R.string.load_badge_data_failed, Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * Hands the view to the parent before the base class tears it down, so the next onCreateView can
   * return it.
   */
  @Override
  public void onDestroyView() {
    if (parentFragment != null) {
      parentFragment.setSectionViewB(rootView);
    }
    super.onDestroyView();
  }

  /**
   * Opens the drawer through the host activity; the binding class wires the hamburger icon's click
   * to this method.
   */
  @OnClick(R.id.ic_menu_hamburger_badge)
  public void onClickMenu() {
    activityCallback.openDrawer();
  }
}
