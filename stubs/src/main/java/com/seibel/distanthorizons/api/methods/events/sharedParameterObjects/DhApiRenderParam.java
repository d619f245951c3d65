package com.seibel.distanthorizons.api.methods.events.sharedParameterObjects;

/**
 * Stand-in for Distant Horizons' render parameters: only its clip planes.
 */
public class DhApiRenderParam {

    public final float nearClipPlane;
    public final float farClipPlane;

    public DhApiRenderParam(float nearClipPlane, float farClipPlane) {
        this.nearClipPlane = nearClipPlane;
        this.farClipPlane = farClipPlane;
    }
}
