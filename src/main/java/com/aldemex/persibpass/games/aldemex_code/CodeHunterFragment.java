/*
 * Lets the user submit a code, either by typing it or by opening ScanActivity to read it with the
 * camera. Typed input must be non-empty and at least 8 characters long. Valid input shows a
 * blocking progress dialog, waits 2000 ms, and sends only the first 8 characters to the API. The
 * response code picks the result dialog; success also logs an analytics event and asks
 * HomeActivity to reload the profile. The inflated view and a context are cached on the parent
 * QuizFragment between onDestroyView and the next onCreateView.
 */
package com.aldemex.persibpass.games.aldemex_code;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.games.aldemex_code.model.CodeResponse;
import com.aldemex.persibpass.games.quiz.views.QuizFragment;
import com.aldemex.persibpass.main.views.ui.HomeActivity;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CodeHunterFragment extends Fragment implements View.OnClickListener {
    private SharedPreferences prefs;
    private String accessToken;
    private View rootView;
    private Context context;
    private QuizFragment quizFragment;
    private TextView scanText;
    private TextView submitText;
    private EditText codeInput;
    private HomeActivity homeActivity;
    private ProgressDialog progressDialog;
    private AldemexApp apiService;
    private FirebaseAnalytics analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Precondition: this fragment must be hosted inside a QuizFragment; any other parent fails
        // this cast, and having no parent fails on the next call.
        quizFragment = (QuizFragment) getParentFragment();

        rootView = quizFragment.getThirdView();
        context = quizFragment.getActivityContext();

        if (context == null) {
            context = getContext();
        }

        // Widgets, dialog, API client and listeners are created only for a fresh view; a cached
        // view comes back with the listeners that were attached when it was first inflated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_code_hunter, container, false);
            scanText = rootView.findViewById(R.id.tvScan);
            codeInput = rootView.findViewById(R.id.etCode);
            submitText = rootView.findViewById(R.id.tvSubmit);

            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            // The parent's context must be a HomeActivity, because the success path calls its
            // loadProfile.
            homeActivity = (HomeActivity) getParentFragment().getContext();
            analytics = FirebaseAnalytics.getInstance(context);
            apiService = new AldemexApp(getContext());

            prefs = getContext().getSharedPreferences("session_prefs", Context.MODE_PRIVATE);
            // The default is the field's current value, which is null on a fresh instance, so a
            // missing preference leaves accessToken null.
            accessToken = prefs.getString("access_token", accessToken);

            scanText.setOnClickListener(this);
            submitText.setOnClickListener(this);
            // The keyboard's Done key runs the same checks as the submit text; returning true
            // consumes Done, and any other action returns false and gets default handling.
            codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Checks run in order: empty first, then length. For example, "ABC" gets
                        // the too-short error, while "ABCD1234XY" passes.
                        if (codeInput.getText().toString().equals("")) {
                            codeInput.setError(rootView.getContext().getString(R.string.blank_code_hunter_fragment));
                            progressDialog.dismiss();
                        } else if (codeInput.getText().toString().length() < 8) {
                            codeInput.setError(rootView.getContext().getString(R.string.too_short_code_fragment));
                            progressDialog.dismiss();
                        } else {
                            progressDialog.setMessage(rootView.getContext().getString(R.string.processing));
                            progressDialog.show();

                            submitCode(codeInput.getText().toString(), accessToken);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches the two texts registered in onCreateView; any other view id matches no case
        // and does nothing.
        switch (v.getId()) {
            case R.id.tvScan:
                // The scanner is a separate activity started from the stored context; it submits
                // its own result, so nothing is returned to this fragment.
                Intent intent = new Intent(context, ScanActivity.class);
                context.startActivity(intent);
                break;
            case R.id.tvSubmit:
                if (codeInput.getText().toString().equals("")) {
                    codeInput.setError(rootView.getContext().getString(R.string.blank_code_hunter_fragment));
                    progressDialog.dismiss();
                } else if (codeInput.getText().toString().length() < 8) {
                    codeInput.setError(rootView.getContext().getString(R.string.too_short_code_fragment));
                    progressDialog.dismiss();
                } else {
                    progressDialog.setMessage(rootView.getContext().getString(R.string.processing));
                    progressDialog.show();

                    submitCode(codeInput.getText().toString(), accessToken);
                }
                break;
        }
    }

    private void submitCode(String code, String authorization) {
        // Only the first 8 characters are sent, so "ABCD1234XY" becomes "ABCD1234". Both callers
        // have already rejected shorter input, so substring stays in range.
        final String shortCode = code.substring(0,8);

        // The no-argument Handler posts to the looper of the calling thread, which is the main
        // thread here, so the request is enqueued 2000 ms after the progress dialog appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                apiService.getApi().inputHunterCode(shortCode).enqueue(new Callback<CodeResponse>() {
                    @Override
                    public void onResponse(Call<CodeResponse> call, Response<CodeResponse> response) {
                        // On success the progress dialog is dismissed, the event is logged and the
                        // profile is refreshed through HomeActivity. The value from the body's
                        // getData() goes into the message, and the input is cleared.
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();
                            logAnalyticsEvent();
                            homeActivity.loadProfile();

                            new AlertDialog.Builder(rootView.getContext()).setTitle("BERHASIL")
                                    .setMessage(rootView.getContext().getString(R.string.send_code_hunter_success) + ". Poin Anda bertambah " + String.valueOf(response.body().getData()))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setIcon(R.drawable.ic_code_success)
                                    .show();

                            codeInput.setText("");
                        } else if (response.code() == 404 || response.code() == 400) {
                            progressDialog.dismiss();

                            new AlertDialog.Builder(rootView.getContext()).setTitle("GAGAL")
                                    .setMessage(R.string.invalid_code_error)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // do nothing
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();

                            codeInput.setText("");
                        } else if (response.code() == 500) {
                            progressDialog.dismiss();
                            new AlertDialog.Builder(rootView.getContext()).setTitle("GAGAL")
                                    .setMessage(R.string.internal_server_error)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // do nothing
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        } else {
                            progressDialog.dismiss();

                            new AlertDialog.Builder(rootView.getContext()).setTitle("GAGAL")
                                    .setMessage(R.string.send_data_failed)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // do nothing
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CodeResponse> call, Throwable t) {
                        progressDialog.dismiss();

                        new AlertDialog.Builder(rootView.getContext()).setTitle("GAGAL")
                                .setMessage(R.string.send_data_failed)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // do nothing
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                });
            }
        }, 2000);
    }

    @Override
    public void onDestroyView() {
        // Hands the view and context back to the parent so that the next onCreateView reuses them.
        quizFragment.setThirdView(rootView);
        quizFragment.setActivityContext(context);
        super.onDestroyView();
    }

    /**
     * Called only from the successful-response branch of submitCode.
     */
    private void logAnalyticsEvent() {
        Bundle bundle = new Bundle();
        // Event name and parameter are both the fixed string "aldemex_code".
        bundle.putString("aldemex_code", "aldemex_code");
        analytics.logEvent("aldemex_code", bundle);
    }
}
