/*
 * Adds a copy-with-change method to the stored payment option. withIsPreferred builds a new
 * AutoValue_PaymentOption with the same eight other values and the given flag, leaving the
 * original untouched.
 */
package com.talvabex.shared.entity;

import android.support.annotation.Nullable;

abstract class $$AutoValue_PaymentOption extends $$$AutoValue_PaymentOption {

  $$AutoValue_PaymentOption(
      java.lang.String name,
      @Nullable java.lang.String description,
      java.lang.String paymentTypeCode,
      @Nullable java.lang.String paymentID,
      boolean isPreferred,
      @Nullable java.lang.String sepaIBAN,
      @Nullable java.lang.String sepaBIC,
      @Nullable java.lang.String cardMask,
      @Nullable java.lang.String cardType) {
    super(
        name,
        description,
        paymentTypeCode,
        paymentID,
        isPreferred,
        sepaIBAN,
        sepaBIC,
        cardMask,
        cardType);
  }

  /**
   * Final, so subclasses cannot change how the copy is made. Passing the current flag still
   * returns a new, equal instance rather than this.
   */
  @Override
  public final PaymentOption withIsPreferred(boolean isPreferred) {
    return new AutoValue_PaymentOption(
        name(),
        description(),
        paymentTypeCode(),
        paymentID(),
        isPreferred,
        sepaIBAN(),
        sepaBIC(),
        cardMask(),
        cardType());
  }

}
