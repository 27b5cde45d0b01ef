package com.aldemex.persibpass.fragment.Profile;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import c.b_2;
import c.d_2;
import c.l;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.listener.DrawerController;
import com.aldemex.persibpass.listener.OnLoadMoreListener;
import com.aldemex.persibpass.adapter.BadgeAdapter;
import com.aldemex.persibpass.model.badge.Badge;
import com.aldemex.persibpass.model.badge.BadgeResponse;
import com.aldemex.persibpass.api.ApiClient;
import com.aldemex.persibpass.fragment.ParentFragmentCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged badge list, ten per page, that keeps its inflated view in the parent fragment so it
 * survives being recreated.
 */
public class BadgeFragment extends Fragment {

  int currentPage;
  int pageSize;
  private View rootView;
  DrawerController activityCallback;
  private ProgressBar progressBar;
  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView recyclerView;
  private LinearLayoutManager layoutManager;
  private BadgeAdapter adapter;
  private List<Badge> badges;
  private ParentFragmentCallback parentFragment;
  private ApiClient apiService;
  private LinearLayout errorLayout;
  private ImageView reloadButton;
  private TextView errorText;
  private ImageView menuButton;
  private boolean attached = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement DrawerController, or this cast throws when the fragment is
    // attached.
    activityCallback = (DrawerController) context;

    attached = true;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    attached = false;
  }

  public void setParentFragment(ParentFragmentCallback parentFragment) {
    this.parentFragment = parentFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Assumes the host is an AppCompatActivity; any other host makes this cast fail.
    ActionBar supportActionBar = ((AppCompatActivity) getActivity())
        .getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.c();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Reuse the view kept by the parent fragment, if any

    if (parentFragment == null)
      parentFragment = (ParentFragmentCallback) getParentFragment();

    // Cleared first so a view left from an earlier call is never reused unless the parent still
    // holds it.
    rootView = null;

    if (parentFragment != null)
      rootView = parentFragment.getBadgeView();

    // Views, adapter and listeners are only set up on a fresh inflate; a reused view keeps its
    // earlier state and does not load again.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_badge, container, false);

      progressBar = rootView.findViewById(R.id.progressBar_fixture);
      errorLayout = rootView.findViewById(R.id.lError);
      reloadButton = rootView.findViewById(R.id.ivReload);
      errorText = rootView.findViewById(R.id.tvError);
      swipeRefreshLayout = rootView.findViewById(R.id.refresh);
      recyclerView = rootView.findViewById(R.id.rvBadge);
      recyclerView.setHasFixedSize(true);
      layoutManager = new LinearLayoutManager(getContext());
      recyclerView.setLayoutManager(layoutManager);
      badges = new ArrayList<>();
      adapter = new BadgeAdapter(badges, recyclerView);

      apiService = new ApiClient(getContext());

      menuButton = rootView.findViewById(R.id.ic_menu_hamburger_badge);
      menuButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // SelectedHamburgerMenu
          activityCallback.openDrawer();
        }
      });

      // Must run after badges, adapter and apiService exist, since both calls use them.
      loadBadges();
      setupLoadMore();

      swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
          // A pull-to-refresh starts again from page 1, so the end-of-data flag is cleared so
          // paging can resume.
          adapter.setAllLoaded(false);
          loadBadges();
          errorText.setVisibility(View.GONE);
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

  public void loadBadges() {
    // Always resets to the first page; loadMoreBadges counts up from here, so page 1 is requested
    // after every reload.
    currentPage = 1;
    pageSize = 10;

    progressBar.setVisibility(View.VISIBLE);

    apiService.getService()
        .getBadges(currentPage, pageSize).a(new d_2<BadgeResponse>() {
      @Override
      public void a(b_2<BadgeResponse> call, l<BadgeResponse> response) {
        // On success the list is replaced rather than extended, so refreshing never shows the same
        // badge twice.
        if (response.c()) {
          progressBar.setVisibility(View.GONE);
          badges.clear();
          badges.addAll(response.d().getData());
          swipeRefreshLayout.setRefreshing(false);
          recyclerView.setAdapter(adapter);
          adapter.f();
        } else if (response.a() == 500) {
          progressBar.setVisibility(View.GONE);
          badges.clear();
          recyclerView.setAdapter(adapter);
          errorLayout.setVisibility(View.VISIBLE);
          swipeRefreshLayout.setRefreshing(false);
          adapter.f();
        } else {
          progressBar.setVisibility(View.GONE);
          badges.clear();
          recyclerView.setAdapter(adapter);
          errorLayout.setVisibility(View.VISIBLE);
          swipeRefreshLayout.setRefreshing(false);
          adapter.f();
        }
      }

      @Override
      public void a(b_2<BadgeResponse> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
        badges.clear();
        recyclerView.setAdapter(adapter);
        errorLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
        adapter.f();
      }
    });
  }

  private void setupLoadMore() {
    adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // A null entry stands in for the loading row at the end of the list; loadMoreBadges
        // removes it by position once the page arrives.
        badges.add(null);
        adapter.d(badges.size() - 1);

        // The next page is requested 2000 ms after the loading row is shown.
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
    currentPage = currentPage + 1;
    pageSize = 10;

    apiService.getService().getBadges(currentPage, pageSize).a(new d_2<BadgeResponse>() {
      @Override
      public void a(b_2<BadgeResponse> call, l<BadgeResponse> response) {
        if (response.c()) {
          // An empty page means there is no more data: the loading row is swapped for a badge
          // named "_END_OF_BADGE_DATA_" and paging stops.
          if (response.d().getData().size() > 0) {
            //Remove loading item
            badges.remove(badges.size() - 1);
            adapter.e(badges.size());
            badges.addAll(response.d().getData());
            adapter.f();
            adapter.setLoaded();
          } else {
            //Remove loading item
            badges.remove(badges.size() - 1);
            adapter.e(badges.size());
            //Add marker item for the end of the badge data
            Badge bp = new Badge();
            bp.setName("_END_OF_BADGE_DATA_");
            badges.add(bp);
            adapter.setLoaded();
            adapter.setAllLoaded(true);
            adapter.f();
          }
        } else {
          // On failure the null loading row is left in the list and currentPage stays advanced, so
          // a later call asks for the page after it.
          Toast.makeText(getContext(), R.string.load_badge_data_failed, Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void a(b_2<BadgeResponse> call, Throwable t) {
        Toast.makeText(getContext(), R.string.load_badge_data_failed, Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  public void onDestroyView() {
    // Hands the view to the parent so the next onCreateView can return it instead of inflating and
    // loading again.
    if (parentFragment != null) {
      parentFragment.setBadgeView(rootView);
    }
    super.onDestroyView();
  }

  /**
   * The click is also wired through the listener set in onCreateView, so a bound view can call
   * openDrawer twice.
   */
  @OnClick
  public void onClickMenu() {
    activityCallback.openDrawer();
  }
}
