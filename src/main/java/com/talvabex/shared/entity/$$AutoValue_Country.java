/*
 * Stores an immutable country with an integer id, a name and an ISO code. Gson maps countryISO to
 * the JSON key "code". Both strings are required at construction, and equality and hashing use all
 * three fields.
 */
package com.talvabex.shared.entity;

import com.google.gson.annotations.SerializedName;

abstract class $$AutoValue_Country extends Country {

  private final int id;
  
  private final java.lang.String name;
  
  private final java.lang.String countryISO;

  $$AutoValue_Country(
      int id,
      java.lang.String name,
      java.lang.String countryISO) {
    // id is a primitive, so it is never null; 0 is a legal value.
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (countryISO == null) {
      throw new NullPointerException("Null countryISO");
    }
    this.countryISO = countryISO;
  }

  @SerializedName(value = "id")
  @Override
  public int id() {
    return id;
  }

  @SerializedName(value = "name")
  @Override
  public java.lang.String name() {
    return name;
  }

  /**
   * The JSON key is "code", not "countryISO"; renaming either side breaks parsing.
   */
  @SerializedName(value = "code")
  @Override
  public java.lang.String countryISO() {
    return countryISO;
  }

  @Override
  public String toString() {
    return "Country{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "countryISO=" + countryISO
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Country) {
      Country that = (Country) o;
      // Any Country is compared through its accessors, so values from another subclass are
      // compared the same way.
      return (this.id == that.id())
           && (this.name.equals(that.name()))
           && (this.countryISO.equals(that.countryISO()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // The int id is XORed in unchanged, with no hashing step.
    h ^= id;
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.countryISO.hashCode();
    return h;
  }

}
