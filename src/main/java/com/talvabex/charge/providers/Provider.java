package com.talvabex.charge.providers;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.talvabex.charge.R;

import javax.annotation.Nonnull;

/**
 * Immutable description of a provider. Logo, pin and color values are resource ids, not loaded
 * resources.
 */
public class Provider {

    private final int id;
    private final String zoneCode;
    private final String chargingOperatorName;
    @DrawableRes
    private final int logoResource;
    /**
     * Not annotated as a resource type, unlike the logo and pin fields.
     */
    private final int themeResource;
    private final String imprintLink;
    private final String termsAndConditionsLink;
    @DrawableRes
    private final int mapPinLogoResource;
    @ColorRes
    private final int mapPinColor, mapPinLogoBackgroundColor;

    /**
     * Provider model.
     *
     * @param id                     the provider id
     * @param chargingOperatorName   the provider charging operator's name
     * @param logoResource           the provider logo resource id
     * @param themeResource          the provider theme resource id
     * @param imprintLink            the url to the provider's imprint
     * @param termsAndConditionsLink the provider's terms and conditions url
     * @param mapPinLogoResource     the provider map pin resourceId
     */
    public Provider(int id, String zoneCode, String chargingOperatorName, @DrawableRes int logoResource, int themeResource, String imprintLink, String termsAndConditionsLink, @DrawableRes int mapPinLogoResource) {
        // Uses the default pin and pin-logo colors.
        this(id, zoneCode, chargingOperatorName, logoResource, themeResource, imprintLink, termsAndConditionsLink, mapPinLogoResource, R.color.default_pin_color, R.color.default_pin_logo_color);
    }

    /**
     * @param mapPinColor a color resource id
     */
    public Provider(int id, String zoneCode, String chargingOperatorName, @DrawableRes int logoResource, int themeResource, String imprintLink, String termsAndConditionsLink, @DrawableRes int mapPinLogoResource, @ColorRes int mapPinColor, @ColorRes int mapPinLogoBackgroundColor) {
        this.id = id;
        this.zoneCode = zoneCode;
        this.chargingOperatorName = chargingOperatorName;
        this.logoResource = logoResource;
        this.themeResource = themeResource;
        this.imprintLink = imprintLink;
        this.termsAndConditionsLink = termsAndConditionsLink;
        this.mapPinLogoResource = mapPinLogoResource;
        this.mapPinColor = mapPinColor;
        this.mapPinLogoBackgroundColor = mapPinLogoBackgroundColor;
    }

    public int getId() {
        return id;
    }

    public int getLogoResource() {
        return logoResource;
    }

    public int getThemeResource() {
        return themeResource;
    }

    public String getImprintLink() {
        return imprintLink;
    }

    /**
     * The stored link must not be null, or isEmpty throws. The result is never empty.
     */
    @Nonnull
    public String getTermsAndConditionsLink() {
        // fall back to the default terms when the provider has none
        if (termsAndConditionsLink.isEmpty())
            return "https://terms.example/agb/e-mobility-direct-payment.pdf";
        return termsAndConditionsLink;
    }

    public int getMapPinLogoResource() {
        return mapPinLogoResource;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public String getChargingOperatorName() {
        return chargingOperatorName;
    }

    /**
     * Returns the provider name for direct pay
     *
     * @return the provider name for direct pay
     */
    public String getDirectPayProviderName() {
        // Providers are matched by id. Only PROVIDER_HAMBURG's id gets the fixed direct-pay name;
        // all others use the operator name.
        if (id == ProvidersManager.PROVIDER_HAMBURG.getId())
            return "Example Energy";
        else return getChargingOperatorName();
    }

    /**
     * Returns a color resource id. It has to be resolved against a Context before it can be used
     * as a color.
     */
    @ColorRes
    public int getMapPinLogoBackgroundColor() {
        return mapPinLogoBackgroundColor;
    }

    @ColorRes
    public int getMapPinColor() {
        return mapPinColor;
    }
}
