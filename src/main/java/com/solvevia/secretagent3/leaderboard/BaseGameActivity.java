/*
 * Gives each screen its own GoogleApiClient, with the activity registered as both of its
 * callbacks. The client connects in onStart and disconnects in onStop. Subclasses learn the result
 * only through onSignInSucceeded or onSignInFailed.
 */
package com.solvevia.secretagent3.leaderboard;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Base of the screens that use Play Games: connects the client while the screen is started, then
 * calls onSignInSucceeded() or onSignInFailed().
 */
public abstract class BaseGameActivity extends Activity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private GoogleApiClient mApiClient;

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in onCreate so the client exists before the first onStart connects it.
		mApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Disconnecting on every stop means the connection is remade, and a sign-in callback fires
		// again, each time the screen returns.
		mApiClient.disconnect();
	}

	/**
	 * Returns null if called before onCreate has run.
	 */
	public GoogleApiClient getApiClient() {
		return mApiClient;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(int errorCode) {
		onSignInFailed();
	}
}
