package com.talvabex.shared.bus;

import com.talvabex.shared.entity.NetworkStateChanged;

/**
 * The app-wide event buses; BaseActivity listens to all of them while resumed.
 */
public class RxBusRepository {
    public static final RxStickyEventBus<AuthProblemEvent> AUTH_PROBLEM = new RxStickyEventBus<>();
    public static final RxStickyEventBus<UpdateNeededEvent> UPDATE_NEEDED = new RxStickyEventBus<>();
    public static final RxStickyEventBus<NetworkStateChanged> NETWORK_CHANGED = new RxStickyEventBus<>();
    public static final RxStickyEventBus<ActivityActionEvent> ACTION_EVENT = new RxStickyEventBus<>();
}
