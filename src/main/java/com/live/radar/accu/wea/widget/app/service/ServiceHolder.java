package com.live.radar.accu.wea.widget.app.service;

/**
 * Has no members and holds no state.
 */
public final class ServiceHolder {
}
