// Stand-in for ML Kit's component discovery service (ML Kit common, not served here): only its
// class is named, as the component whose manifest metadata lists the registrars. It binds nothing.
package com.google.mlkit.common.internal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MlKitComponentDiscoveryService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
