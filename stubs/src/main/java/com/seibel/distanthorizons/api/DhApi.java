package com.seibel.distanthorizons.api;

import com.seibel.distanthorizons.api.objects.DhApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Distant Horizons API: the event binder keeps its listeners so the host can
 * fire them, and the render proxy is null until the host sets it.
 */
public final class DhApi {

    public static final Events events = new Events();

    private DhApi() {
    }

    public static final class Events {

        private final Map<Class<?>, List<Object>> listeners = new HashMap<>();

        public <T> void bind(Class<T> event, T listener) {
            listeners.computeIfAbsent(event, e -> new ArrayList<>()).add(listener);
        }

        public <T> List<T> listeners(Class<T> event) {
            return listeners.getOrDefault(event, List.of()).stream().map(event::cast).toList();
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
