/*
 * Base activity that gives each screen a Mortar activity scope, plus an optional longer-lived
 * Mortar scope holding a Dagger component, and turns app-wide bus events into dialogs.
 * getSystemService builds both scopes on first use and serves their services. onCreate pulls the
 * longer-lived component through it, derives the activity component and restores the scope
 * bundles, which onSaveInstanceState writes back. While resumed, it listens on four RxBus channels
 * on the main thread. onDestroy dismisses tracked dialogs, destroys the activity scope, and
 * destroys the longer-lived scope only when finishing.
 */
package com.talvabex.shared;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.adjust.sdk.Adjust;
import com.talvabex.shared.bus.ActivityActionEvent;
import com.talvabex.shared.bus.AuthProblemEvent;
import com.talvabex.shared.bus.RxBusRepository;
import com.talvabex.shared.bus.UpdateNeededEvent;
import com.talvabex.shared.entity.NetworkStateChanged;
import com.talvabex.shared.widgets.AuthProblemDialog;
import com.talvabex.shared.widgets.NoInternetDialog;
import com.talvabex.shared.widgets.UpdateNeededDialog;
import com.talvabex.travipay.analytics.AnalyticsHelper;

import dagger.utils.DaggerService;

import java.util.HashMap;
import java.util.Map;

import mortar.BundleService;
import mortar.MortarScope;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class BaseActivity extends AppCompatActivity {
    /**
     * Service name under which the longer-lived scope stores the component from
     * createMortarComponent; onCreate fetches the component by this name.
     */
    private static final String DAGGER_SERVICE_MORTAR = "DAGGER_SERVICE_MORTAR";
    /**
     * Subscriptions tied to the span from onCreate to onDestroy; each onCreate unsubscribes any
     * live earlier set before replacing it.
     */
    CompositeSubscription onCreateSubscriptions;
    /**
     * Bus subscriptions alive only between onResume and onPause, so events arriving while paused
     * are not handled here.
     */
    CompositeSubscription onResumeSubscriptions;
    /**
     * Per-instance scope, destroyed in every onDestroy.
     */
    MortarScope activityScope;
    /**
     * Scope named after the activity scope name plus ".mortar"; it stays in the root scope across
     * recreation unless the activity is finishing.
     */
    MortarScope mortarScope;
    Object mortarComponent;
    Object activityComponent;
    /**
     * Starts as the runtime class name; getSystemService may append "$" characters to avoid
     * clashing with a scope still registered under that name.
     */
    private String activityScopeName = getClass().getName();

    /**
     * Dialogs dismissed automatically in onDestroy, keyed by caller-chosen strings and accessed
     * only through the synchronized methods below.
     */
    Map<String, Dialog> dialogs = new HashMap<String, Dialog>();

    /**
     * Each listener forwards to the matching public onEventMainThread overload, so a subclass
     * changes the behaviour by overriding that overload.
     */
    private Action1<NetworkStateChanged> networkStateChangedAction1 = new Action1<NetworkStateChanged>() {
        @Override
        public void call(NetworkStateChanged networkStateChanged) {
            onEventMainThread(networkStateChanged);
        }
    };

    private Action1<AuthProblemEvent> authProblemEventAction1 = new Action1<AuthProblemEvent>() {
        @Override
        public void call(AuthProblemEvent event) {
            onEventMainThread(event);
        }
    };

    private Action1<ActivityActionEvent> actionEvent = new Action1<ActivityActionEvent>() {
        @Override
        public void call(ActivityActionEvent event) {
            onEventMainThread(event);
        }
    };

    private Action1<UpdateNeededEvent> updateNeededEvent = new Action1<UpdateNeededEvent>() {
        @Override
        public void call(UpdateNeededEvent event) {
            onEventMainThread(event);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate()");
        // The first call here also builds both scopes. When the longer-lived scope exists, the
        // call returns its component, whether reused or newly built, and that component becomes
        // the input to createActivityComponent.
        mortarComponent = getSystemService(DAGGER_SERVICE_MORTAR);
        activityComponent = createActivityComponent(mortarComponent);
        // Each scope's BundleService gets the saved bundle before super.onCreate, so the root
        // bundle is already set when the framework starts restoring saved state.
        if (activityScope != null && !activityScope.isDestroyed()) {
            BundleService bundleService = activityScope.getService(BundleService.SERVICE_NAME);
            if (bundleService != null) {
                bundleService.setRootBundle(savedInstanceState);
            }
        }
        if (mortarScope != null && !mortarScope.isDestroyed()) {
            BundleService bundleService = mortarScope.getService(BundleService.SERVICE_NAME_MORTAR);
            if (bundleService != null) {
                bundleService.setRootBundle(savedInstanceState);
            }
        }
        super.onCreate(savedInstanceState);
        if (onCreateSubscriptions != null && !onCreateSubscriptions.isUnsubscribed())
            onCreateSubscriptions.unsubscribe();
        onCreateSubscriptions = new CompositeSubscription();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the screen is logged again each time it returns to the
        // foreground.
        logCurrentAnalyticsScreen();

        if (Adjust.isEnabled()) {
            Adjust.onResume();
        }

        if (onResumeSubscriptions != null && !onResumeSubscriptions.isUnsubscribed())
            onResumeSubscriptions.unsubscribe();
        onResumeSubscriptions = new CompositeSubscription();

        // Each channel is delivered on the main thread because the handlers run fragment
        // transactions.
        onResumeSubscriptions.add(RxBusRepository.NETWORK_CHANGED.observable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkStateChangedAction1));

        onResumeSubscriptions.add(RxBusRepository.AUTH_PROBLEM.observable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authProblemEventAction1));

        onResumeSubscriptions.add(RxBusRepository.ACTION_EVENT.observable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(actionEvent));

        onResumeSubscriptions.add(RxBusRepository.UPDATE_NEEDED.observable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateNeededEvent));

    }

    @Override
    protected void onPause() {

        if (Adjust.isEnabled()) {
            Adjust.onPause();
        }

        // Pairs with the subscriptions made in onResume, so no bus handler runs while the activity
        // is paused.
        if (onResumeSubscriptions != null && !onResumeSubscriptions.isUnsubscribed())
            onResumeSubscriptions.unsubscribe();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each live scope's BundleService writes its state into outState, matching the
        // setRootBundle calls in onCreate.
        if (activityScope != null && !activityScope.isDestroyed()) {
            BundleService bundleService = activityScope.getService(BundleService.SERVICE_NAME);
            if (bundleService != null) {
                bundleService.onSaveInstanceState(outState);
            }
        }
        if (mortarScope != null && !mortarScope.isDestroyed()) {
            BundleService bundleService = mortarScope.getService(BundleService.SERVICE_NAME_MORTAR);
            if (bundleService != null) {
                bundleService.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (onCreateSubscriptions != null && !onCreateSubscriptions.isUnsubscribed())
            onCreateSubscriptions.unsubscribe();

        // Tracked dialogs are dismissed before the scopes are torn down.
        removeAllAutoDestroyDialogs();

        if (activityScope != null && !activityScope.isDestroyed()) {
            activityScope.destroy();
        }

        // Only a finishing activity destroys the longer-lived scope; on recreation that scope
        // stays in the root scope, and the new instance finds it by name in getSystemService.
        if (isFinishing()) {
            Timber.d("onDestroy - destroying mortar scope");
            if (mortarScope != null && !mortarScope.isDestroyed()) {
                mortarScope.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        // Requests for DaggerService.SERVICE_NAME get the activity component directly, before any
        // scope setup.
        if (DaggerService.SERVICE_NAME.equals(name)) {
            return activityComponent;
        }
        // The first request for any other name builds the scopes; later calls skip this block
        // because activityScope is then set.
        if (activityScope == null) {

            //get application scope
            MortarScope rootScope = MortarScope.getScope(getApplicationContext());

            // Locking the shared root scope stops two activities from both passing the
            // find-then-build checks for the same name.
            synchronized (rootScope) { // required for "check/else/create" blocks

                /*
                *   ACTIVITY COMPONENT AND SCOPE
                */
                //recreating name of services, we need it because we know only class name
                //if this is new scope and previous is not destroyed yet, then we need to
                //rename this scope to avoid conflicts with old destroying scope
                String newActivityScopeName = getActivityScopeName();
                // For example, if "a.Main" is still a child, the name becomes "a.Main$", then
                // "a.Main$$", until no child has that name.
                while (rootScope.findChild(newActivityScopeName) != null) {
                    newActivityScopeName += "$";
                }
                activityScopeName = newActivityScopeName;

                activityScope = rootScope.buildChild()
                        .withService(BundleService.SERVICE_NAME, new BundleService())
                        .build(activityScopeName);
                Timber.d("Created %s", activityScope.toString());

            /*
            *   DAGGER COMPONENT AND SCOPE
            */

                mortarScope = rootScope.findChild(getMortarScopeName());
                // A scope found by name is reused as it is, together with the component it already
                // holds.
                if (mortarScope != null) {
                    Timber.d("Reused %s", mortarScope.toString());
                }
                // With no existing scope, the subclass component is built; if it is null, no
                // longer-lived scope is created and only the activity scope answers names.
                if (mortarScope == null) {
                    mortarComponent = createMortarComponent();
                    if (hasMortarComponent()) {
                        mortarScope = rootScope.buildChild()
                                .withService(BundleService.SERVICE_NAME_MORTAR, new BundleService())
                                .withService(DAGGER_SERVICE_MORTAR, mortarComponent)
                                .build(getMortarScopeName());
                        Timber.d("Created %s", mortarScope.toString());
                    }
                }
            }
        }

        // Lookup order is the activity scope, then the longer-lived scope, then the framework;
        // destroyed scopes are skipped.
        if (activityScope != null && !activityScope.isDestroyed() && activityScope.hasService(name)) {
            return activityScope.getService(name);
        } else if (mortarScope != null && !mortarScope.isDestroyed() && mortarScope.hasService(name)) {
            return mortarScope.getService(name);
        }

        return super.getSystemService(name);
    }

    private String getActivityScopeName() {
        return activityScopeName;
    }

    private String getMortarScopeName() {
        // Derived from the activity scope name, including any "$" suffix added in
        // getSystemService.
        return getActivityScopeName() + ".mortar";
    }

    public boolean hasActivityComponent() {
        return activityComponent != null;
    }

    public boolean hasMortarComponent() {
        return mortarComponent != null;
    }

    /**
     * We need to implement this in child classes if we want to use some dagger component
     */
    @Nullable
    public Object createActivityComponent(Object component) {
        // Receives whatever onCreate fetched under DAGGER_SERVICE_MORTAR; the result is what
        // getSystemService returns for DaggerService.SERVICE_NAME.
        return null;
    }


    /**
     * We need to implement this in child classes if we want to use some dagger component
     */
    @Nullable
    public Object createMortarComponent() {
        // Called from getSystemService only when no scope with the mortar name exists; a non-null
        // result becomes a service of the newly built scope.
        return null;
    }

    public void onEventMainThread(UpdateNeededEvent event) {
        try {
            // The dialog class name is the fragment tag, so a second event while the dialog is
            // present adds nothing.
            String tag = UpdateNeededDialog.class.getSimpleName();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                UpdateNeededDialog dialog = new UpdateNeededDialog();
                dialog.setCancelable(false);
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_PACKAGE_NAME", event.packageName);
                dialog.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(dialog, tag);
                // commitAllowingStateLoss avoids the exception that a plain commit throws after
                // state has been saved.
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // Failures are only printed, so the exception does not propagate out of the bus
            // subscriber.
            e.printStackTrace();
        }
    }

    public void onEventMainThread(AuthProblemEvent event) {
        try {
            String tag = AuthProblemDialog.class.getSimpleName();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                AuthProblemDialog dialog = new AuthProblemDialog();
                dialog.setCancelable(false);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(dialog, tag);
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(NetworkStateChanged event) {
        try {
            String tag = NoInternetDialog.class.getSimpleName();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            // Shows the dialog when the connection is lost and none is present, and removes it
            // when the connection is back; the other two combinations do nothing.
            if (!event.isInternetConnected() && fragment == null) {
                NoInternetDialog dialog = new NoInternetDialog();
                dialog.setCancelable(true);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(dialog, tag);
                transaction.commitAllowingStateLoss();
            } else if (event.isInternetConnected() && fragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ActivityActionEvent event) {
        Timber.d("onEventMainThread(ActivityActionEvent event)");
        // The event carries its own action and runs it against this activity.
        event.onAction(this);
    }

    public synchronized void removeAutoDestroyDialog(String key) {
        // Dismisses before removing; an unknown key does nothing.
        if (dialogs.containsKey(key)) {
            dialogs.get(key).dismiss();
            dialogs.remove(key);
        }
    }

    public synchronized void addAutoDestroyDialog(String key, Dialog dialog) {
        // Adding under an existing key dismisses the previous dialog first; Java monitors are
        // reentrant, so this nested synchronized call does not block.
        removeAutoDestroyDialog(key);
        dialogs.put(key, dialog);
    }

    public synchronized void removeAllAutoDestroyDialogs() {
        for (Dialog dialog : dialogs.values()) {
            dialog.dismiss();
        }
        // Clearing only after the loop leaves the map unmodified during iteration.
        dialogs.clear();
    }

    /**
     * checks if the specified fragment was already added to activity.
     * if not, then adds the fragment
     * @param fragment - fragment to add
     */
    public void showDialogFragmentIfNotAny(DialogFragment fragment) {
        // The tag is the class simple name, so a second instance of the same fragment class is not
        // added while one is present.
        String tag = fragment.getClass().getSimpleName();
        Fragment dialogFragment = getSupportFragmentManager()
                .findFragmentByTag(tag);
        if (dialogFragment == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    @Nullable
    public String getAnalyticsScreenName() {
        // Subclasses return a name to have logCurrentAnalyticsScreen log it; null skips logging.
        return null;
    }

    public void logCurrentAnalyticsScreen() {
        if (AnalyticsHelper.enabled()) {
            String currentAnalyticsScreen = getAnalyticsScreenName();
            if (currentAnalyticsScreen != null) {
                AnalyticsHelper.logScreen(currentAnalyticsScreen);
            }
        }
    }
}
