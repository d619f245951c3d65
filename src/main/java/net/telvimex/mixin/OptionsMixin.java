package net.telvimex.mixin;

import net.telvimex.Config;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.Options;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Options.class, priority = 1500)
public class OptionsMixin {

    // Higher priority so this applies after other mods' injections; if clouds come back
    // as CloudStatus.OFF we override them to FANCY.
    @Inject(method = "getCloudsType", at = @At("RETURN"), cancellable = true, require = 0)
    private void telvimex$forceClouds(CallbackInfoReturnable<CloudStatus> cir) {
        // With either toggle off, an OFF value set by another mod passes through unchanged.
        if (!Config.enabled() || !Config.FORCE_VANILLA_CLOUDS.get()) {
            return;
        }
        // Only OFF is replaced. FAST and FANCY are returned unchanged, so the player's choice
        // between them is kept.
        if (cir.getReturnValue() == CloudStatus.OFF) {
            cir.setReturnValue(CloudStatus.FANCY);
        }
    }
}
