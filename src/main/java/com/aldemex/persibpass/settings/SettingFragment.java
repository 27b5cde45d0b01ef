/*
 * Lets the user switch four notification topics, news, fixture, livescore and challenge, on or
 * off. Each switch subscribes to or unsubscribes from the matching Firebase Messaging topic. While
 * the view is created, a non-cancelable dialog is shown and loadSubscriptions asks the server,
 * through FcmClient, for this device token's current topics. The response then sets the switches.
 * The menu icon opens the host's drawer through NavigationListener.
 */
package com.aldemex.persibpass.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.services.fcm.FcmClient;
import com.aldemex.persibpass.helper.listener.NavigationListener;
import com.aldemex.persibpass.content.topics.TopicSubscriptions;
import com.aldemex.persibpass.content.topics.SubscriptionResponse;

public class SettingFragment extends Fragment {
    NavigationListener activityListener;

    /**
     * Each switch maps to one topic name, and that name is used as a literal in its listener.
     */
    @BindView(R.id.cb_news) SwitchCompat cbNews;
    @BindView(R.id.cb_fixture) SwitchCompat cbFixture;
    @BindView(R.id.cb_livescore) SwitchCompat cbLiveScore;
    @BindView(R.id.cb_challenge) SwitchCompat cbChallenge;

    private FcmClient subscriptionRepository;
    private ProgressDialog progressDialog;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast fails when the host does not implement NavigationListener.
        activityListener = (NavigationListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, rootView);

        progressDialog = new ProgressDialog(getActivity());
        // The dialog can't be dismissed by the user. It closes when loadSubscriptions gets a
        // response or a failure, or when the view goes.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // A new client is made for each view creation and used only by loadSubscriptions.
        subscriptionRepository = new FcmClient();

        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // The request starts before the switch listeners below are attached. enqueue returns at
        // once, and Retrofit delivers the callback later on the main thread, so by then the
        // listeners are in place.
        loadSubscriptions();

        // Because these listeners already exist when the response arrives, every setChecked call
        // in loadSubscriptions that changes a switch also triggers the subscribe or unsubscribe
        // call for that topic.
        cbNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic("news");
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("news");
                }
            }
        });

        cbFixture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic("fixture");
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("fixture");
                }
            }
        });

        cbLiveScore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic("livescore");
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("livescore");
                }
            }
        });

        cbChallenge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic("challenge");
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("challenge");
                }
            }
        });

        return rootView;
    }

    private void loadSubscriptions() {
        final String fcmToken = FirebaseInstanceId.getInstance().getToken();
        // The token and the literal true are the two arguments of fetchInfo.
        subscriptionRepository.getApi().fetchInfo(fcmToken, true).enqueue(new Callback<SubscriptionResponse>() {
            @Override
            public void onResponse(Call<SubscriptionResponse> call, Response<SubscriptionResponse> response) {
                // The dialog is dismissed first, whatever the outcome. An unsuccessful response or
                // a null relation leaves every switch in its inflated state.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getRelation() != null) {
                        TopicSubscriptions mySubscription = response.body().getRelation().getTopics();
                        if (mySubscription != null) {
                            // A topic counts as subscribed when its field is non-null, whatever it
                            // holds. A null field leaves that switch unchanged rather than
                            // unchecking it. For example, news set and fixture null checks cbNews
                            // and leaves cbFixture as it was.
                            if (mySubscription.getChallenge() != null) {
                                cbChallenge.setChecked(true);
                            }

                            if (mySubscription.getFixture() != null) {
                                cbFixture.setChecked(true);
                            }

                            if (mySubscription.getLivescore() != null) {
                                cbLiveScore.setChecked(true);
                            }

                            if (mySubscription.getNews() != null) {
                                cbNews.setChecked(true);
                            }
                        } else {
                            // Only a null topics object unchecks all four switches. A switch that
                            // changes from checked fires its listener, which calls
                            // unsubscribeFromTopic.
                            cbFixture.setChecked(false);
                            cbNews.setChecked(false);
                            cbLiveScore.setChecked(false);
                            cbChallenge.setChecked(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SubscriptionResponse> call, Throwable t) {
                progressDialog.dismiss();
                t.printStackTrace();
                // Any failure, whatever its cause, shows the no-internet message while the screen
                // is still attached.
                if (isAdded())
                    Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Dismissing here removes the dialog when the view goes while the request is still
        // pending.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @OnClick(R.id.ic_menu_hamburger)
    public void onClickMenu() {
        // activityListener comes from onAttach, which runs before the view, and its menu click,
        // exists.
        activityListener.openDrawer();
    }
}
