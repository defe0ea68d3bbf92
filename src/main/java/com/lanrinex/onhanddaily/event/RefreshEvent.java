package com.lanrinex.onhanddaily.event;

/**
 * Empty event: a diary was changed elsewhere (the edit screen saved it), so a screen showing it
 * loads it again.
 */
public class RefreshEvent {
}
