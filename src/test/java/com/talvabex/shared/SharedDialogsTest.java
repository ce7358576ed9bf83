/*
 * Checks that a resumed screen reacts to shared failure events by adding a dialog fragment tagged
 * with the dialog class's simple name. Three tests send a profile call against the test server.
 * The fourth changes the shadow connectivity state and sends the connectivity broadcast. Each test
 * then idles the main looper so posted work runs before the fragment manager is queried. A fresh
 * screen is built before each test, and the server's minimum version is cleared afterwards.
 */
package com.talvabex.shared;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;

import com.talvabex.charge.AppTestBase;
import com.talvabex.charge.MyApplication;
import com.talvabex.charge.providers.EnergyProviderSelectionActivity;
import com.talvabex.shared.activation.service.ActivationProvider;
import com.talvabex.shared.widgets.AuthProblemDialog;
import com.talvabex.shared.widgets.NoInternetDialog;
import com.talvabex.shared.widgets.UpdateNeededDialog;
import com.talvabex.shared.ws.TraviPayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs every screen shows for the shared bus events. */
public class SharedDialogsTest extends AppTestBase {
    /**
     * Built with setup(), so it is created, started and resumed, and can react when the events
     * arrive.
     */
    private BaseActivity activity;
    private TraviPayService service;

    /**
     * Runs before each test, so every test gets a new resumed screen and the service from the
     * application component.
     */
    @Before
    public void resumeAScreen() {
        activity = Robolectric.buildActivity(EnergyProviderSelectionActivity.class).setup().get();
        service = MyApplication.getInstance().component().provideTraviPayService();
    }

    /**
     * server comes from AppTestBase. Resetting its minimum version to null after each test keeps a
     * version requirement set by one test from refusing calls in the next.
     */
    @After
    public void acceptAllVersions() {
        server.setMinAppVersion(null);
    }

    @Test
    public void refusedSignatureShowsTheAuthProblemDialog() throws Exception {
        storeActivationTheServerDoesNotKnow();

        // The failing call is turned into an empty stream, so toBlocking() returns the default
        // null instead of throwing. Only the dialog it causes is checked.
        service.travipayProfile().onErrorResumeNext(rx.Observable.empty()).toBlocking().lastOrDefault(null);
        // Showing the dialog is posted to the main looper. Without idling it, the fragment would
        // not exist yet when the test looks for it.
        ShadowLooper.idleMainLooper();

        assertNotNull(dialog(AuthProblemDialog.class));
    }

    @Test
    public void withoutActivationTheCallIsRefusedWithTheAuthProblemDialog() {
        // With no stored activation at all, the refusal must still lead to the same dialog as a
        // wrong secret.
        service.travipayProfile().onErrorResumeNext(rx.Observable.empty()).toBlocking().lastOrDefault(null);
        ShadowLooper.idleMainLooper();

        assertNotNull(dialog(AuthProblemDialog.class));
    }

    @Test
    public void outdatedVersionShowsTheUpdateDialogForThePackage() throws Exception {
        storeActivationTheServerDoesNotKnow();
        // The test relies on "99" being above the app's own version. The update dialog is then
        // expected even though the stored activation is also unknown to the server.
        server.setMinAppVersion("99");

        service.travipayProfile().onErrorResumeNext(rx.Observable.empty()).toBlocking().lastOrDefault(null);
        ShadowLooper.idleMainLooper();

        Fragment dialog = dialog(UpdateNeededDialog.class);
        // The dialog gets the app's package name in its arguments under EXTRA_PACKAGE_NAME.
        assertEquals("com.talvabex.charge", dialog.getArguments().getString("EXTRA_PACKAGE_NAME"));
    }

    @Test
    public void offlineShowsNoInternetUntilBackOnline() {
        // The dialog must appear once the disconnect broadcast is handled and be gone once
        // connectivity returns.
        setConnected(false);
        assertNotNull(dialog(NoInternetDialog.class));

        setConnected(true);
        assertNull(dialog(NoInternetDialog.class));
    }

    /**
     * Registers locally in two steps, initRegister then confirmRegister, with a user and secret
     * the server never issued, so the calls that follow carry a secret the server refuses.
     */
    private static void storeActivationTheServerDoesNotKnow() throws Exception {
        ActivationProvider activations = MyApplication.getInstance().component().provideActivationProvider();
        activations.initRegister("unknown-user", "+4915550100000");
        activations.confirmRegister("a-secret-the-server-never-gave");
    }

    /**
     * Replaces the shadow's active network with a Wi-Fi network in the requested state. It then
     * sends CONNECTIVITY_ACTION and idles the looper, so the screen's reaction is finished before
     * this returns.
     */
    private void setConnected(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pending transactions are executed first, because a shown dialog fragment is committed
     * asynchronously. The lookup by simple class name gives null when that dialog is not present.
     */
    private Fragment dialog(Class<?> type) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }
}
