/*
 * Holds one boolean flag, introductionSeen, as an immutable value with Gson key
 * "introductionSeen". Equality and hashing depend only on that flag.
 */
package com.talvabex.shared.entity;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AppHistory extends AppHistory {

  private final boolean introductionSeen;

  $AutoValue_AppHistory(
      boolean introductionSeen) {
    this.introductionSeen = introductionSeen;
  }

  @SerializedName(value = "introductionSeen")
  @Override
  public boolean introductionSeen() {
    return introductionSeen;
  }

  @Override
  public String toString() {
    return "AppHistory{"
        + "introductionSeen=" + introductionSeen
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AppHistory) {
      AppHistory that = (AppHistory) o;
      // Any AppHistory with the same flag is equal, whatever its concrete class.
      return (this.introductionSeen == that.introductionSeen());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Only two hash values exist: 1000003 ^ 1231 for true and 1000003 ^ 1237 for false.
    int h = 1;
    h *= 1000003;
    h ^= this.introductionSeen ? 1231 : 1237;
    return h;
  }

}
