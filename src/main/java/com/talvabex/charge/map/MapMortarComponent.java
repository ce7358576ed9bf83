/*
 * Top map component; it takes outside services from ChargeComponent and produces MapComponent
 * instances for the map activity.
 */
package com.talvabex.charge.map;

import com.talvabex.charge.di.ChargeComponent;
import com.talvabex.shared.di.MortarScope;

import dagger.Component;

@MortarScope
@Component(dependencies = ChargeComponent.class)
public interface MapMortarComponent {

    MapComponent mapActivityComponent();
}
