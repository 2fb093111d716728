// Stand-in for Google Play services' InstanceID: the token is made from the sender id, the scope
// and the app's package, and a missing sender id fails as the service does.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;

public class InstanceID {
    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("MISSING_SENDER");
        }
        String source = context.getPackageName() + ":" + authorizedEntity + ":" + scope;
        return Base64.encodeToString(source.getBytes("UTF-8"), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
