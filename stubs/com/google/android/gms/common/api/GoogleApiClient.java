/*
 * Stand-in for the Play Games sign-in client (Google Play services is not served): signs in
 * locally as the device's player, the first Google account on the device, and fails when there
 * is none. Nothing leaves the machine.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    /** The error code handed on when the device has no account to sign in with. */
    public static final int SIGN_IN_REQUIRED = 4;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(int errorCode);
    }

    private final Context mContext;
    private final List<ConnectionCallbacks> mCallbacks;
    private final List<OnConnectionFailedListener> mFailedListeners;
    private Account mPlayer;

    private GoogleApiClient(Builder builder) {
        mContext = builder.mContext;
        mCallbacks = builder.mCallbacks;
        mFailedListeners = builder.mFailedListeners;
    }

    public void connect() {
        Account[] accounts = AccountManager.get(mContext).getAccountsByType("com.google");
        if (accounts.length == 0) {
            for (OnConnectionFailedListener listener : mFailedListeners) {
                listener.onConnectionFailed(SIGN_IN_REQUIRED);
            }
            return;
        }
        mPlayer = accounts[0];
        for (ConnectionCallbacks callbacks : mCallbacks) {
            callbacks.onConnected(null);
        }
    }

    public void disconnect() {
        mPlayer = null;
    }

    public boolean isConnected() {
        return mPlayer != null;
    }

    public static class Builder {
        private final Context mContext;
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mFailedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
