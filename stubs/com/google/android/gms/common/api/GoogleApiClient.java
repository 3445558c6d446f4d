// Stand-in for Play services' GoogleApiClient: b() = connect (connects at once and reports it to
// the connection callbacks), c() = disconnect, d() = isConnected.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    private final ConnectionCallbacks callbacks;
    private boolean connected;

    GoogleApiClient(ConnectionCallbacks callbacks) { this.callbacks = callbacks; }

    public void b() {
        if (connected) return;
        connected = true;
        callbacks.onConnected(null);
    }

    public void c() { connected = false; }

    public boolean d() { return connected; }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final ConnectionCallbacks callbacks;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failed) {
            this.callbacks = callbacks;
        }

        public Builder a(Api api) { return this; }
        public Builder a(Scope scope) { return this; }
        public GoogleApiClient b() { return new GoogleApiClient(callbacks); }
    }
}
