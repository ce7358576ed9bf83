/*
 * Receives GCM broadcasts, injects AppSetup from the application component and forwards the
 * intent, under a wake lock, to the service class that AppSetup names.
 */
package com.talvabex.charge.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.talvabex.charge.MyApplication;
import com.talvabex.shared.di.AppSetup;

import javax.inject.Inject;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Inject AppSetup info;

    @Override
    public void onReceive(Context context, Intent intent) {
        MyApplication.getInstance().component()
                .inject(this);
        // If injection leaves info null, no service starts and the result code is not set.
        if(info != null) {
            startWakefulService(context, (intent.setComponent(new ComponentName(context.getPackageName(), info.gcmIntentClassName))));
            setResultCode(Activity.RESULT_OK);
        }
    }
}
