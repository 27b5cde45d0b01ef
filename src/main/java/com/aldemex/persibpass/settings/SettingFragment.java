package com.aldemex.persibpass.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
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
import com.aldemex.persibpass.api.SubscriptionRepository;
import com.aldemex.persibpass.listener.DrawerController;
import com.aldemex.persibpass.model.subscription.SubscriptionDetail;
import com.aldemex.persibpass.model.subscription.SubscriptionResponse;

/**
 * Shows four switches, one per push topic. Turning a switch on or off changes the device's
 * subscription to the matching Firebase messaging topic.
 */
public class SettingFragment extends Fragment {
    DrawerController activityListener;

    @BindView(R.id.cb_news) SwitchCompat cbNews;
    @BindView(R.id.cb_fixture) SwitchCompat cbFixture;
    @BindView(R.id.cb_livescore) SwitchCompat cbLiveScore;
    @BindView(R.id.cb_challenge) SwitchCompat cbChallenge;

    private SubscriptionRepository subscriptionRepository;
    private ProgressDialog progressDialog;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().c();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast fails when the host does not implement DrawerController.
        activityListener = (DrawerController) context;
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
        // The dialog can't be dismissed by the user. It closes only when loadSubscriptions gets a
        // response or a failure.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        subscriptionRepository = new SubscriptionRepository();

        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // Loading starts before the listeners are attached. If a response arrived first, its
        // setChecked calls would reach no listener and would not change any topic.
        loadSubscriptions();

        // Setting the checked state in code also fires these listeners, so restoring the server
        // state can subscribe the device to topics again.
        cbNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FirebaseMessaging.getInstance().a("news");
                } else {
                    FirebaseMessaging.getInstance().b("news");
                }
            }
        });

        cbFixture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FirebaseMessaging.getInstance().a("fixture");
                } else {
                    FirebaseMessaging.getInstance().b("fixture");
                }
            }
        });

        cbLiveScore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FirebaseMessaging.getInstance().a("livescore");
                } else {
                    FirebaseMessaging.getInstance().b("livescore");
                }
            }
        });

        cbChallenge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FirebaseMessaging.getInstance().a("challenge");
                } else {
                    FirebaseMessaging.getInstance().b("challenge");
                }
            }
        });

        return rootView;
    }

    private void loadSubscriptions() {
        // The FCM token identifies this device to the subscription service.
        final String fcmToken = FirebaseInstanceId.getInstance().e();
        subscriptionRepository.getService().getSubscriptions(fcmToken, true).enqueue(new Callback<SubscriptionResponse>() {
            @Override
            public void onResponse(Call<SubscriptionResponse> call, Response<SubscriptionResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // An unsuccessful response or null data leaves every switch unchanged. Only
                    // the dialog is closed.
                    if (response.body().getData() != null) {
                        SubscriptionDetail mySubscription = response.body().getData().getSubscription();
                        if (mySubscription != null) {
                            // A non-null field means that topic is on. A null field leaves its
                            // switch as it is rather than turning it off.
                            if (mySubscription.getChallenge() != null) {
                                cbChallenge.setChecked(true);
                            }

                            if (mySubscription.getFixture() != null) {
                                cbFixture.setChecked(true);
                            }

                            if (mySubscription.getLiveScore() != null) {
                                cbLiveScore.setChecked(true);
                            }

                            if (mySubscription.getNews() != null) {
                                cbNews.setChecked(true);
                            }
                        } else {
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
                // Any failure, whatever its cause, shows the no-internet message.
                Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick
    public void onClickMenu() {
        activityListener.openMenu();
    }
}
