/*
 * Posting one makes each BaseActivity registered on the default EventBus recreate itself.
 */
package com.lanrinex.onhanddaily.event;

public class ThemeChangedEvent {
    
}
