/*
 * Stores an immutable snapshot of a customer profile. It holds pricing codes, contact and address
 * data, pricing dates and amounts, and a list of PaymentOption. The constructor requires four
 * non-null values. The rest may be null or primitive. equals and hashCode compare all sixteen
 * fields by value, and SerializedName annotations fix the JSON keys Gson uses, several of which
 * differ from the accessor names.
 */
package com.talvabex.shared.entity;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

abstract class $$AutoValue_ExtendedProfile extends ExtendedProfile {

  private final java.lang.String customerTypeCode;
  
  private final java.lang.String pricingTypeCode;
  
  private final java.lang.String pendingPricingTypeCode;
  
  private final java.lang.String email;
  
  private final java.lang.String firstName;
  
  private final java.lang.String lastName;
  
  private final java.lang.String street;
  
  private final java.lang.String streetNumber;
  
  private final java.lang.String cityName;
  
  /**
   * Boxed Integer rather than int, so an absent postal code stays null instead of becoming 0.
   */
  private final java.lang.Integer postalCode;
  
  private final int countryID;
  
  /**
   * Date is mutable and is stored by reference, so changing the passed Date afterwards changes
   * what this object reports and how it compares.
   */
  private final java.util.Date pendingPricingPeriodStart;
  
  private final java.util.Date pricingPeriodEnd;
  
  /**
   * Primitive float, so it defaults to a number and is never null; equality uses its bit pattern.
   */
  private final float premiumPricing;
  
  private final float premiumPlusPricing;
  
  /**
   * The list is stored as given, not copied; later changes to it by the caller show up here and
   * alter equals and hashCode.
   */
  private final java.util.List<PaymentOption> paymentOptions;

  /**
   * customerTypeCode, pricingTypeCode, email and paymentOptions must be non-null. Each is checked
   * just before assignment, in declaration order, so the first null among them decides the
   * exception message.
   */
  $$AutoValue_ExtendedProfile(
      java.lang.String customerTypeCode,
      java.lang.String pricingTypeCode,
      @Nullable java.lang.String pendingPricingTypeCode,
      java.lang.String email,
      @Nullable java.lang.String firstName,
      @Nullable java.lang.String lastName,
      @Nullable java.lang.String street,
      @Nullable java.lang.String streetNumber,
      @Nullable java.lang.String cityName,
      @Nullable java.lang.Integer postalCode,
      int countryID,
      @Nullable java.util.Date pendingPricingPeriodStart,
      @Nullable java.util.Date pricingPeriodEnd,
      float premiumPricing,
      float premiumPlusPricing,
      java.util.List<PaymentOption> paymentOptions) {
    if (customerTypeCode == null) {
      throw new NullPointerException("Null customerTypeCode");
    }
    this.customerTypeCode = customerTypeCode;
    if (pricingTypeCode == null) {
      throw new NullPointerException("Null pricingTypeCode");
    }
    this.pricingTypeCode = pricingTypeCode;
    this.pendingPricingTypeCode = pendingPricingTypeCode;
    if (email == null) {
      throw new NullPointerException("Null email");
    }
    this.email = email;
    this.firstName = firstName;
    this.lastName = lastName;
    this.street = street;
    this.streetNumber = streetNumber;
    this.cityName = cityName;
    this.postalCode = postalCode;
    this.countryID = countryID;
    this.pendingPricingPeriodStart = pendingPricingPeriodStart;
    this.pricingPeriodEnd = pricingPeriodEnd;
    this.premiumPricing = premiumPricing;
    this.premiumPlusPricing = premiumPlusPricing;
    // An empty list is accepted; only null is rejected.
    if (paymentOptions == null) {
      throw new NullPointerException("Null paymentOptions");
    }
    this.paymentOptions = paymentOptions;
  }

  @SerializedName(value = "customerTypeCode")
  @Override
  public java.lang.String customerTypeCode() {
    return customerTypeCode;
  }

  @SerializedName(value = "pricingTypeCode")
  @Override
  public java.lang.String pricingTypeCode() {
    return pricingTypeCode;
  }

  @SerializedName(value = "pendingPricingTypeCode")
  @Nullable
  @Override
  public java.lang.String pendingPricingTypeCode() {
    return pendingPricingTypeCode;
  }

  @SerializedName(value = "email")
  @Override
  public java.lang.String email() {
    return email;
  }

  @SerializedName(value = "firstName")
  @Nullable
  @Override
  public java.lang.String firstName() {
    return firstName;
  }

  @SerializedName(value = "lastName")
  @Nullable
  @Override
  public java.lang.String lastName() {
    return lastName;
  }

  /**
   * The JSON key "address" feeds street, not a field named address.
   */
  @SerializedName(value = "address")
  @Nullable
  @Override
  public java.lang.String street() {
    return street;
  }

  @SerializedName(value = "streetNumber")
  @Nullable
  @Override
  public java.lang.String streetNumber() {
    return streetNumber;
  }

  /**
   * The JSON key "city" maps to cityName.
   */
  @SerializedName(value = "city")
  @Nullable
  @Override
  public java.lang.String cityName() {
    return cityName;
  }

  @SerializedName(value = "postalCode")
  @Nullable
  @Override
  public java.lang.Integer postalCode() {
    return postalCode;
  }

  /**
   * The JSON key is "countryId" with a lowercase d, while the accessor is countryID.
   */
  @SerializedName(value = "countryId")
  @Override
  public int countryID() {
    return countryID;
  }

  @SerializedName(value = "pendingPricingPeriodStart")
  @Nullable
  @Override
  public java.util.Date pendingPricingPeriodStart() {
    return pendingPricingPeriodStart;
  }

  @SerializedName(value = "pricingPeriodEnd")
  @Nullable
  @Override
  public java.util.Date pricingPeriodEnd() {
    return pricingPeriodEnd;
  }

  @SerializedName(value = "premiumPricing")
  @Override
  public float premiumPricing() {
    return premiumPricing;
  }

  @SerializedName(value = "premiumPlusPricing")
  @Override
  public float premiumPlusPricing() {
    return premiumPlusPricing;
  }

  @SerializedName(value = "paymentOptions")
  @Override
  public java.util.List<PaymentOption> paymentOptions() {
    return paymentOptions;
  }

  @Override
  public String toString() {
    // All sixteen fields are printed, including email and address parts; a null field prints as
    // "null".
    return "ExtendedProfile{"
        + "customerTypeCode=" + customerTypeCode + ", "
        + "pricingTypeCode=" + pricingTypeCode + ", "
        + "pendingPricingTypeCode=" + pendingPricingTypeCode + ", "
        + "email=" + email + ", "
        + "firstName=" + firstName + ", "
        + "lastName=" + lastName + ", "
        + "street=" + street + ", "
        + "streetNumber=" + streetNumber + ", "
        + "cityName=" + cityName + ", "
        + "postalCode=" + postalCode + ", "
        + "countryID=" + countryID + ", "
        + "pendingPricingPeriodStart=" + pendingPricingPeriodStart + ", "
        + "pricingPeriodEnd=" + pricingPeriodEnd + ", "
        + "premiumPricing=" + premiumPricing + ", "
        + "premiumPlusPricing=" + premiumPlusPricing + ", "
        + "paymentOptions=" + paymentOptions
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Comparison accepts any ExtendedProfile and reads its values through accessors.
    if (o instanceof ExtendedProfile) {
      ExtendedProfile that = (ExtendedProfile) o;
      // The required strings compare directly. Nullable fields match only when both are null or
      // both are equal. Dates compare by Date.equals, so both must hold the same millisecond
      // instant.
      return (this.customerTypeCode.equals(that.customerTypeCode()))
           && (this.pricingTypeCode.equals(that.pricingTypeCode()))
           && ((this.pendingPricingTypeCode == null) ? (that.pendingPricingTypeCode() == null) : this.pendingPricingTypeCode.equals(that.pendingPricingTypeCode()))
           && (this.email.equals(that.email()))
           && ((this.firstName == null) ? (that.firstName() == null) : this.firstName.equals(that.firstName()))
           && ((this.lastName == null) ? (that.lastName() == null) : this.lastName.equals(that.lastName()))
           && ((this.street == null) ? (that.street() == null) : this.street.equals(that.street()))
           && ((this.streetNumber == null) ? (that.streetNumber() == null) : this.streetNumber.equals(that.streetNumber()))
           && ((this.cityName == null) ? (that.cityName() == null) : this.cityName.equals(that.cityName()))
           && ((this.postalCode == null) ? (that.postalCode() == null) : this.postalCode.equals(that.postalCode()))
           && (this.countryID == that.countryID())
           && ((this.pendingPricingPeriodStart == null) ? (that.pendingPricingPeriodStart() == null) : this.pendingPricingPeriodStart.equals(that.pendingPricingPeriodStart()))
           && ((this.pricingPeriodEnd == null) ? (that.pricingPeriodEnd() == null) : this.pricingPeriodEnd.equals(that.pricingPeriodEnd()))
           && (Float.floatToIntBits(this.premiumPricing) == Float.floatToIntBits(that.premiumPricing()))
           && (Float.floatToIntBits(this.premiumPlusPricing) == Float.floatToIntBits(that.premiumPlusPricing()))
           && (this.paymentOptions.equals(that.paymentOptions()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The same multiply-by-1000003-then-XOR chain as the other value types, over all sixteen
    // fields in declaration order. Reordering these steps changes every hash.
    int h = 1;
    h *= 1000003;
    h ^= this.customerTypeCode.hashCode();
    h *= 1000003;
    h ^= this.pricingTypeCode.hashCode();
    h *= 1000003;
    h ^= (pendingPricingTypeCode == null) ? 0 : this.pendingPricingTypeCode.hashCode();
    h *= 1000003;
    h ^= this.email.hashCode();
    h *= 1000003;
    h ^= (firstName == null) ? 0 : this.firstName.hashCode();
    h *= 1000003;
    h ^= (lastName == null) ? 0 : this.lastName.hashCode();
    h *= 1000003;
    h ^= (street == null) ? 0 : this.street.hashCode();
    h *= 1000003;
    h ^= (streetNumber == null) ? 0 : this.streetNumber.hashCode();
    h *= 1000003;
    h ^= (cityName == null) ? 0 : this.cityName.hashCode();
    h *= 1000003;
    h ^= (postalCode == null) ? 0 : this.postalCode.hashCode();
    h *= 1000003;
    // countryID is XORed in as a raw int.
    h ^= countryID;
    h *= 1000003;
    h ^= (pendingPricingPeriodStart == null) ? 0 : this.pendingPricingPeriodStart.hashCode();
    h *= 1000003;
    h ^= (pricingPeriodEnd == null) ? 0 : this.pricingPeriodEnd.hashCode();
    h *= 1000003;
    // Uses the same bit pattern as equals, so floats that compare equal also hash equal.
    h ^= Float.floatToIntBits(this.premiumPricing);
    h *= 1000003;
    h ^= Float.floatToIntBits(this.premiumPlusPricing);
    h *= 1000003;
    h ^= this.paymentOptions.hashCode();
    return h;
  }

}
