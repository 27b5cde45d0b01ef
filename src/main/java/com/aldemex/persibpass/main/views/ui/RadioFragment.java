/*
 * Shows a radio screen whose play and pause buttons start and stop RadioService through a single
 * Intent, and whose menu icon asks the host activity to open its drawer. The `playing` flag
 * decides whether a tap does anything, and the button colors and status text follow it, with grey
 * marking the inactive button. When the view is created, the flag is restored by checking whether
 * RadioService is already running. Playback first needs the WRITE_EXTERNAL_STORAGE permission: if
 * it is missing, the fragment requests it and starts playback from the permission result.
 */
package com.aldemex.persibpass.main.views.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.helper.listener.NavigationListener;
import com.aldemex.persibpass.services.RadioService;

public class RadioFragment extends Fragment implements View.OnClickListener{

    private ImageButton playButton,pauseButton;
    private ImageView menuIcon;
    private TextView statusText;
    private Intent serviceIntent;
    NavigationListener host;
    /**
     * `playing` is true only while this fragment believes RadioService is started; startPlayback
     * and stopPlayback both check and flip it, so repeated taps on the same button do nothing.
     */
    private boolean playing = false, attached = false;
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NavigationListener, or this cast throws
        // ClassCastException when the fragment is attached.
        this.host = (NavigationListener) context;
        this.attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.attached = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_radio, container, false);
        this.playButton = rootView.findViewById(R.id.playButton);
        this.pauseButton = rootView.findViewById(R.id.pauseButton);
        this.menuIcon = rootView.findViewById(R.id.ic_menu_hamburger_radio);
        this.statusText = rootView.findViewById(R.id.tvStatus);
        statusText.setText("ready to play..");
        // Nothing is playing yet, so pause starts grey while play keeps its layout color.
        this.pauseButton.setBackgroundColor(getResources().getColor(R.color.grey));
        // One Intent is built per view and used for both startService and stopService, so both
        // calls target the same RadioService component.
        this.serviceIntent = new Intent(getActivity(), RadioService.class);
        this.playButton.setOnClickListener(this);
        this.pauseButton.setOnClickListener(this);
        this.menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.openDrawer();
            }
        });

        // restore the playing state when the service is already running
        if (isServiceRunning(RadioService.class)) {
            playButton.setBackgroundColor(getResources().getColor(R.color.grey));
            pauseButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            statusText.setText("playing");
            playing = true;
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Only the play and pause buttons are routed here; the menu icon has its own listener, so
        // other ids fall through and do nothing.
        switch (view.getId()){
            case R.id.playButton:
                checkPermissionAndPlay();
                break;
            case R.id.pauseButton:
                stopPlayback();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Audiophileradio");
    }

    private void checkPermissionAndPlay() {
        // When the permission is already granted, playback starts at once; otherwise startPlayback
        // waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Requested through this fragment, so the result comes to its onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            Log.d("derad","Masuk permintaan permission");
        } else {
            Log.d("derad","Memulai services");
            startPlayback();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because one permission is requested; an empty array, as
        // when the request is cancelled, counts as a denial and nothing starts.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("derad","permission diizinkan");
            startPlayback();
        } else {
            Log.d("derad","permissionn tidak diijinkan");
        }
    }

    private void startPlayback(){
        // Because of this guard, tapping play while already playing sends no second startService
        // and does not change the colors.
        if(!playing){
            getActivity().startService(this.serviceIntent);
            playButton.setBackgroundColor(getResources().getColor(R.color.grey));
            pauseButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            playing = true;
            statusText.setText("playing");
            Log.d("derad","playing services");
        }
    }
    private void stopPlayback(){
        // Pause is a no-op when `playing` is false, so stopService is only sent after a start or
        // after onCreateView found the service running.
        if(playing){
            getActivity().stopService(this.serviceIntent);
            playButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            pauseButton.setBackgroundColor(getResources().getColor(R.color.grey));
            playing = false;
            statusText.setText("stopped");
            Log.d("derad","Mengentikan services");
        }
    }

    private boolean isServiceRunning(Class<?> serviceClass) {
        // Asking for Integer.MAX_VALUE entries returns the whole list the system will give; a
        // service counts as running when its class name matches the fully qualified name of
        // `serviceClass`.
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
