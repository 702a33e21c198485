package com.briretec.router.core.service;

import android.os.Bundle;

/**
 * A provider route that takes the route's parameters: NativeRouteProcessor hands it the bundle.
 */
public interface IRouteService {

    void processRoute(Bundle bundle);
}
