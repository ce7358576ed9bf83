/*
 * Holds an immutable payment option whose JSON field names are set by Gson SerializedName
 * annotations. The constructor enforces the two required strings, and value-based equals and
 * hashCode cover all nine fields. Two options are equal when every field matches.
 */
package com.talvabex.shared.entity;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Package-private base that $$AutoValue_PaymentOption extends. Its fields are final, so an
 * instance never changes after construction.
 */
abstract class $$$AutoValue_PaymentOption extends PaymentOption {

  private final java.lang.String name;
  
  private final java.lang.String description;
  
  private final java.lang.String paymentTypeCode;
  
  private final java.lang.String paymentID;
  
  private final boolean isPreferred;
  
  private final java.lang.String sepaIBAN;
  
  private final java.lang.String sepaBIC;
  
  private final java.lang.String cardMask;
  
  private final java.lang.String cardType;

  /**
   * name and paymentTypeCode must be non-null; the other seven strings may be null and are stored
   * as given.
   */
  $$$AutoValue_PaymentOption(
      java.lang.String name,
      @Nullable java.lang.String description,
      java.lang.String paymentTypeCode,
      @Nullable java.lang.String paymentID,
      boolean isPreferred,
      @Nullable java.lang.String sepaIBAN,
      @Nullable java.lang.String sepaBIC,
      @Nullable java.lang.String cardMask,
      @Nullable java.lang.String cardType) {
    // The check runs before assignment, so a null name leaves no half-built object behind.
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.description = description;
    if (paymentTypeCode == null) {
      throw new NullPointerException("Null paymentTypeCode");
    }
    this.paymentTypeCode = paymentTypeCode;
    this.paymentID = paymentID;
    this.isPreferred = isPreferred;
    this.sepaIBAN = sepaIBAN;
    this.sepaBIC = sepaBIC;
    this.cardMask = cardMask;
    this.cardType = cardType;
  }

  /**
   * Gson reads and writes this property under the key "name". The other keys below also match
   * their accessor names.
   */
  @SerializedName(value = "name")
  @Override
  public java.lang.String name() {
    return name;
  }

  @SerializedName(value = "description")
  @Nullable
  @Override
  public java.lang.String description() {
    return description;
  }

  @SerializedName(value = "paymentTypeCode")
  @Override
  public java.lang.String paymentTypeCode() {
    return paymentTypeCode;
  }

  @SerializedName(value = "paymentID")
  @Nullable
  @Override
  public java.lang.String paymentID() {
    return paymentID;
  }

  @SerializedName(value = "isPreferred")
  @Override
  public boolean isPreferred() {
    return isPreferred;
  }

  @SerializedName(value = "sepaIBAN")
  @Nullable
  @Override
  public java.lang.String sepaIBAN() {
    return sepaIBAN;
  }

  @SerializedName(value = "sepaBIC")
  @Nullable
  @Override
  public java.lang.String sepaBIC() {
    return sepaBIC;
  }

  @SerializedName(value = "cardMask")
  @Nullable
  @Override
  public java.lang.String cardMask() {
    return cardMask;
  }

  @SerializedName(value = "cardType")
  @Nullable
  @Override
  public java.lang.String cardType() {
    return cardType;
  }

  @Override
  public String toString() {
    // Every field is printed, including nulls as the text "null", in declaration order.
    return "PaymentOption{"
        + "name=" + name + ", "
        + "description=" + description + ", "
        + "paymentTypeCode=" + paymentTypeCode + ", "
        + "paymentID=" + paymentID + ", "
        + "isPreferred=" + isPreferred + ", "
        + "sepaIBAN=" + sepaIBAN + ", "
        + "sepaBIC=" + sepaBIC + ", "
        + "cardMask=" + cardMask + ", "
        + "cardType=" + cardType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any PaymentOption counts, not just this class, and its values are read through accessors. An
    // instance from another subclass with the same values is therefore equal.
    if (o instanceof PaymentOption) {
      PaymentOption that = (PaymentOption) o;
      // Nullable fields use a null-safe test: two nulls match, while null and a non-null value do
      // not. The required fields can call equals directly because the constructor rejected null.
      return (this.name.equals(that.name()))
           && ((this.description == null) ? (that.description() == null) : this.description.equals(that.description()))
           && (this.paymentTypeCode.equals(that.paymentTypeCode()))
           && ((this.paymentID == null) ? (that.paymentID() == null) : this.paymentID.equals(that.paymentID()))
           && (this.isPreferred == that.isPreferred())
           && ((this.sepaIBAN == null) ? (that.sepaIBAN() == null) : this.sepaIBAN.equals(that.sepaIBAN()))
           && ((this.sepaBIC == null) ? (that.sepaBIC() == null) : this.sepaBIC.equals(that.sepaBIC()))
           && ((this.cardMask == null) ? (that.cardMask() == null) : this.cardMask.equals(that.cardMask()))
           && ((this.cardType == null) ? (that.cardType() == null) : this.cardType.equals(that.cardType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in one field's hash; int overflow wraps silently.
    // For name "a" (hash 97), h becomes 1000003 ^ 97 = 999970 before the next multiply.
    int h = 1;
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    // A null field contributes 0, so equal objects with matching nulls hash alike.
    h ^= (description == null) ? 0 : this.description.hashCode();
    h *= 1000003;
    h ^= this.paymentTypeCode.hashCode();
    h *= 1000003;
    h ^= (paymentID == null) ? 0 : this.paymentID.hashCode();
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    h ^= this.isPreferred ? 1231 : 1237;
    h *= 1000003;
    h ^= (sepaIBAN == null) ? 0 : this.sepaIBAN.hashCode();
    h *= 1000003;
    h ^= (sepaBIC == null) ? 0 : this.sepaBIC.hashCode();
    h *= 1000003;
    h ^= (cardMask == null) ? 0 : this.cardMask.hashCode();
    h *= 1000003;
    h ^= (cardType == null) ? 0 : this.cardType.hashCode();
    return h;
  }

}
