/*
 * Shows the user's charge transactions in a list that can be refreshed by swiping. One web-service
 * request is kept in a cached observable, and the last result is kept in static fields, so a
 * recreated activity picks up a running request or shows the stored list without asking again.
 * Each result replaces the adapter. Tapping a row with a location opens the map zoomed to it, and
 * the stop button opens the charge info screen with that transaction. The static state is cleared
 * only when the activity is really finishing.
 */
package com.talvabex.charge.transactions;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.talvabex.charge.BaseChargeActivity;
import com.talvabex.charge.MyApplication;
import com.talvabex.charge.R;
import com.talvabex.charge.map.ChargeMapActivity;
import com.talvabex.charge.payment.ChargeInfoActivity;
import com.talvabex.shared.GuiUtils;
import com.talvabex.shared.entity.Transaction;
import com.talvabex.shared.utils.GsonParceler;
import com.talvabex.shared.ws.RxTransformWsResponseWrapper;
import com.talvabex.shared.ws.TraviPayService;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

public class TransactionsActivity extends BaseChargeActivity implements Observer<List<Transaction>>, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static so that the running request and its result outlive a recreated instance of this
     * activity.
     */
    static Observable mObservable;
    static List<Transaction> mTransactions;
    /**
     * An empty subscription does not count as unsubscribed, so the first onStart check passes and
     * a request is made.
     */
    Subscription mSubscription = Subscriptions.empty();

    @Inject TraviPayService mTraviPayService;

    @BindView(R.id.toolbar) Toolbar vToolbar;
    @BindView(R.id.swipe_container) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView vRecyclerView;

    TransactionAdapter.OnTransactionClick onOpenButtonClick = new TransactionAdapter.OnTransactionClick() {
        @Override
        public void onClick(Transaction transaction) {
            // A zero in either coordinate means no map is opened; for example, (0, 12.5) is
            // ignored.
            if (transaction.latitude != 0 && transaction.longitude != 0) {
                Intent intent = new Intent(getApplicationContext(), ChargeMapActivity.class);
                intent.putExtra("EXTRA_ZOOM_LOCATION", new LatLng(transaction.latitude, transaction.longitude));
                // With these flags an existing map screen in the back stack is brought forward,
                // and the screens above it are closed, instead of a new one being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
    };

    TransactionAdapter.OnTransactionClick onStopButtonClick = new TransactionAdapter.OnTransactionClick() {
        @Override
        public void onClick(Transaction transaction) {
            Intent intent = new Intent(getApplicationContext(), ChargeInfoActivity.class);
            // The key is the class's simple name, "Transaction", so the receiving screen has to
            // read the extra under that same key.
            intent.putExtra(Transaction.class.getSimpleName(), GsonParceler.instance().wrap(transaction));
            startActivity(intent);
        }
    };

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before onStart, because makeRequest uses the injected service.
        MyApplication.getInstance().component().inject(this);
        setContentView(R.layout.trans_screen);
        ButterKnife.bind(this);

        // setup toolbar
        vToolbar.setTitle(R.string.title_transactions);
        vToolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_left_white);
        vToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setup swipe to refresh layout
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, GuiUtils.dpToPx(56));
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vRecyclerView.setLayoutManager(layoutManager);

        // After recreation the stored list is shown at once, and onStart then skips the request.
        if (mTransactions != null) {
            setupTransactions(mTransactions);
        }
    }


    @Override protected void onStart() {
        super.onStart();

        // if transactions were not loaded yet and the current subscription is still active, make a request
        if (mTransactions == null && !mSubscription.isUnsubscribed()) {
            Timber.d("Starting observable subscription...");
            makeRequest();
        }
    }

    private void makeRequest() {
        // An observable that is still cached is reused, so a swipe during a running request joins
        // it instead of starting a second one.
        if (mObservable == null) {
            mObservable = createTransactionObservable();
        }
        mSwipeRefreshLayout.setRefreshing(true);
        // The new subscription replaces the old one without unsubscribing it.
        mSubscription = mObservable.subscribe(this);
    }

    public Observable<List<Transaction>> createTransactionObservable() {
        // Asks the service for transactions of the charge type, with the arguments 0 and 20. The
        // call runs on the io scheduler and results are delivered on the main thread, so onNext
        // can touch the views. cache() shares one request among all subscribers and replays its
        // result to anyone who subscribes later.
        return mTraviPayService
                .transactions(0, 20, new int[]{Transaction.TYPE_CHARGE})
                .compose(new RxTransformWsResponseWrapper<List<Transaction>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .cache();
    }

    void setupTransactions(List<Transaction> transactions) {
        TransactionAdapter adapter = new TransactionAdapter(getApplicationContext(), transactions, onOpenButtonClick, onStopButtonClick);
        vRecyclerView.setAdapter(adapter);
    }

    @Override protected void onDestroy() {
        // The request itself runs on in the cached observable, which a recreated instance rejoins.
        mSubscription.unsubscribe();
        // On a configuration change the static request and list are kept for the next instance; on
        // a real finish both are cleared, so reopening the screen loads again.
        if (isFinishing()) {
            mTransactions = null;
            mObservable = null;
        }
        super.onDestroy();
    }

    // Observer interface

    @Override public void onCompleted() {
        // Dropping the finished observable makes the next refresh send a new request instead of
        // replaying the cached result.
        mSwipeRefreshLayout.setRefreshing(false);
        mObservable = null;
    }

    @Override public void onError(Throwable e) {
        mSwipeRefreshLayout.setRefreshing(false);
        // drop the cached observable so a refresh retries instead of replaying the error
        mObservable = null;
        Toast.makeText(this, getString(R.string.error_generic_loading_data_toast), Toast.LENGTH_SHORT).show();
    }

    @Override public void onNext(List<Transaction> transactions) {
        // Each result replaces the adapter outright, and is kept for a recreated instance.
        mTransactions = transactions;
        setupTransactions(transactions);
    }

    @Override public void onRefresh() {
        makeRequest();
    }
}
