package com.seibel.distanthorizons.api.methods.events.sharedParameterObjects;

/**
 * Stand-in for a Distant Horizons event's parameter.
 */
public class DhApiCancelableEventParam<T> {

    /**
     * There is no cancel method, unlike DH's parameter, which can cancel the event.
     */
    public final T value;

    public DhApiCancelableEventParam(T value) {
        this.value = value;
    }
}
