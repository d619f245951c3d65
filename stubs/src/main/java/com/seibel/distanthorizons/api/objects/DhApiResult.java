package com.seibel.distanthorizons.api.objects;

/**
 * Stand-in for a Distant Horizons API call's result.
 */
public class DhApiResult<T> {

    /**
     * There is no message field, unlike DH's result.
     */
    public final boolean success;
    public final T payload;

    public DhApiResult(boolean success, T payload) {
        this.success = success;
        this.payload = payload;
    }
}
