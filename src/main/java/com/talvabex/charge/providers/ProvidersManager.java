/*
 * Holds a fixed catalogue of charging providers and tracks which one the user has chosen. The
 * choice is stored as an int id in injected SharedPreferences under one key, and it is cached in a
 * field after the first successful read. Lookups by id and by zone code both scan PROVIDERS in
 * order, and the first match wins. The constructor must run injection before any preference
 * access, and callers normally reach the shared instance through getInstance. A separate static
 * lookup maps a zone code to a provider and falls back to the Hamburg entry.
 */
package com.talvabex.charge.providers;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talvabex.charge.MyApplication;
import com.talvabex.charge.R;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class ProvidersManager {

  /**
   * Created on the first getInstance call and reused after that.
   */
  private static ProvidersManager providersManager;

  /**
   * Terms document URL shared by several entries below. It is public, so it can be referenced
   * outside this class.
   */
  public static final String AGB_HAMBURG_LINK =
      "https://www.hamburgenergie.de/fileadmin/user_upload/02_Dokumente/agb/gewerbe/"
          + "1805_AGB_E-Mobility_Direktbezahlung.pdf";
  /**
   * Preference key whose int value is the selected provider's id. When the key is absent, reads
   * fall back to -1.
   */
  private static final String PREF_SELECTED_ENERGY_PROVIDER = "PREF_SELECTED_ENERGY_PROVIDER";

  private static final Provider PROVIDER_KIEL =
      new Provider(
          1,
          "Kiel",
          "Stadtwerke Kiel",
          R.drawable.provider_swk_logo_16_9,
          R.style.KielTheme,
          "file:///android_asset/impressum-kiel.html",
          AGB_HAMBURG_LINK,
          R.drawable.provider_swk_logo_16_9_pin,
          R.color.default_pin_color,
          R.color.default_pin_logo_color);
  private static final Provider PROVIDER_NORDERSTEDT =
      new Provider(
          2,
          "strom-norderstedt",
              "Stadtwerke Norderstedt",
          R.drawable.provider_norderstedt_logo_16_9,
          R.style.NorderstedtTheme,
          "file:///android_asset/impressum-norderstedt.html",
           AGB_HAMBURG_LINK,
          R.drawable.provider_norderstedt_logo_16_9_scaled,
          R.color.default_pin_color,
          R.color.default_pin_logo_color);
  private static final Provider PROVIDER_WINSEN =
      new Provider(
          3,
          "strom-winsen",
            "Stadtwerke Winsen/Luhe",
          R.drawable.provider_winsen_logo_16_9,
          R.style.WinsenTheme,
          "file:///android_asset/impressum-winsen.html",
          "https://www.stw-winsen.de/pdf/AGB-Ladesaeule.pdf",
          R.drawable.provider_winsen_logo_16_9_scaled,
          R.color.default_pin_color,
          R.color.default_pin_logo_color);
  /**
   * Package-private rather than private, so other classes in this package can use it. It is also
   * what getProvider returns when nothing matches.
   */
  static final Provider PROVIDER_HAMBURG =
          new Provider(
                  4,
                  "Hamburg",
                  "Stromnetz Hamburg",
                  R.drawable.provider_hamburg_energie,
                  R.style.HamburgTheme,
                  "file:///android_asset/impressum-hamburg.html",
                  AGB_HAMBURG_LINK,
                  R.drawable.provider_hamburg_logo_pin,
                  R.color.hamburg_pin_color,
                  R.color.hamburg_pin_logo_color);
  private static final Provider PROVIDER_WESTFALEN =
          new Provider(
                  5,
                  "strom-westfalen",
                  "Westfalen Wesernetz",
                  R.drawable.provider_westfalen_logo,
                  R.style.WestfalenTheme,
                  "file:///android_asset/impressum-westfalen.html",
                  "https://ww-netz.com/sites/p.ww-netz.com/files/2017-01-12_AGB_WWN.pdf",
                  R.drawable.provider_westfalen_logo_scaled,
                  R.color.default_pin_color,
                  R.color.default_pin_logo_color);


  private static final Provider PROVIDER_STADTWERKE_ROSTOCK_AG =
          new Provider(
                  6,
                  "strom-rostock",
                  "Stadtwerke Rostock",
                  R.drawable.provider_stadtwerke_rostock_ag_logo,
                  R.style.StadtwerkeRostockAGTheme,
                  "file:///android_asset/impressum-stadtwerke-rostock-ag.html",
                  "https://www.swrag.de/fileadmin/user_upload/Nutzungsbedingungen_Ladekarte_und_Ladesaeule.pdf",
                  R.drawable.provider_stadtwerke_rostock_ag_logo_scaled,
                  R.color.default_pin_color,
                  R.color.default_pin_logo_color);

  private static final Provider PROVIDER_STADTWERKE_NEUSTADT =
          new Provider(
                  7,
                  "strom-neustadt",
                  "Stadtwerke Neustadt",
                  R.drawable.provider_stadtwerke_neustadt_logo,
                  R.style.StadtwerkeNeustadtTheme,
                  "file:///android_asset/impressum-stadtwerke-neustadt.html",
                  AGB_HAMBURG_LINK,
                  R.drawable.provider_stadtwerke_neustadt_logo_scaled,
                  R.color.default_pin_color,
                  R.color.default_pin_logo_color);

  private static final Provider PROVIDER_DREWAG =
          new Provider(
                  8,
                  "strom-drewag",
                  "DREWAG",
                  R.drawable.provider_drewag_logo,
                  R.style.DrewagTheme,
                  "file:///android_asset/impressum-drewag.html",
                  "http://stromticket.de/agb/",
                  R.drawable.provider_drewag_logo_scaled,
                  R.color.default_pin_color,
                  R.color.default_pin_logo_color);

  private static final Provider PROVIDER_ENSO =
          new Provider(
                  9,
                  "strom-enso",
                  "ENSO",
                  R.drawable.provider_enso_logo,
                  R.style.ENSOTheme,
                  "file:///android_asset/impressum-enso.html",
                  "http://stromticket.de/agb/",
                  R.drawable.provider_enso_logo_scaled,
                  R.color.default_pin_color,
                  R.color.default_pin_logo_color);
  private static final Provider PROVIDER_STADTWERKE_POSTDAM =
          new Provider(
                  10,
                  "strom-postdam",
                  "Stadtwerke Potsdam",
                  R.drawable.provider_stadtwerke_postdam_logo,
                  R.style.StadtwerkePostdamTheme,
                  "file:///android_asset/impressum-stadtwerke-postdam.html",
                  "http://stromticket.de/agb/",
                  R.drawable.provider_stadtwerke_postdam_logo_scaled,
                  R.color.default_pin_color,
                  R.color.default_pin_logo_color);

  /**
   * Passes ten arguments and leaves out the two color resources the entries above end with. What
   * those fields become is decided by the Provider overload.
   */
  private static final Provider PROVIDER_STADTWERKE_MAGDEBURG =
          new Provider(
                  11,
                  "strom-magdeburg",
                  "Städtische Werke Magdeburg",
                  R.drawable.provider_stadtwerke_magdeburg_logo,
                  R.style.StadtwerkeMagdeburgTheme,
                  "file:///android_asset/impressum-stadtwerke-magdeburg.html",
                  "https://www.sw-magdeburg.de",
                  R.drawable.provider_stadtwerke_magdeburg_logo_scaled);

  private static final Provider PROVIDER_WEMAG =
          new Provider(
                  12,
                  "strom-wemag",
                  "WEMAG",
                  R.drawable.provider_wemag_logo,
                  R.style.WemagTheme,
                  "file:///android_asset/impressum-wemag.html",
                  "http://www.wemag.com/agb",
                  R.drawable.provider_wemag_logo_scaled);

  private static final Provider PROVIDER_STADTWERKE_ACHIM =
          new Provider(
                  13,
                  "strom-achim",
                  "Stadtwerke Achim",
                  R.drawable.provider_stadtwerke_achim_logo,
                  R.style.StadtwerkeAchimTheme,
                  "file:///android_asset/impressum-stadtwerke-achim.html",
                  "http://www.stadtwerke-achim.de/",
                  R.drawable.provider_stadtwerke_achim_logo_scaled);

  private static final Provider PROVIDER_STADTWERKE_AHRENSBURG =
          new Provider(
                  14,
                  "strom-ahrensburg",
                  "Stadtwerke Ahrensburg",
                  R.drawable.provider_stadtwerke_ahrensburg_logo,
                  R.style.StadtwerkeAhrensburg,
                  "file:///android_asset/impressum-stadtwerke-ahrensburg.html",
                  "http://www.stadtwerke-ahrensburg.de",
                  R.drawable.provider_stadtwerke_ahrensburg_logo_scaled);

  private static final Provider PROVIDER_VW_BESUCHER =
          new Provider(
                  15,
                  "strom-vwbesucher",
                  "Volkswagen Immobilien",
                  R.drawable.provider_vw_besucher_logo,
                  R.style.VWBesucher,
                  "file:///android_asset/impressum-vw-besucher.html",
                  AGB_HAMBURG_LINK,
                  R.drawable.provider_vw_besucher_logo_pin);

  /**
   * Both lookups search in this order and return the first hit. The ids and zone codes listed here
   * are all distinct, so the order does not change any result. Arrays.asList returns a fixed-size
   * list, so entries cannot be added or removed at runtime.
   */
  static final List<Provider> PROVIDERS = Arrays.asList(
          PROVIDER_NORDERSTEDT,
          PROVIDER_WINSEN,
          PROVIDER_HAMBURG,
          PROVIDER_WESTFALEN,
          PROVIDER_STADTWERKE_ROSTOCK_AG,
          PROVIDER_STADTWERKE_NEUSTADT,
          PROVIDER_DREWAG,
          PROVIDER_ENSO,
          PROVIDER_STADTWERKE_POSTDAM,
          PROVIDER_STADTWERKE_MAGDEBURG,
          PROVIDER_WEMAG,
          PROVIDER_STADTWERKE_ACHIM,
          PROVIDER_STADTWERKE_AHRENSBURG,
          PROVIDER_VW_BESUCHER);

  /**
   * Package-private so the generated members injector can assign it directly. It stays null until
   * the constructor's inject call runs.
   */
  @Inject
  SharedPreferences sharedPreferences;

  /**
   * Null means either not loaded yet or nothing valid stored. The getters retry the preference
   * read while it stays null.
   */
  private Provider selectedProvider = null;


  /**
   * Injection must happen here, because every selection method dereferences sharedPreferences.
   */
  public ProvidersManager() {
    //noinspection ConstantConditions
    MyApplication.getInstance().component().inject(this);
  }

  public static ProvidersManager getInstance() {
    if (providersManager == null) {
      providersManager = new ProvidersManager();
    }
    return providersManager;
  }

  /**
   * Lazily loads the stored id and resolves it against PROVIDERS. If nothing is stored, getInt
   * yields -1, no entry has id -1, and the method returns null. Because the field then stays null,
   * the next call reads the preferences again.
   */
  public Provider getSelectedEnergyProvider() {
    if (selectedProvider == null) {
      selectedProvider = getEnergyProviderById(
              sharedPreferences.getInt(PREF_SELECTED_ENERGY_PROVIDER, -1));
    }
    return selectedProvider;
  }

  /**
   * Looks only at the cached field and never reads preferences. Until getSelectedEnergyProvider,
   * isEnergyProviderSelected or the setter fills the cache, it returns the default drawable.
   */
  public int getSelectedEnergyProviderLogo() {
    if (selectedProvider == null) {
      return R.drawable.provider_hamburg_energie;
    }
    return selectedProvider.getLogoResource();
  }

  /**
   * Compares ids rather than references. An equal-id Provider therefore counts as selected, and
   * with no cached selection the answer is always false.
   */
  public boolean isSelected(@NonNull Provider provider) {
    if (selectedProvider == null) {
      return false;
    }
    return provider.getId() == selectedProvider.getId();
  }

  /**
   * Performs the same lazy load as getSelectedEnergyProvider, so calling it also warms the cache
   * used by getSelectedEnergyProviderLogo and isSelected.
   */
  public boolean isEnergyProviderSelected() {
    if (selectedProvider == null) {
      selectedProvider = getEnergyProviderById(
              sharedPreferences.getInt(PREF_SELECTED_ENERGY_PROVIDER, -1));
    }
    return selectedProvider != null;
  }

  /**
   * Updates the cache first, so reads in this process see the new choice at once. The apply call
   * then writes the preference asynchronously.
   */
  public void setSelectedEnergyProvider(@NonNull final Provider selectedProvider) {
    this.selectedProvider = selectedProvider;
    sharedPreferences.edit().putInt(PREF_SELECTED_ENERGY_PROVIDER, selectedProvider.getId()).apply();
  }

  /**
   * Removes only the stored id and leaves the cached field as it is. Getters on this instance keep
   * returning the previous provider until the cache is replaced.
   */
  public void clearSelectedEnergyProviderId() {
    sharedPreferences.edit().remove(PREF_SELECTED_ENERGY_PROVIDER).apply();
  }

  /**
   * Linear scan over PROVIDERS. It returns null when no entry carries the id, for example the -1
   * default.
   */
  private Provider getEnergyProviderById(int id) {
    for (Provider provider : PROVIDERS) {
      if (provider.getId() == id) {
        return provider;
      }
    }
    return null;
  }

  /**
   * Never returns null: a null or unknown zone code yields PROVIDER_HAMBURG.
   */
  @NonNull
  public static Provider getProvider(@Nullable String zoneCode) {
    if (zoneCode != null) {
      for (Provider provider : PROVIDERS) {
        // Lowercases both sides, so the match ignores case. For example, "STROM-WINSEN" matches
        // the entry whose zone code is "strom-winsen".
        if (zoneCode.toLowerCase().equals(provider.getZoneCode().toLowerCase())) {
          return provider;
        }
      }
    }
    // Reached when zoneCode is null or no entry matched.
    return PROVIDER_HAMBURG;
  }
}
