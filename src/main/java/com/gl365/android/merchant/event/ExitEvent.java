/*
 * Carries no data; only its type tells it apart from other events.
 */
package com.gl365.android.merchant.event;

public class ExitEvent {
}
