package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;

/**
 * Stand-in for FML's client setup event. Enqueued work runs at once, as the main thread would
 * run it after the parallel setup phase.
 */
public class FMLClientSetupEvent extends Event {

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        return CompletableFuture.runAsync(work, Runnable::run);
    }
}
