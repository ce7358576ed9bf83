/*
 * Drives the confirmation step of phone-number activation: it takes a confirmation reference,
 * hands it to a progress dialog for confirming, then shows a success panel and moves the user on.
 * onCreate injects dependencies and sets up two hidden panels, then passes the launch intent to
 * handleIntent; later intents arrive through onNewIntent. Any reference found goes to
 * makeConfirmRequest, which adds a single ActivationConfirmProgressDialog fragment. onStart calls
 * reload, which reads the status from ActivationProvider and shows the waiting panel or the
 * confirmed panel, or goes back to ActivationActivity. The confirmed panel loads the profile once
 * into cachedProfile, and onNextClick uses it to decide whether a registration check comes before
 * leaving.
 */
package com.talvabex.shared.activation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvabex.shared.AppType;
import com.talvabex.shared.BaseActivity;
import com.talvabex.shared.R;
import com.talvabex.shared.activation.dialogs.ActivationConfirmProgressDialog;
import com.talvabex.shared.activation.service.ActivationProvider;
import com.talvabex.shared.di.AppSetup;
import com.talvabex.shared.entity.TravipayProfile;
import com.talvabex.shared.profile.SessionManager;
import com.talvabex.shared.utils.MyAndroidHelper;
import com.talvabex.travipay.analytics.AnalyticsHelper;

import dagger.utils.DaggerService;
import dagger.utils.Injector;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ActivationConfirmActivity extends BaseActivity {
  
  /**
   * Intent extra holding a confirmation reference; onCreate passes it to makeConfirmRequest as a
   * full-URL reference.
   */
  public static final String SMS_URL = "smsUrl";
  
  ViewGroup toolbar;
  /**
   * Waiting panel for the PENDING status; reload and showConfirmationDialog always set it opposite
   * to mConfirm, so at most one of the two is visible after either runs.
   */
  ViewGroup mWaitForSms;
  ViewGroup mConfirm;
  
  AlertDialog debugDialog;
  
  TextView textUserWelcome;
  
  @Inject ActivationServiceProvider module;
  @Inject AppSetup appSetup;
  @Inject SessionManager sessionManager;
  @Inject ActivationProvider activationProvider;
  @Inject ActivationSetup activationSetup;

  /**
   * Profile load started by showConfirmationDialog; it is unsubscribed before a new load starts
   * and in onDestroy, so its callback no longer runs after that.
   */
  Subscription subscriptionProfileCheck;

  /**
   * Profile from the first load; while it is null, showConfirmationDialog loads again and
   * onNextClick opens a profile-check dialog instead of deciding on registration.
   */
  TravipayProfile cachedProfile;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Zero or a negative value means no custom theme; the theme has to be set before
    // super.onCreate so the layout is inflated with it.
    if (ActivationConsts.ACTIVATION_THEME_RES_ID > 0) {
        setTheme(ActivationConsts.ACTIVATION_THEME_RES_ID);
    }
    super.onCreate(savedInstanceState);

    ((ActivationComponent) DaggerService.from(this)).inject(this);

    setContentView(R.layout.activation_confirm_activity);

    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(R.string.activation_title);

    initGui();
    handleIntent(getIntent());

    // A launch intent can reach makeConfirmRequest twice, through handleIntent and through this
    // extra; the second call only logs while the first dialog is still attached.
    if (getIntent().hasExtra(SMS_URL)) {
      makeConfirmRequest(getIntent().getStringExtra(SMS_URL), true);
    }
  }

  /**
   * Builds the activity component from the shared app component; onCreate casts the component it
   * gets back to ActivationComponent to inject this activity.
   */
  @Nullable @Override public Object createActivityComponent(Object daggerComponent) {
    return DaggerActivationComponent.builder()
        .sharedAppComponent(Injector.Extractor.from(this).component())
        .build();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // The up arrow goes through onBack, so a registered user restarts the app instead of going
    // back.
    if (id == android.R.id.home) {
      onBack();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Both panels and the welcome text start hidden; reload and showConfirmationDialog reveal them
   * later. The register hint appears only for CHARGE apps.
   */
  void initGui() {
    toolbar = (ViewGroup) findViewById(R.id.toolbar);
    mWaitForSms = (ViewGroup) findViewById(R.id.wait_for_sms);
    mConfirm = (ViewGroup) findViewById(R.id.confirm);

    mWaitForSms.setVisibility(View.GONE);
    mConfirm.setVisibility(View.GONE);
    textUserWelcome = (TextView) findViewById(R.id.textUserWelcome);
    textUserWelcome.setVisibility(View.GONE);

    findViewById(R.id.btn_cancel_activation).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cancelActivation();
      }
    });
    findViewById(R.id.btn_open_sms).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onSmsClick();
      }
    });
    findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onNextClick();
      }
    });
    findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onRegisterClick();
      }
    });

    findViewById(R.id.register_hint_container)
        .setVisibility(appSetup.appType == AppType.CHARGE ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The status is read again on every start, so a status that changed while the activity was
    // stopped, for example after opening the SMS app, is picked up.
    reload();
  }

  @Override protected void onDestroy() {
    if (subscriptionProfileCheck != null) subscriptionProfileCheck.unsubscribe();
    super.onDestroy();
  }

  public void onBack() {
    if (activationProvider.status() == ActivationStatus.REGISTERED) {
      // already activated: restart the app instead of going back
      restartTheApp();
    } else {
      super.onBackPressed();
    }
  }

  private void reload() {
    ActivationStatus status = activationProvider.status();
    // With mock values the stored status is ignored: the first start gives PENDING, and once
    // mConfirm is visible every later start gives REGISTERED.
    if (ActivationConsts.mockValues(this)) {
      if (mConfirm.getVisibility() == View.VISIBLE) {
        status = ActivationStatus.REGISTERED;
      } else {
        status = ActivationStatus.PENDING;
      }
    }
    if (status == ActivationStatus.REGISTERED) {
      showConfirmationDialog();
      AnalyticsHelper.logScreen("MobileNumberActivationSuccess");
    } else {
      if (status == ActivationStatus.PENDING) {
        AnalyticsHelper.logScreen("MobileNumberActivationConfirmation");
        Timber.d("status == ActivationStatus.PENDING");
        mWaitForSms.setVisibility(View.VISIBLE);
        mConfirm.setVisibility(View.GONE);
      } else {
        // not activated: back to the activation screen
        finish();
        // Any status other than REGISTERED or PENDING closes this screen and reopens the
        // activation screen.
        Intent intent = new Intent(this, ActivationActivity.class);
        startActivity(intent);
      }
    }
  }

  public void handleIntent(Intent intent) {
    // we've got one of the intents - confirm by hitting confirm API;
    ActivationStatus status = activationProvider.getActivation().status(getApplicationContext());

    // The debug dialog is offered only in a debuggable build, before registration, and only when
    // the intent carries a referenceUrl extra.
    boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    if (debuggable && status != ActivationStatus.REGISTERED) {
      if (intent.hasExtra("referenceUrl")) { // dev hook to test incoming references
        showDebugDialog(intent.getStringExtra("referenceUrl"));
      }
    }

    // Only VIEW intents are confirmed, and only while the status is PENDING. An http or https link
    // is sent whole with fromSms true; any other scheme sends just the last path segment with
    // fromSms false. For example, a custom-scheme URI whose path ends in /abc sends "abc", and an
    // empty segment sends nothing.
    if (status == ActivationStatus.PENDING && Intent.ACTION_VIEW.equals(intent.getAction())) {
      Uri data = intent.getData();

      String scheme = data.getScheme();
      String host = data.getHost();
      Timber.d("scheme: " + scheme);
      Timber.d("host: " + host);
      Timber.d("path:" + data.getPath());
      Timber.d("query:" + data.getQuery());

      // Lowercasing lets "HTTP" and "HTTPS" match as well.
      if (scheme.toLowerCase().equals("http") || scheme.toLowerCase().equals("https")) {
        String reference = intent.getDataString();
        // log the intent
        Timber.d("getData " + intent.getData().toString());
        makeConfirmRequest(reference, true);
      } else {
        Timber.d("Reference: " + data.getLastPathSegment());
        String ref = data.getLastPathSegment();

        if (!TextUtils.isEmpty(ref)) {
          makeConfirmRequest(ref, false);
        }
      }
    }
  }

  /**
   * Shows the confirmation progress dialog for the given reference, unless one is already shown.
   * @param reference the reference to confirm
   * @param fromSms whether the reference came as a full URL
   */
  private void makeConfirmRequest(@NonNull String reference, boolean fromSms) {
    // The "debug" reference skips the status check so that mock mode can open the dialog; every
    // other reference is dropped unless the status is PENDING.
    if (!"debug".equals(reference) &&
        activationProvider.status() != ActivationStatus.PENDING) {
      Timber.d("makeConfirmRequest() -> Activation is not in pending status");
      return;
    }
    Timber.d("makeConfirmRequest()");

    // The dialog is found by its class's simple name as the tag, so at most one confirmation runs
    // at a time. A reference that arrives while the dialog is attached is dropped, not queued.
    ActivationConfirmProgressDialog progressDialog = (ActivationConfirmProgressDialog)
        getSupportFragmentManager().findFragmentByTag(ActivationConfirmProgressDialog.class.getSimpleName());
    if (progressDialog != null) {
      Timber.d("ConfirmationProgressDialog already added");
    } else {
      progressDialog = ActivationConfirmProgressDialog.newInstance(reference, fromSms);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(progressDialog, ActivationConfirmProgressDialog.class.getSimpleName());
      // commitAllowingStateLoss lets the dialog be added even after the state has been saved, for
      // example from onNewIntent; the added dialog can then be missing if the activity is
      // recreated.
      transaction.commitAllowingStateLoss();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    handleIntent(intent);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    super.onSaveInstanceState(outState);
  }

  public void restartTheApp() {
    // finish is skipped if the activity is already finishing. The package's launch intent with
    // CLEAR_TOP and CLEAR_TASK starts the app again in a new task.
    if (!this.isFinishing())
      finish();

    Intent i = getBaseContext().getPackageManager()
        .getLaunchIntentForPackage(getBaseContext().getPackageName());
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
  }

  /**
   * Clears the activation and returns to the activation screen.
   */
  public void cancelActivation() {
    // In mock mode the stored activation is kept and only the navigation happens.
    if (!ActivationConsts.mockValues(this)) {
      activationProvider.clearActivation();
    }
    finish();
    Intent intent = new Intent(this, ActivationActivity.class);
    startActivity(intent);
  }

  public void onSmsClick() {
    // In mock mode the SMS button confirms the "debug" reference directly instead of opening an
    // SMS app.
    if (ActivationConsts.mockValues(this)) {
      makeConfirmRequest("debug", true);
    } else {
      MyAndroidHelper.openSmsApps(this);
    }
  }

  /* MUST! be called on the main thread */ 
  public void showConfirmationDialog() {
    mWaitForSms.setVisibility(View.GONE);
    mConfirm.setVisibility(View.VISIBLE);

    // With no cached profile, the short cache is cleared and the profile is loaded on a new
    // thread, and any earlier load is cancelled first. The result is delivered on the main thread,
    // and the welcome text appears only for a registered profile. An error leaves cachedProfile
    // null, so the next call loads again.
    if (cachedProfile == null) {
      sessionManager.clearShortCache();
      if (subscriptionProfileCheck != null && !subscriptionProfileCheck.isUnsubscribed()) {
        subscriptionProfileCheck.unsubscribe();
      }
      subscriptionProfileCheck = sessionManager.observable()
          .subscribeOn(Schedulers.newThread())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<TravipayProfile>() {
            @Override public void onCompleted() {
            }

            @Override public void onError(Throwable e) {
            }

            @Override public void onNext(TravipayProfile travipayProfile) {
              cachedProfile = travipayProfile;
              if (travipayProfile.isRegistered()) {
                setupUserMessage(travipayProfile.getDisplayName());
              }
            }
          });
    } else if (cachedProfile.isRegistered()) {
      setupUserMessage(cachedProfile.getDisplayName());
    }
  }

  void setupUserMessage(@NonNull String userName) {
    // For example, a welcome string "Welcome" and the name "Alex" give "Welcome, Alex!", with only
    // "Alex" tinted in the profile colour.
    String welcomeMessage = String.format(
        "%s, %s!",
        getString(R.string.activation_register_welcome_message),
        userName);
    textUserWelcome.setVisibility(View.VISIBLE);
    textUserWelcome.setText(
        com.talvabex.shared.utils.TextUtils.colorPartOfTheText(
            welcomeMessage,
            userName,
            ContextCompat.getColor(this, R.color.activation_profile_name_tint)
        )
    );
  }

  /**
   * Proceeds after activation. For a TRAVIPAY app whose user is not known to be registered,
   * the profile is checked first.
   */
  void onNextClick() {
    // A user counts as registered only when a cached profile says so. A TRAVIPAY app with an
    // unregistered cached profile goes to the reminder; with no profile it first adds a
    // profile-check dialog. Other app types, and registered users, go straight on.
    boolean registered = (cachedProfile != null && cachedProfile.isRegistered());
    if (appSetup.appType == AppType.TRAVIPAY && !registered) {

      if (cachedProfile != null) {
        // we have a cached profile and the user is not registered
        startRegisterReminderActivity();
      } else {
        RegisterProfileCheckProgressDialog registerDialog = new RegisterProfileCheckProgressDialog();
        getSupportFragmentManager()
            .beginTransaction()
            .add(registerDialog, RegisterProfileCheckProgressDialog.class.getSimpleName())
            .commitAllowingStateLoss();
      }
    } else {
      skipToNextActivity();
    }
  }

  public void skipToNextActivity() {
    // A null next screen means the app is restarted instead.
    Class cls = activationSetup.nextScreenAfterActivation();
    if (cls != null) {
      finish();
      Intent intent = new Intent(this, cls);
      startActivity(intent);
    } else {
      restartTheApp();
    }
  }

  public void onRegisterClick() {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.example/registration/"));
    startActivity(intent);
  }

  /**
   * By default skips to the next activity.
   */
  public void startRegisterReminderActivity() {
    skipToNextActivity();
  }

  private void showDebugDialog(String cachedReference) {
    // Activate sends the cached reference as a full-URL confirmation, which still needs the
    // PENDING status. "Open in browser" opens it with a VIEW intent, and "No" only closes the
    // dialog.
    debugDialog = new AlertDialog.Builder(ActivationConfirmActivity.this)
        .setTitle("DEBUG option")
        .setPositiveButton("Activate", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            makeConfirmRequest(cachedReference, true);
          }
        })
        .setNegativeButton("No", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
          }
        })
        .setNeutralButton("Open in browser", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Timber.d("Starting reference URL: " + cachedReference);
            Timber.d("Starting ref URL as URL: " + Uri.parse(cachedReference).toString());
            intent.setData(Uri.parse(cachedReference));
            startActivity(intent);
          }
        })
        .create();
    addAutoDestroyDialog("debugDialog", debugDialog);
    debugDialog.show();
  }
}
