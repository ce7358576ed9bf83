/*
 * Acts on charge status update pushes: when the pushed transaction id matches the stored,
 * unexpired ChargeTransactionInfo, it starts ChargeUpdateService and asks it to notify with a
 * notification. Other message types do nothing beyond the log line.
 */
package com.talvabex.charge.gcm;

import android.content.Intent;

import com.talvabex.charge.payment.ChargeTransactionInfo;
import com.talvabex.charge.service.ChargeUpdateService;

import timber.log.Timber;

public class GcmService extends GcmIntentServiceBase {

    @Override
    protected void handle(final int type, final long transactionId) {
        Timber.d("%d %d", type, transactionId);
        if (type == GcmMessageType.CHARGE_STATUS_UPDATE) {
            ChargeTransactionInfo info = ChargeTransactionInfo.load(getApplicationContext());
            Timber.d("> " + (info != null ? info.toString() : ""));
            // A missing, expired or mismatched local transaction leads only to a log line.
            if (info != null &&
                    !info.isExpired() &&
                    transactionId == info.transactionId) {
                Intent i = new Intent(getApplicationContext(), ChargeUpdateService.class);
                i.putExtra(ChargeUpdateService.EXTRA_NOTIFY_WITH_NOTIFICATION, true);
                startService(i);
            } else {
                Timber.d("Transaction IDs do not match or transaction is expired on client side. Do nothing. " +
                        "Client side > " + (info != null ? info.transactionStatus + ", " + info.transactionId : ""));
            }
        }
    }
}
