package com.talnovex.service.pay;

/**
 * Posted on the EventBus once a purchase has been verified by the backend.
 */
public class PayFinishEvent {
}
