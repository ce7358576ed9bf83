package rx.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialogFragment;

import com.talvabex.shared.AppConfigShared;
import com.talvabex.shared.R;
import com.talvabex.shared.utils.DebugUtils;
import com.talvabex.shared.utils.GsonParceler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

/**
 * Rx version of progressbar.
 *
 * Uses "ProgressDialog" to prevent user from interacting with app while background threads
 * load data
 *
 * This way you will execute data loading outside UI thread.
 */
public abstract class RxProgressFragment<T> extends AppCompatDialogFragment implements Observer<T>{

	/**
	 * Starts empty rather than null so an unsubscribe before the first subscribe does nothing;
	 * unsubscribe() leaves it null afterwards.
	 */
	private Subscription subscription = Subscriptions.empty();

	/**
	 * Observable is valid only within JVM lifetime. Caution! Since its saved statically,
	 * there might be some memory leaks.
	 */
	private static Map<String, Observable> OBSERVABLE_CONTAINER = new ConcurrentHashMap<String, Observable>(1);
	private static Map<String, ExecutorService> EXECUTORS = new ConcurrentHashMap<String, ExecutorService>(1);

	private Object args;

	/**
	 * Exposes method to class, that extends this one to create new source of data.
	 * This means, that developer doesn't have to create observable in {@link #onStart()} by its own,
	 * just expose it by this method
	 */
	protected abstract Observable<T> createObservable();

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getDialogMessage());
		dialog.setIndeterminate(true);
		// Neither the back button nor a touch outside dismisses the dialog, so the user cannot
		// leave it while work runs. The fragment's flag is set, as the fragment applies it to the
		// dialog when it starts.
		setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			Parcelable parcelable = getArguments().getParcelable("args");
			if(parcelable != null) {
				args = GsonParceler.instance().unwrap(parcelable);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Passes false so an observable cached before a recreation is reused instead of being
		// started again.
		startObservable(false);
	}

	/**
	 * Custom setter for arguments, that will be executed in background.
	 * The value is wrapped with {@link GsonParceler} and stored in the fragment arguments.
	 */
	public void setArgs(Object args) {
		if(getArguments() == null){
			setArguments(new Bundle());
		}
		getArguments().putParcelable("args", GsonParceler.instance().wrap(args));
	}

	/**
	 * Casted arguments. You might need to do custom casting in your dialog.
	 *
	 * @return Null if arguments are not set
	 */
	@SuppressWarnings("unchecked")
	public <T> T getArgs() {
		return (T) this.args;
	}

	/**
	 * Key used to identify cached observables in
	 * static {@link RxProgressFragment#OBSERVABLE_CONTAINER} map. Defaults to the class name.
	 */
	protected String getKey(){
		return this.getClass().getName();
	}

	protected String getDialogMessage(){
		return getActivity().getString(R.string.dialog_progress_please_wait);
	}

	/**
	 * Starts asynchronous action from the observable
	 */
	protected void startObservable(boolean forceStart) {
		Timber.d("startObservable (%s)> %s", forceStart, getKey());
		if(forceStart) {
			stopObservable();
		}

		Observable<T> observable;
		// Keyed by getKey(), so fragments of the same class share one observable and one executor;
		// override getKey() to keep them apart.
		if(OBSERVABLE_CONTAINER.containsKey(getKey())){
			Timber.d("Using cached observable in dialog: %s", getKey());
			observable = OBSERVABLE_CONTAINER.get(getKey());
		}
		else{
			observable = createObservable();
			if(cacheObservable()) {
				// cache() replays earlier emissions to a later subscriber instead of running the
				// source again.
				observable = observable.cache();
			}
			OBSERVABLE_CONTAINER.put(getKey(), observable);
		}

		// Drops this instance's previous subscription first, so this observer is never subscribed
		// twice.
		unsubscribe();
		subscription = observable
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(asyncScheduler())
				.subscribe(this);
	}

	/**
	 * Supplier for Rx scheduler. By default, it uses a single-thread executor per key;
	 * the IO scheduler is used only when the debug option is enabled.
	 */
	protected Scheduler asyncScheduler(){

		if(AppConfigShared.DEBUGGABLE && DebugUtils.getDebugOption(getContext(), DebugUtils.USE_IO_SCHEDULER)){
			return Schedulers.io();
		}

		ExecutorService executorService = EXECUTORS.get(getKey());
		// A shut-down executor accepts no tasks, so a new one replaces it after stopObservable().
		if(executorService == null || executorService.isShutdown()){
			executorService = Executors.newSingleThreadExecutor();
			EXECUTORS.put(getKey(), executorService);
		}

		return Schedulers.from(executorService);
	}

	/**
	 * If you return 'true' in this method, Rx will cache the emitted data. This way, when activity is
	 * re-created (rotation, etc.) the observable is not executed again but the
	 * same data as before is used.
	 */
	protected boolean cacheObservable(){
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Timber.d("onSaveInstance");
		// Only this fragment detaches; the observable stays in the map so onStart() can subscribe
		// again.
		unsubscribe();
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		Timber.d("onCancel");
		stopObservable();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Timber.d("onDestroy");
		// Work stops only when the fragment is removed or the activity finishes; a configuration
		// change keeps it for the recreated fragment.
		if(isRemoving() || this.getActivity().isFinishing()) {
			stopObservable();
		}
	}

	protected void stopObservable() {
		Timber.d("Removing static observable...");
		unsubscribe();

		ExecutorService prevExecutor = EXECUTORS.get(getKey());
		if(prevExecutor != null && !prevExecutor.isShutdown()){
			// shutdownNow() interrupts the running task and returns the queued tasks that never
			// started; only their count is logged.
			int count = prevExecutor.shutdownNow().size();
			Timber.d("Shutting down executor %d", count);
		}

		OBSERVABLE_CONTAINER.remove(getKey());
	}

	private void unsubscribe() {
		if(subscription != null && !subscription.isUnsubscribed()){
			subscription.unsubscribe();
		}
		subscription = null;
	}

	@Override
	public void onCompleted() {
		Timber.d("On completed");
	}

	@Override
	@CallSuper
	public void onError(Throwable e) {
		e.printStackTrace();
	}
}
