/*
 * Supplies the serviceState of whatever serviceHolder.resolve() returns, resolving it again on
 * each get() call; get() does not read the stored service field.
 */
package app.core;

import com.facebook.rti.push.service.FbnsService;

public final class ServiceValueSupplier implements Supplier2 {
  public final FbnsService service;
  public final ServiceHolder serviceHolder;

  public ServiceValueSupplier(FbnsService service, ServiceHolder serviceHolder) {
    this.service = service;
    this.serviceHolder = serviceHolder;
  }

  @Override
  public Object get() {
    return this.serviceHolder.resolve().serviceState;
  }
}
