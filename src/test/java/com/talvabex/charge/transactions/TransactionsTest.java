/*
 * Robolectric tests of the charge history: rows loaded from the test server with their stop button
 * and time line, a row opening the map at its station, a stop opening that transaction's status
 * screen, and a recycled row showing its time again. The first test starts two sessions directly
 * on the server, moves its clock past the pending period and waits for the list's adapter before
 * laying the list out. The second builds a TransactionAdapter by hand with no-op listeners and
 * binds one holder twice.
 */
package com.talvabex.charge.transactions;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.talvabex.charge.AppTestBase;
import com.talvabex.charge.MyApplication;
import com.talvabex.charge.R;
import com.talvabex.charge.TestUsers;
import com.talvabex.charge.map.ChargeMapActivity;
import com.talvabex.charge.payment.ChargeInfoActivity;
import com.talvabex.server.ReplacementServer;
import com.talvabex.shared.entity.PoiInfo;
import com.talvabex.shared.entity.Transaction;
import com.talvabex.shared.utils.GsonParceler;
import com.talvabex.shared.ws.RxTransformWsResponseWrapper;
import com.talvabex.shared.ws.TraviPayService;
import com.talvabex.shared.ws.charge.ChargePaymentInitResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The charge history. */
public class TransactionsTest extends AppTestBase {

    /** Rows come from the server; a row zooms the map; a running one's stop opens its status. */
    @Test
    public void historyRowsZoomTheMapAndStopOpensTheStatus() throws Exception {
        TestUsers.register(server);
        TraviPayService service = MyApplication.getInstance().component().provideTraviPayService();
        // The earlier session at station 104 is expected to end failed and sit at position 1,
        // below the running one at position 0.
        start(service, 104, 1041);
        long running = start(service, 106, 1061);
        // Past the pending period the session at station 106 is running, which is what shows its
        // stop button and time.
        server.advanceClock(ReplacementServer.PENDING_MILLIS);
        PoiInfo poi = service.poiinfo(106).compose(new RxTransformWsResponseWrapper<PoiInfo>()).toBlocking().single();

        TransactionsActivity history = Robolectric.buildActivity(TransactionsActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        long end = System.currentTimeMillis() + 5000;
        // The adapter is set only once the rows have arrived, so its presence means loading
        // finished; after 5 seconds the test fails.
        while (list.getAdapter() == null) {
            if (System.currentTimeMillis() > end) {
                fail("no rows");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Laying the list out creates the row views that findViewHolderForAdapterPosition returns.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View runningRow = list.findViewHolderForAdapterPosition(0).itemView;
        View failedRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, runningRow.findViewById(R.id.btn_stop).getVisibility());
        assertEquals(View.VISIBLE, runningRow.findViewById(R.id.text_time).getVisibility());
        assertEquals(View.GONE, failedRow.findViewById(R.id.btn_stop).getVisibility());

        runningRow.findViewById(R.id.root).performClick();
        Intent zoom = shadowOf(history).getNextStartedActivity();
        assertEquals(ChargeMapActivity.class.getName(), zoom.getComponent().getClassName());
        // The map intent carries the station's coordinates as a LatLng under this extra, and they
        // must equal those from the station info.
        assertEquals(new LatLng(poi.latitude, poi.longitude), zoom.getParcelableExtra("EXTRA_ZOOM_LOCATION"));

        runningRow.findViewById(R.id.btn_stop).performClick();
        Intent stop = shadowOf(history).getNextStartedActivity();
        assertEquals(ChargeInfoActivity.class.getName(), stop.getComponent().getClassName());
        // The status screen gets the whole transaction wrapped by GsonParceler under its simple
        // class name; unwrapping it shows it is the running one.
        Transaction transaction = GsonParceler.instance().unwrap(stop.getParcelableExtra(Transaction.class.getSimpleName()));
        assertEquals(running, transaction.transactionID);
    }

    /** A recycled row shows the time line again after a row without times hid it. */
    @Test
    public void recycledRowShowsItsTimeAgain() {
        // A transaction without a validity start has no time to show, while one with a start does.
        Transaction withoutTimes = new Transaction();
        Transaction withTimes = new Transaction();
        withTimes.paymentValidityStart = new Date();
        // Both listeners do nothing, as only binding is checked here.
        TransactionAdapter adapter = new TransactionAdapter(MyApplication.getInstance(),
                Arrays.asList(withoutTimes, withTimes), t -> { }, t -> { });
        // The parent is themed with AppTheme so inflating the row can resolve theme attributes.
        TransactionAdapter.ViewHolder row = adapter.createViewHolder(
                new FrameLayout(new ContextThemeWrapper(MyApplication.getInstance(), R.style.AppTheme)), 0);

        adapter.bindViewHolder(row, 0);
        assertEquals(View.GONE, row.vTime.getVisibility());
        // Binding the same holder to the row with times must make the time line visible again and
        // fill it.
        adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.vTime.getVisibility());
        assertTrue(row.vTime.getText().length() > 0);
    }

    /**
     * Starts a session without a token and returns only its transaction id.
     */
    private static long start(TraviPayService service, int poiLocationId, int columnId) {
        return service.chargePaymentInit(poiLocationId, columnId, null, false)
                .compose(new RxTransformWsResponseWrapper<ChargePaymentInitResponse>()).toBlocking().single().transactionID;
    }
}
