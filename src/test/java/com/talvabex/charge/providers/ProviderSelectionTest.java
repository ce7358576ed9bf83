/*
 * Robolectric tests of energy-provider selection: with no provider chosen the map sends the user
 * to the selection screen and closes, choosing a provider stores it and reopens the map styled by
 * that provider, and a recycled row in the provider list is reset correctly. Providers are
 * addressed by their position in ProvidersManager.PROVIDERS, which the tests expect to match the
 * list's adapter positions. RecyclerView rows exist only after a measure and layout pass, so the
 * tests either lay the list out by hand or create and bind holders through the adapter directly.
 */
package com.talvabex.charge.providers;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.talvabex.charge.AppTestBase;
import com.talvabex.charge.MyConsts;
import com.talvabex.charge.R;
import com.talvabex.charge.map.ChargeMapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProviderSelectionTest extends AppTestBase {

    /** A new user starting the app lands on the provider selection. */
    @Test
    public void startWithoutProviderOpensTheSelection() {
        // No provider is selected at this point, so the map screen only forwards and finishes.
        ChargeMapActivity map = Robolectric.buildActivity(ChargeMapActivity.class).setup().get();

        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(EnergyProviderSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(map.isFinishing());
    }

    /** The choice is stored and the map opens with that provider's colours and logo. */
    @Test
    public void chosenProviderIsStoredAndColoursTheMap() throws Exception {
        ActivityController<EnergyProviderSelectionActivity> controller =
                Robolectric.buildActivity(EnergyProviderSelectionActivity.class).setup();
        EnergyProviderSelectionActivity selection = controller.get();
        RecyclerView list = selection.findViewById(R.id.providers_container);
        // Without a measure and layout pass the list creates no rows and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Index 1 in PROVIDERS must be the provider shown at adapter position 1 for the stored id
        // to match.
        Provider chosen = ProvidersManager.PROVIDERS.get(1);
        list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.button_provider_activate).performClick();
        // Runs main-thread work posted up to five seconds ahead so the choice is stored and the
        // map started.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);

        Intent next = shadowOf(selection).getNextStartedActivity();
        assertEquals(ChargeMapActivity.class.getName(), next.getComponent().getClassName());
        // The stored selection is checked only after dropSingletons, then read back through a
        // fresh ProvidersManager.getInstance call.
        dropSingletons();
        assertEquals(chosen.getId(), ProvidersManager.getInstance().getSelectedEnergyProvider().getId());

        ChargeMapActivity map = Robolectric.buildActivity(ChargeMapActivity.class, next).setup().get();
        // The expected colour is resolved from the chosen provider's theme resource, and the map
        // built from the started intent must report the same primary colour.
        int themeColour = selection.getTheme().obtainStyledAttributes(chosen.getThemeResource(),
                new int[]{R.attr.colorPrimary}).getColor(0, 0);
        assertEquals(themeColour, MyConsts.getThemeColor(map, R.attr.colorPrimary));
        ImageView logo = map.findViewById(R.id.sliding_menu_header_logo);
        // The drawer logo must have been created from the provider's logo resource, not just any
        // drawable.
        assertEquals(chosen.getLogoResource(), shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    /** A row that showed the selected provider, reused for another one, can be tapped again. */
    @Test
    public void recycledSelectedRowIsSelectableAgain() {
        // Provider 0 is selected before the list is built, so its row is bound as the current
        // choice.
        ProvidersManager.getInstance().setSelectedEnergyProvider(ProvidersManager.PROVIDERS.get(0));
        EnergyProviderSelectionActivity selection =
                Robolectric.buildActivity(EnergyProviderSelectionActivity.class).setup().get();
        RecyclerView list = selection.findViewById(R.id.providers_container);
        EnergyProviderSelectionAdapter adapter = (EnergyProviderSelectionAdapter) list.getAdapter();
        // One holder is created and bound twice by hand, as the RecyclerView would when reusing a
        // row.
        EnergyProviderSelectionAdapter.ViewHolder row = adapter.createViewHolder(list, 0);

        adapter.bindViewHolder(row, 0);
        // The selected provider's button is disabled; binding the same holder to another provider
        // must turn it back on and restore the select text.
        assertFalse(row.buttonProviderActivate.isEnabled());
        adapter.bindViewHolder(row, 1);
        assertTrue(row.buttonProviderActivate.isEnabled());
        assertEquals(selection.getString(R.string.provider_select), row.buttonProviderActivate.getText().toString());
    }
}
