package mortar;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Saved state of the presenters of one Mortar scope. BaseActivity installs one in the activity
 * scope (SERVICE_NAME) and one in the ".mortar" scope (SERVICE_NAME_MORTAR), hands both the
 * activity's saved state and lets both write into it. A presenter's bundle is kept here between
 * its views, so one that outlives its activity gets back what it saved.
 */
public class BundleService {
    public static final String SERVICE_NAME = "BundleService";
    public static final String SERVICE_NAME_MORTAR = "BundleService.mortar";
    private static final String KEY_PREFIX = "BundleService:";

    private final Set<MortarPresenter<?>> presenters = new LinkedHashSet<>();
    private final Bundle bundles = new Bundle();

    /**
     * The service that the views of this context's activity reach: the ".mortar" scope's one
     * where the activity has that scope, else the activity scope's one.
     */
    static BundleService getBundleService(Context context) {
        BundleService service = (BundleService) context.getSystemService(SERVICE_NAME_MORTAR);
        return service != null ? service : (BundleService) context.getSystemService(SERVICE_NAME);
    }

    public void setRootBundle(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        for (String key : savedInstanceState.keySet()) {
            if (key.startsWith(KEY_PREFIX)) {
                bundles.putBundle(key, savedInstanceState.getBundle(key));
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (MortarPresenter<?> presenter : presenters) {
            Bundle bundle = new Bundle();
            presenter.onSave(bundle);
            bundles.putBundle(key(presenter), bundle);
            outState.putBundle(key(presenter), bundle);
        }
    }

    /**
     * Registers the presenter, whose state is saved from now on, and loads it with what it saved.
     */
    void load(MortarPresenter<?> presenter) {
        presenters.add(presenter);
        presenter.onLoad(bundles.getBundle(key(presenter)));
    }

    private static String key(MortarPresenter<?> presenter) {
        return KEY_PREFIX + presenter.getMortarBundleKey();
    }
}
