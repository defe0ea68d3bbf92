/*
 * Empty class with no fields, so an instance carries only its type.
 */
package com.lanrinex.onhanddaily.event;

public class AppEvent {
}
