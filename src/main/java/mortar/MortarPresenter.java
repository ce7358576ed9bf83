package mortar;

import android.os.Bundle;
import android.view.View;

/**
 * Presenter that lives in a Mortar scope and outlives its views. Each takeView loads it with the
 * state it saved through its scope's BundleService, so the state survives a configuration change.
 */
public abstract class MortarPresenter<V extends View> {
    private V view;

    public void takeView(V view) {
        if (view == null) throw new NullPointerException("new view must not be null");
        if (this.view == view) return;
        if (this.view != null) dropView(this.view);
        this.view = view;
        BundleService.getBundleService(view.getContext()).load(this);
    }

    public void dropView(V view) {
        if (view == this.view) {
            this.view = null;
        }
    }

    protected final V getView() {
        return view;
    }

    protected final boolean hasView() {
        return view != null;
    }

    protected void onLoad(Bundle savedInstanceState) {
    }

    protected void onSave(Bundle outState) {
    }

    protected String getMortarBundleKey() {
        return getClass().getName();
    }
}
