package com.talvabex.shared.bus;

/**
 * The server refused the user (401) or no activation is present.
 */
public class AuthProblemEvent {
}
