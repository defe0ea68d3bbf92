/*
 * Lets presenters tie Rx streams to the lifecycle of the implementing screen.
 */
package com.lanrinex.onhanddaily.base;

import com.uber.autodispose.AutoDisposeConverter;

public interface BaseView {
  <T> AutoDisposeConverter<T> bindAotuDispose();
}
