/*
 * Lists the providers from ProvidersManager.PROVIDERS in a vertical RecyclerView and moves on to
 * ChargeMapActivity only once a provider is selected. The toolbar arrow and the system back button
 * both go through finishSelection, which shows a toast instead of leaving while nothing is
 * selected. The adapter can also call finishSelection when its selection animation ends.
 */
package com.talvabex.charge.providers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvabex.charge.BaseChargeActivity;
import com.talvabex.charge.R;
import com.talvabex.charge.map.ChargeMapActivity;

public class EnergyProviderSelectionActivity extends BaseChargeActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.providers_container)
    RecyclerView providersContainer;
    private RecyclerView.LayoutManager providersLayoutManager;
    private RecyclerView.Adapter providersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_energy_provider_selection);
        // Binding must follow setContentView so that toolbar and providersContainer are found in
        // the inflated layout; used before it, they would still be null.
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.title_energy_provider_selection);
        toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_left_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelection();
            }
        });

        // Initialize the layout manager
        providersLayoutManager = new LinearLayoutManager(this);
        providersContainer.setLayoutManager(providersLayoutManager);

        // Specify the adapter
        providersAdapter = new EnergyProviderSelectionAdapter(this, ProvidersManager.PROVIDERS);
        providersContainer.setAdapter(providersAdapter);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back cannot close the screen by itself and must pass the
        // selection check.
        finishSelection();
    }

    /**
     * Finishes the selection.
     */
    public void finishSelection() {
        if (!ProvidersManager.getInstance().isEnergyProviderSelected()) {
            Toast.makeText(this, getString(R.string.select_provider_text), Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(this, ChargeMapActivity.class);
            // NEW_TASK with CLEAR_TASK empties the back stack, so the map becomes the root of the
            // task and back from the map does not return to this screen.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
    }
}
