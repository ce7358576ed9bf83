/*
 * Saves the activation record as JSON in a private SharedPreferences file named after the package
 * with a "_preferences_multi" suffix, under the key PREF_ACTIVATION. Reads and writes are
 * synchronized on the instance, and the status is computed from the stored record by
 * Activation.status. initRegister stores an unconfirmed record with a null token; confirmRegister
 * requires PENDING and rewrites the record with the token, keeping the user id, msisdn and SIM id.
 */
package com.talvabex.shared.activation;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvabex.shared.SimCardManager;
import com.talvabex.shared.activation.service.ActivationProvider;
import com.talvabex.shared.utils.GsonHelper;

import java.io.IOException;

public class ActivationProviderBase implements ActivationProvider {

  public static final String PREF_ACTIVATION = "PREF_ACTIVATION";
  private final String FILE_MULTIPROCESS;

  private final Context mContext;

  public ActivationProviderBase(Context mContext) {
    // The application context is kept instead of the caller's context.
    this.mContext = mContext.getApplicationContext();
    FILE_MULTIPROCESS = mContext.getPackageName() + "_preferences_multi";
  }

  /**
   * Stores the activation as JSON; null clears it.
   */
  @Override
  public synchronized void saveActivation(Activation activation) {
    SharedPreferences.Editor editor = mContext.getSharedPreferences(FILE_MULTIPROCESS, Context.MODE_PRIVATE).edit();

    if (activation == null) {
      editor.putString(PREF_ACTIVATION, null);
    } else {
      String jsonAkt = GsonHelper.get().toJson(activation);
      editor.putString(PREF_ACTIVATION, jsonAkt);
    }
    // commit writes synchronously, so a getActivation call right after it reads the new value.
    editor.commit();
  }

  @Override
  public synchronized Activation getActivation() {
    SharedPreferences preferences = mContext.getSharedPreferences(FILE_MULTIPROCESS, Context.MODE_PRIVATE);
    String jsonAkt = preferences.getString(PREF_ACTIVATION, null);

    // A missing value, unparsable JSON or a null parse result all give Activation.createEmpty(); a
    // parse exception is printed, not thrown.
    if (jsonAkt == null) {
      return Activation.createEmpty();
    }

    try {
      Activation activation = GsonHelper.get().fromJson(jsonAkt, Activation.class);
      if (activation != null) {
        return activation;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return Activation.createEmpty();
  }

  @Override
  public ActivationStatus status() {
    return getActivation().status(mContext);
  }

  @Override public synchronized void initRegister(String userId, String msisdn) {
    Activation activation = Activation.create(
        userId,
        null,
        msisdn, SimCardManager.getInstance(mContext).getSimId());
    saveActivation(activation);
  }

  @Override public synchronized void confirmRegister(String telcoToken) throws IOException {
    Activation activation = getActivation();
    ActivationStatus status = activation.status(mContext); 
    if (status != ActivationStatus.PENDING) {
      // Confirming in any status other than PENDING throws an IOException that names the status,
      // and nothing is written.
      throw new IOException("Activation status is not pending! Status = " + status.toString());
    }
    Activation confirmed = Activation.create(
        activation.userID(),
        telcoToken,
        activation.msisdn(),
        activation.simId());
    saveActivation(confirmed);
  }

  @Override
  public void clearActivation() {
    // Saving null clears the key, so the next getActivation returns an empty activation.
    saveActivation(null);
  }

  @Override
  public void registerWithHE(String phoneNumber, String name, String tokenStatus) {
    SimCardManager.getInstance(mContext).getSimId();
    // The name goes into the first field of the record, where initRegister puts the user id, and
    // the tokenStatus goes in as the token, with no SIM id.
    Activation activation = Activation.create(name,
        tokenStatus,
        phoneNumber,
        null);
    saveActivation(activation);
  }
}
