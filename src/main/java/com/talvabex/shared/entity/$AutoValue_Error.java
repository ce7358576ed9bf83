/*
 * Holds the three nullable strings of an Error and supplies their accessors, text form, equality
 * and hash. The JSON names on the accessors are field, error_message and error_code, which match
 * the keys the adapter in AutoValue_Error writes and reads.
 */
package com.talvabex.shared.entity;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_Error extends Error {

  private final String field;

  private final String errorMessage;

  private final String errorCode;

  $AutoValue_Error(
      @Nullable String field,
      @Nullable String errorMessage,
      @Nullable String errorCode) {
    this.field = field;
    this.errorMessage = errorMessage;
    this.errorCode = errorCode;
  }

  @SerializedName("field")
  @Nullable
  @Override
  public String field() {
    return field;
  }

  @SerializedName("error_message")
  @Nullable
  @Override
  public String errorMessage() {
    return errorMessage;
  }

  @SerializedName("error_code")
  @Nullable
  @Override
  public String errorCode() {
    return errorCode;
  }

  @Override
  public String toString() {
    return "Error{"
        + "field=" + field + ", "
        + "errorMessage=" + errorMessage + ", "
        + "errorCode=" + errorCode
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Error is compared through its accessors rather than its fields, so an instance of
    // another Error subclass with equal values counts as equal. Two nulls in the same position
    // also count as equal.
    if (o instanceof Error) {
      Error that = (Error) o;
      return ((this.field == null) ? (that.field() == null) : this.field.equals(that.field()))
          && ((this.errorMessage == null) ? (that.errorMessage() == null) : this.errorMessage.equals(that.errorMessage()))
          && ((this.errorCode == null) ? (that.errorCode() == null) : this.errorCode.equals(that.errorCode()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash, using
    // 0 for null. So three nulls give 1000003 cubed, wrapped to int.
    int h = 1;
    h *= 1000003;
    h ^= (field == null) ? 0 : this.field.hashCode();
    h *= 1000003;
    h ^= (errorMessage == null) ? 0 : this.errorMessage.hashCode();
    h *= 1000003;
    h ^= (errorCode == null) ? 0 : this.errorCode.hashCode();
    return h;
  }

}
