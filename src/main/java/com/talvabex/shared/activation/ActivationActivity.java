/*
 * Screen where a user picks a mobile operator and enters a phone number to start activation. On
 * creation it restores its selection state, then reload uses the stored activation status to do
 * one of four things: show an already-registered dialog, move to the confirmation screen,
 * redisplay restored operators, or add a progress fragment that loads them. updateOperatorsData
 * receives the loaded countries and pre-selects an operator from the SIM's MCC/MNC or HE device
 * info. activate validates the input, asks for confirmation and adds a registration progress
 * fragment. StateContainer carries countries and selection across recreation through the
 * saved-instance bundle.
 */
package com.talvabex.shared.activation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvabex.shared.AppConfigShared;
import com.talvabex.shared.BaseActivity;
import com.talvabex.shared.GradleUtils;
import com.talvabex.shared.GuiUtils;
import com.talvabex.shared.R;
import com.talvabex.shared.SimCardManager;
import com.talvabex.shared.StringUtils;
import com.talvabex.shared.activation.data.ActivationUserBundle;
import com.talvabex.shared.activation.data.HEDeviceInfo;
import com.talvabex.shared.activation.data.Operator;
import com.talvabex.shared.activation.data.OperatorCountry;
import com.talvabex.shared.activation.dialogs.OperatorsProgressDialog;
import com.talvabex.shared.activation.dialogs.RegisterInitProgressDialog;
import com.talvabex.shared.activation.dialogs.SelectOperatorDialog;
import com.talvabex.shared.activation.service.ActivationProvider;
import com.talvabex.shared.gdpr.ConsentActivity;
import com.talvabex.shared.utils.DebugUtils;
import com.talvabex.shared.utils.GsonParceler;

import dagger.utils.DaggerService;
import dagger.utils.Injector;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Implements the operator dialog callback so a choice made in SelectOperatorDialog comes back
 * through onOperatorSelected.
 */
public class ActivationActivity extends BaseActivity implements SelectOperatorDialog.OperatorDialogCallback {

    /**
     * Only the presence of this extra is checked. With it, the consent screen is not launched and
     * the already-registered dialog offers removing the registration instead of only closing.
     */
    public static final String EXTRA_FROM_THE_APP = "EXTRA_FROM_THE_APP";

    /**
     * Builds the activity's Dagger component on top of the application component; onCreate looks
     * it up through DaggerService to inject the fields.
     */
    @Override
    @Nullable
    public Object createActivityComponent(Object scope) {
        return DaggerActivationComponent.builder()
                .sharedAppComponent(Injector.Extractor.from(this).component())
                .build();
    }

    /**
     * Screen state that must survive recreation; onSaveInstanceState wraps the whole object with
     * GsonParceler under "state" and onCreate unwraps it.
     */
    public static class StateContainer {
        public OperatorCountry[] countries;
        public Operator selectedOperator;
        public OperatorCountry selectedOperatorCountry;
        /**
         * Read here only in skipToNextActivity, which forwards it to the confirmation screen when
         * non-null.
         */
        public String smsUrl;
    }

    private StateContainer stateContainer = new StateContainer();
    @Inject
    ActivationServiceProvider module;
    @Inject
    ActivationProvider activationProvider;

    /**
     * Built lazily by getAlreadyConfirmationDialog and reused on later calls; onDestroy dismisses
     * it if it is showing.
     */
    Dialog alreadyConfirmDialog;
    private Dialog helpDialog;
    ViewGroup formContent;
    EditText textOperator;
    EditText editNumberPrefix;
    EditText editNumber;
    ViewGroup toolbar;
    TextView vTextRegistrationHint;

    /**
     * The theme is set before super.onCreate so it applies to the views created afterwards.
     * Injection happens before reload, which needs activationProvider. The form stays hidden until
     * operators are loaded or restored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (ActivationConsts.ACTIVATION_THEME_RES_ID > 0) {
            setTheme(ActivationConsts.ACTIVATION_THEME_RES_ID);
        }

        super.onCreate(savedInstanceState);
        ((ActivationComponent) DaggerService.from(this)).inject(this);

        // Opens the consent screen on top when this screen was started without EXTRA_FROM_THE_APP;
        // setup here continues regardless.
        if (!getIntent().hasExtra(EXTRA_FROM_THE_APP)) {
            launchConsentActivity();
        }

        initGui();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.activation_title);

        formContent.setVisibility(View.GONE);

        if (savedInstanceState != null) {
            // If unwrap yields null, the check below replaces it with a fresh container.
            stateContainer = (StateContainer) GsonParceler.instance().unwrap(savedInstanceState.getParcelable("state"));
            // Reopens the help dialog if it was showing when state was saved, since a plain Dialog
            // is not recreated by the system.
            boolean showDialog = savedInstanceState.getBoolean("helpDialog", false);
            if (showDialog) {
                showHelpDialog();
            }
        }
        if (stateContainer == null) {
            Timber.d("This should not happen");
            stateContainer = new StateContainer();
        }

        // Runs on every creation, including after rotation, so the status checks are repeated each
        // time.
        reload();
    }

    @Override
    protected void onDestroy() {
        // prevents window leaked exception when top activity has been closed
        if (alreadyConfirmDialog != null && alreadyConfirmDialog.isShowing()) {
            alreadyConfirmDialog.dismiss();
        }
        if (helpDialog != null && helpDialog.isShowing()) {
            helpDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The help item opens the help dialog; the up arrow finishes this screen rather than
        // navigating to a parent.
        if (id == R.id.menu_help) {
            showHelpDialog();
            return true;
        }
        if (id == android.R.id.home) {
            ActivationActivity.this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activation_form_menu, menu);

        MenuItem item = menu.findItem(R.id.menu_help);
        // Tints the help icon white through a wrapped drawable and puts the wrapper back on the
        // item.
        Drawable drawable = DrawableCompat.wrap(item.getIcon());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(ActivationActivity.this, android.R.color.white));
        item.setIcon(drawable);

        return true;
    }

    /**
     * Finishes this screen before starting ActivationConfirmActivity, so going back does not
     * return here. referenceUrl is added only for a non-null url; reload passes null for the
     * pending case.
     */
    public void skipToNextActivity(String url) {
        finish();
        Intent intent = new Intent(ActivationActivity.this, ActivationConfirmActivity.class);
        if (url != null) {
            intent.putExtra("referenceUrl", url);
        }
        if (stateContainer.smsUrl != null) {
            intent.putExtra(ActivationConfirmActivity.SMS_URL, stateContainer.smsUrl);
        }
        startActivity(intent);
    }

    /**
     * Shows the form, stores the loaded countries, then tries to pick an operator automatically.
     * Only the first country whose mcc equals the SIM's MCC is searched. Within it, an operator
     * whose id equals the HE mobileOperatorId is taken and ends the operator scan; otherwise an
     * operator listing the SIM's MNC is taken, and scanning continues over the remaining
     * operators. Example: SIM MCC "219" and MNC "01" pick the operator with "01" in its mnc array
     * from the country with mcc "219".
     */
    public void updateOperatorsData(ActivationUserBundle bundle) {
        HEDeviceInfo deviceInfo = bundle.deviceInfo;
        // HE data is used only when present and its isValid reports true.
        boolean he_loaded = deviceInfo != null && deviceInfo.isValid();

        formContent.setVisibility(View.VISIBLE);

        stateContainer.countries = bundle.countryData;

        String mcc = SimCardManager.getInstance(this.getApplicationContext()).getMCC();
        String mnc = SimCardManager.getInstance(this.getApplicationContext()).getMNC();

        OperatorCountry autoSelectedCountry = null;
        Operator autoSelectedOperator = null;

        if (!TextUtils.isEmpty(mcc) && !TextUtils.isEmpty(mnc)) {
            // countries is iterated without a null check, so the bundle must carry countryData
            // whenever both MCC and MNC are known.
            for (OperatorCountry country : stateContainer.countries) {
                if (mcc.equals(country.mcc)) {
                    for (Operator operator : country.operators) {
                        if (he_loaded && operator.id == deviceInfo.mobileOperatorId) {
                            autoSelectedOperator = operator;
                            autoSelectedCountry = country;
                            break;
                        } else if (operator.mnc != null) {
                            for (String opMnc : operator.mnc) {
                                if (mnc.equals(opMnc)) {
                                    autoSelectedOperator = operator;
                                    autoSelectedCountry = country;
                                    break;
                                }
                            }
                        }
                    }
                    // Leaves the country loop after the first MCC match, whether or not an
                    // operator was found there.
                    break;
                }
            }
        }

        // Auto-selection never overrides a selection already in the state, such as one restored
        // after recreation or made by the user. The number is prefilled from HE only together with
        // an auto-selection.
        if (stateContainer.selectedOperator == null && stateContainer.selectedOperatorCountry == null && autoSelectedCountry != null && autoSelectedOperator != null) {
            setOperatorData(autoSelectedCountry, autoSelectedOperator);
            if (he_loaded) {
                setupNumberFromHE(autoSelectedCountry, autoSelectedOperator, deviceInfo);
            }
        }
    }

    @Override
    public void onOperatorSelected(OperatorCountry selectedCountry, Operator selectedOperator) {
        setOperatorData(selectedCountry, selectedOperator);
    }


    /**
     * The operator id becomes a string by concatenation for the dialog arguments.
     * commitAllowingStateLoss lets the transaction go through even after state was saved, at the
     * cost of it not being recorded in that state.
     */
    public void onActivateNumber(String number, int operatorId) {
        RegisterInitProgressDialog dialog = RegisterInitProgressDialog
                .newInstance(new RegisterInitProgressDialog.Args(number, operatorId + ""));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, RegisterInitProgressDialog.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the whole container plus whether the help dialog is open; onCreate reads the same
        // two keys back.
        outState.putParcelable("state", GsonParceler.instance().wrap(stateContainer));
        outState.putBoolean("helpDialog", helpDialog != null && helpDialog.isShowing());
        super.onSaveInstanceState(outState);
    }

    void initGui() {

        // When AppConfigShared.DEBUG_VERSION is set, the same layout is placed inside a debug
        // drawer with two buttons that fill a test operator and number. Either way the lookups
        // below find the same views.
        if (AppConfigShared.DEBUG_VERSION) {
            DebugUtils.integrateDebugDrawer(this, R.layout.activation_form_screen, new DebugUtils.Builder(this)
                    .button(new DebugUtils.DebugButton("911111111") {
                        @Override
                        public void onClick(View v) {
                            selectOperatorDebug("croatia", "telekom", "911111111");
                        }
                    })
                    .button(new DebugUtils.DebugButton("15550100000") {
                        @Override
                        public void onClick(View v) {
                            selectOperatorDebug("deutsch", "o2", "15550100000");
                        }
                    })
                    .build());
        } else {
            setContentView(R.layout.activation_form_screen);
        }

        formContent = (ViewGroup) findViewById(R.id.from_content);

        textOperator = (EditText) findViewById(R.id.text_operator);
        editNumberPrefix = (EditText) findViewById(R.id.edit_number_prefix);
        editNumber = (EditText) findViewById(R.id.edit_number);

        toolbar = (ViewGroup) findViewById(R.id.toolbar);
        vTextRegistrationHint = (TextView) findViewById(R.id.text_register_hint);

        // Clicking the operator field opens the selection dialog.
        findViewById(R.id.text_operator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOperatorEdit();
            }
        });
        findViewById(R.id.btn_activate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activate();
            }
        });
    }

    /**
     * Passes the loaded countries and the current selection to the dialog; the choice returns
     * through onOperatorSelected.
     */
    void onOperatorEdit() {
        SelectOperatorDialog dialog = SelectOperatorDialog.newInstance(stateContainer.countries,
                stateContainer.selectedOperatorCountry, stateContainer.selectedOperator);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, SelectOperatorDialog.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * The checks run in order: an operator must be chosen, then the trimmed number must be
     * non-empty. Each failure marks its field and stops before any dialog.
     */
    void activate() {
        GuiUtils.hideSoftKeyboard(editNumber, this);
        if (stateContainer.selectedOperator == null) {
            textOperator.setError(getString(R.string.activation_operator_error));
            Toast.makeText(ActivationActivity.this, getString(R.string.activation_operator_error), Toast.LENGTH_SHORT).show();
            return;
        }
        String numberValue = editNumber.getText().toString().trim();
        if (TextUtils.isEmpty(numberValue)) {
            editNumber.setError(getString(R.string.activation_error_empty_number));
            return;
        }

        String numberPrefix = editNumberPrefix.getText().toString();
        // The full number is the prefix field text followed by the input after
        // StringUtils.stripStart with "0".
        final String finalNumber = numberPrefix + StringUtils.stripStart(numberValue, "0");
        // Only the confirmation text gets the operator name; finalNumber alone is sent on.
        final String number = finalNumber + " (" + stateContainer.selectedOperator.name + ")";
        // The literal {number} in the localized message is replaced with the number and operator
        // name.
        String message = getString(R.string.activation_correct_number_dialog_message).replace("{number}", number);

        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads selectedOperator when Yes is clicked, not when the dialog was
                        // built.
                        onActivateNumber(finalNumber, stateContainer.selectedOperator.id);
                    }
                })
                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();

    }

    private void launchConsentActivity() {
        startActivity(new Intent(this, ConsentActivity.class));
    }

    @Nullable
    @Override
    public String getAnalyticsScreenName() {
        return "MobileNumberActivation";
    }

    /**
     * Each call builds a new full-screen dialog with a transparent background and replaces the
     * previous reference; the close button only dismisses it.
     */
    private void showHelpDialog() {
        helpDialog = new Dialog(this);
        helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        helpDialog.setContentView(R.layout.activation_help_dialog);
        helpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        helpDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        helpDialog.show();

        View btnClose = helpDialog.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpDialog.dismiss();
            }
        });
    }

    /**
     * Chooses what the screen shows from the stored activation status. When GradleUtils.isDebug
     * holds and the DEBUG_ACTIVATION option is on, UNREGISTERED is forced so the form can be
     * tested while registered. WRONG_SIM and UNREGISTERED both reach the form branches: restored
     * countries are redisplayed at once. Otherwise an OperatorsProgressDialog is added, unless a
     * fragment with its tag already exists, which avoids a duplicate when the fragment survived
     * recreation.
     */
    private void reload() {

        ActivationStatus status = activationProvider.getActivation().status(this);
        if (GradleUtils.isDebug(this) && DebugUtils.getDebugOption(this, DebugUtils.DEBUG_ACTIVATION)) {
            status = ActivationStatus.UNREGISTERED;
        }
        if (status == ActivationStatus.REGISTERED) {
            getAlreadyConfirmationDialog().show();
        } else if (status == ActivationStatus.PENDING) {
            skipToNextActivity(null);
        } else if (stateContainer.countries != null) {
            setOperatorData(stateContainer.selectedOperatorCountry, stateContainer.selectedOperator);
            formContent.setVisibility(View.VISIBLE);
        } else if (getSupportFragmentManager()
                .findFragmentByTag(OperatorsProgressDialog.class.getSimpleName()) == null) {
            OperatorsProgressDialog fragment = OperatorsProgressDialog.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(fragment, OperatorsProgressDialog.class.getSimpleName())
                    .disallowAddToBackStack()
                    .commit();
        }
    }

    /**
     * Prefills the number field from the HE msisdn without the country prefix. Plus signs are
     * removed from both, then the first match of the prefix is removed: msisdn "+38591234" with
     * prefix "+385" gives "91234". replaceFirst treats the prefix as a regular expression. An
     * empty result leaves the field unchanged.
     */
    private void setupNumberFromHE(OperatorCountry country, Operator operator, HEDeviceInfo deviceInfo) {
        if (TextUtils.isEmpty(country.phonePrefix) || TextUtils.isEmpty(deviceInfo.msisdn)) {
            return;
        }
        String number = deviceInfo.msisdn.replace("+", "");
        String prefix = country.phonePrefix.replace("+", "");

        number = number.replaceFirst(prefix, "");
        if (!TextUtils.isEmpty(number)) {
            editNumber.setText(number);
        }
    }

    /**
     * A null argument leaves its part of the state and fields untouched. The operator label reads
     * the country's name, so a non-null operator must come with a non-null country.
     */
    private void setOperatorData(OperatorCountry selectedOperatorCountry, Operator selectedOperator) {
        if (selectedOperatorCountry != null) {
            stateContainer.selectedOperatorCountry = selectedOperatorCountry;
            editNumberPrefix.setText(selectedOperatorCountry.phonePrefix);
        }
        if (selectedOperator != null) {
            stateContainer.selectedOperator = selectedOperator;
            textOperator.setText(String.format("%s (%s)", selectedOperator.name, selectedOperatorCountry.name));
            // Clears the error that activate sets when no operator was chosen.
            textOperator.setError(null);
        }
    }

    /**
     * Built once and cached, and cannot be cancelled, so one of its buttons must be used. From
     * inside the app the user may remove the registration or quit; otherwise the single button
     * restarts the app.
     */
    private Dialog getAlreadyConfirmationDialog() {
        if (alreadyConfirmDialog == null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setCancelable(false);

            if (getIntent().hasExtra(EXTRA_FROM_THE_APP)) {
                dialog.setMessage(getString(R.string.activation_already_activate_reg_again))
                        .setPositiveButton(getString(R.string.activation_remove_reg), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activationProvider.clearActivation();
                                restartTheApp();
                            }
                        })
                        .setNegativeButton(getString(R.string.activation_already_quit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivationActivity.this.finish();
                            }
                        });
            } else {
                dialog.setMessage(getString(R.string.activation_already_activated_dialog))
                        .setPositiveButton(getString(R.string.dialog_close), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                restartTheApp();
                            }
                        });
            }

            alreadyConfirmDialog = dialog.create();
        }
        return alreadyConfirmDialog;
    }

    /**
     * Finishes this screen, then starts the package's launch intent with CLEAR_TOP and CLEAR_TASK
     * added, so the app starts over in a cleared task.
     */
    private void restartTheApp() {
        finish();
        Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(launchIntent);
    }

    /**
     * Matches country and operator names case-insensitively by substring. The first matching
     * country ends the search even if none of its operators match, and countries must already be
     * loaded.
     */
    private void selectOperatorDebug(String country, String operator, String number) {
        for (OperatorCountry operatorCountry : stateContainer.countries) {
            if (operatorCountry.name.toLowerCase().contains(country)) {
                for (Operator oper : operatorCountry.operators) {
                    if (oper.name.toLowerCase().contains(operator)) {
                        setOperatorData(operatorCountry, oper);
                        editNumber.setText(number);
                        return;
                    }
                }
                return;
            }
        }
    }

}
