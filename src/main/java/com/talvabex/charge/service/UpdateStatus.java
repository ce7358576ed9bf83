/*
 * Empty event posted on the EventBus whenever the stored charge transaction status changes.
 */
package com.talvabex.charge.service;

public class UpdateStatus {}
