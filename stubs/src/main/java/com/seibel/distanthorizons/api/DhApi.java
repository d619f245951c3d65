package com.seibel.distanthorizons.api;

import com.seibel.distanthorizons.api.objects.DhApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Distant Horizons API: the event binder keeps its listeners so the host can
 * fire them, and the render proxy is null until the host sets it.
 */
public final class DhApi {

    public static final Events events = new Events();

    private DhApi() {
    }

    public static final class Events {

        private final List<Object> listeners = new ArrayList<>();

        /**
         * The event class is ignored and listeners() filters by instance type, whereas DH keys
         * each listener by the event it was bound to.
         */
        public <T> void bind(Class<T> event, T listener) {
            listeners.add(listener);
        }

        public <T> List<T> listeners(Class<T> event) {
            return listeners.stream().filter(event::isInstance).map(event::cast).toList();
        }
    }

    public interface RenderProxy {

        DhApiResult<Integer> getDhDepthTextureGlId();
    }

    public static final class Delayed {

        public static RenderProxy renderProxy;

        private Delayed() {
        }
    }
}
