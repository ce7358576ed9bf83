/*
 * Drives ChargeMapActivity under Robolectric: it selects a provider, taps the toolbar's search
 * button, recreates the activity and checks that the new toolbar is in SEARCH state. The toolbar
 * view after recreate() is a new instance, so the state must have been kept outside it.
 */
package mortar;

import com.talvabex.charge.AppTestBase;
import com.talvabex.charge.R;
import com.talvabex.charge.map.ChargeMapActivity;
import com.talvabex.charge.map.toolbar.MapToolbarView;
import com.talvabex.charge.providers.ProvidersManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The map toolbar's presenter lives in the map's Mortar scope and keeps its state through it. */
public class MortarPresenterTest extends AppTestBase {

    @Test
    public void presenterStateSurvivesARecreation() {
        // Set before setup() so the activity already sees a selected provider while it is being
        // created.
        ProvidersManager.getInstance().setSelectedEnergyProvider(ProvidersManager.getProvider("Hamburg"));
        ActivityController<ChargeMapActivity> controller = Robolectric.buildActivity(ChargeMapActivity.class).setup();
        ShadowLooper.idleMainLooper();
        controller.get().findViewById(R.id.btn_toolbar_search).performClick();

        controller.recreate();
        // Runs the new activity's posted callbacks, so the toolbar has its final state when it is
        // checked.
        ShadowLooper.idleMainLooper();

        MapToolbarView toolbar = controller.get().findViewById(R.id.toolbar);
        assertEquals(MapToolbarView.State.SEARCH, toolbar.getState());
    }
}
