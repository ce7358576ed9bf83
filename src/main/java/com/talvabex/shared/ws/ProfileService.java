package com.talvabex.shared.ws;

/**
 * Retrofit interface for the profile calls; it shares the TraviPay Retrofit.
 */
public interface ProfileService {
}
