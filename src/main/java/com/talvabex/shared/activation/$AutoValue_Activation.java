/*
 * Holds the four nullable activation strings as an immutable value extending Activation, with Gson
 * serialized names, a text form and value-based equality. Each accessor returns its stored field
 * unchanged.
 */
package com.talvabex.shared.activation;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_Activation extends Activation {

  private final String userID;

  private final String secret;

  private final String msisdn;

  private final String simId;

  /**
   * Any argument may be null; each is stored as given, with no check or conversion.
   */
  $AutoValue_Activation(
      @Nullable String userID,
      @Nullable String secret,
      @Nullable String msisdn,
      @Nullable String simId) {
    this.userID = userID;
    this.secret = secret;
    this.msisdn = msisdn;
    this.simId = simId;
  }

  @SerializedName("userID")
  @Nullable
  @Override
  public String userID() {
    return userID;
  }

  @SerializedName("secretKey")
  @Nullable
  @Override
  public String secret() {
    return secret;
  }

  @SerializedName("msisdn")
  @Nullable
  @Override
  public String msisdn() {
    return msisdn;
  }

  @SerializedName("simId")
  @Nullable
  @Override
  public String simId() {
    return simId;
  }

  @Override
  public String toString() {
    return "Activation{"
        + "userID=" + userID + ", "
        + "secret=" + secret + ", "
        + "msisdn=" + msisdn + ", "
        + "simId=" + simId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Activation) {
      Activation that = (Activation) o;
      // Accepts any Activation, not only this class, and reads the other side through its
      // accessors; a field pair counts as equal when both are null or when equals holds.
      return ((this.userID == null) ? (that.userID() == null) : this.userID.equals(that.userID()))
           && ((this.secret == null) ? (that.secret() == null) : this.secret.equals(that.secret()))
           && ((this.msisdn == null) ? (that.msisdn() == null) : this.msisdn.equals(that.msisdn()))
           && ((this.simId == null) ? (that.simId() == null) : this.simId.equals(that.simId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the fields in the same order as equals: multiply by 1000003, then XOR the field's
    // hash, with null giving 0. With all four null the result is 1 multiplied by 1000003 four
    // times, in wrapping int arithmetic.
    int h = 1;
    h *= 1000003;
    h ^= (userID == null) ? 0 : this.userID.hashCode();
    h *= 1000003;
    h ^= (secret == null) ? 0 : this.secret.hashCode();
    h *= 1000003;
    h ^= (msisdn == null) ? 0 : this.msisdn.hashCode();
    h *= 1000003;
    h ^= (simId == null) ? 0 : this.simId.hashCode();
    return h;
  }

}
