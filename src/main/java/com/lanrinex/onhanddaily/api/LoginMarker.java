/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.lanrinex.onhanddaily.api;

public interface LoginMarker {
}
