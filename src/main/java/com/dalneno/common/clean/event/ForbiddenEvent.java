package com.dalneno.common.clean.event;

/**
 * Posted on the EventBus when the server answers a request with code 403.
 */
public class ForbiddenEvent {
}
