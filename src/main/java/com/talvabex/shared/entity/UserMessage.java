package com.talvabex.shared.entity;

/**
 * A message the server sends for the device (ServerSettings.deviceMessage).
 */
public class UserMessage {
}
