// Stand-in for the Google Play services class GoogleApiClient: connecting always succeeds, as no service is behind it.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final List<ConnectionCallbacks> callbacks;
    private boolean connected;

    private GoogleApiClient(List<ConnectionCallbacks> callbacks) {
        this.callbacks = callbacks;
    }

    /** Connects now and tells the callbacks on the main thread. */
    public void connect() {
        if (connected)
            return;
        connected = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connected)
                return;
            for (ConnectionCallbacks c : callbacks)
                c.onConnected(null);
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static final class Builder {

        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private FragmentActivity autoManageActivity;
        private int autoManageId;

        /**
         * The context is ignored, whereas the real builder needs it to reach Google Play services.
         */
        public Builder(Context context) {
        }

        /**
         * The API is not recorded; the real client connects only to the APIs added here.
         */
        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        /** The client connects in the activity's onStart and disconnects in its onStop. */
        public Builder enableAutoManage(FragmentActivity activity, int clientId, OnConnectionFailedListener listener) {
            // The failure listener is dropped, as connecting never fails here; the real client
            // calls it when a connection fails.
            autoManageActivity = activity;
            autoManageId = clientId;
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(callbacks);
            if (autoManageActivity != null) {
                // Like the real one, a headless fragment follows the activity's lifecycle.
                FragmentManager fm = autoManageActivity.getSupportFragmentManager();
                String tag = "GoogleApiClient" + autoManageId;
                AutoManageFragment fragment = (AutoManageFragment) fm.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = new AutoManageFragment();
                    fragment.client = client;
                    fm.beginTransaction().add(fragment, tag).commitNowAllowingStateLoss();
                } else {
                    fragment.client = client;
                }
            }
            return client;
        }
    }

    public static class AutoManageFragment extends Fragment {

        GoogleApiClient client;

        @Override
        public void onStart() {
            super.onStart();
            if (client != null)
                client.connect();
        }

        @Override
        public void onStop() {
            super.onStop();
            if (client != null)
                client.disconnect();
        }
    }
}
