package com.seibel.distanthorizons.api.methods.events.abstractEvents;

import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiCancelableEventParam;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiRenderParam;

/**
 * Stand-in for Distant Horizons' event fired before it renders its terrain.
 */
public abstract class DhApiBeforeRenderEvent {

    public abstract void beforeRender(DhApiCancelableEventParam<DhApiRenderParam> param);
}
