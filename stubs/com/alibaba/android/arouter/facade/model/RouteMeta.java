// Stand-in for the router library's route record (com.alibaba.android.arouter.facade.model.RouteMeta):
// the value of the maps that the app's route, interceptor and provider registries fill.
package com.alibaba.android.arouter.facade.model;

public class RouteMeta {
}
