package com.cyvenix.cardealers.event;

/**
 * Posted on the default EventBus when a payment or a payment voucher went through, so that the
 * order lists reload.
 */
public class PayResultEvent {
    private final boolean success;

    public PayResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
