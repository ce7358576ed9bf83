/*
 * Declares no fields; it only types the garageStatus reply.
 */
package com.talvabex.shared.ws.garagepayment;

public class GarageStatusResponse {
}
