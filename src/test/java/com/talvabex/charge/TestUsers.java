package com.talvabex.charge;

import com.talvabex.charge.di.ChargeComponent;
import com.talvabex.server.ReplacementServer;
import com.talvabex.shared.activation.ActivationServiceProvider;
import com.talvabex.shared.activation.data.RegisterInitResponse;
import com.talvabex.shared.utils.LocaleManager;
import com.talvabex.shared.ws.RxTransformWsResponseWrapper;

import java.util.List;

/** A phone number registered with the replacement server through the app's own activation calls. */
public final class TestUsers {
    public static final String MSISDN = "+4915550100000";
    private static final String OPERATOR_ID = "21";

    private TestUsers() {
    }

    /** Activates MSISDN as the activation screens do and confirms it with the code from the server's SMS. */
    public static void register(ReplacementServer server) {
        MyApplication app = MyApplication.getInstance();
        ChargeComponent component = app.component();
        ActivationServiceProvider activation = component.provideActivationServiceProvider();
        RegisterInitResponse init = activation.service()
                .activate(MSISDN, OPERATOR_ID, 2, LocaleManager.getLocaleString(app), component.provideActivationSetup().partnerKey())
                .compose(new RxTransformWsResponseWrapper<RegisterInitResponse>())
                .toBlocking().single();
        component.provideActivationProvider().initRegister(init.userID, MSISDN);
        List<String> sms = server.smsOutbox();
        String text = sms.get(sms.size() - 1);
        activation.registerConfirm(null, text.substring(text.indexOf("code=") + 5)).toBlocking().single();
    }
}
