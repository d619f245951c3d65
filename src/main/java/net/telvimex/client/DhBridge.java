/*
 * Every Distant Horizons API call is confined here. bind registers a before-render listener that
 * forwards DH's clip planes to DhClouds.onDhRender, and depthTextureId asks DH's render proxy for
 * its depth texture id.
 */
package net.telvimex.client;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiBeforeRenderEvent;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiCancelableEventParam;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiRenderParam;
import com.seibel.distanthorizons.api.objects.DhApiResult;

/**
 * The only class that touches the DH API, so DH classes are only loaded once it is used.
 */
final class DhBridge {

    private DhBridge() {
    }

    static void bind() {
        DhApi.events.bind(DhApiBeforeRenderEvent.class, new DhApiBeforeRenderEvent() {
            @Override
            public void beforeRender(DhApiCancelableEventParam<DhApiRenderParam> param) {
                DhApiRenderParam p = param.value;
                DhClouds.onDhRender(p.nearClipPlane, p.farClipPlane);
            }
        });
    }

    static int depthTextureId() {
        if (DhApi.Delayed.renderProxy == null) {
            return -1;
        }
        DhApiResult<Integer> r = DhApi.Delayed.renderProxy.getDhDepthTextureGlId();
        // A missing proxy, a null or unsuccessful result, or a null payload all give -1.
        // DhClouds.pick falls back whenever the id is <= 0.
        return r != null && r.success && r.payload != null ? r.payload : -1;
    }
}
