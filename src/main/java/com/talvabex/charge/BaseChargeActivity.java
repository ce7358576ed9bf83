package com.talvabex.charge;

import android.os.Bundle;

import com.talvabex.charge.providers.Provider;
import com.talvabex.charge.providers.ProvidersManager;
import com.talvabex.shared.BaseActivity;

/**
 * Base of the charge screens: they take the colours of the selected energy provider's theme.
 */
public class BaseChargeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Provider provider = ProvidersManager.getInstance().getSelectedEnergyProvider();
        if (provider != null) {
            setTheme(provider.getThemeResource());
        }
        super.onCreate(savedInstanceState);
    }
}
