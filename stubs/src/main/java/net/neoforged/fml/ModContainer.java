package net.neoforged.fml;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Stand-in for FML's mod container: it loads a config from configDir/modid-type.toml, as
 * NeoForge does, and keeps the extension points.
 */
public class ModContainer {

    private final String modId;
    private final Path configDir;
    private final Map<Class<?>, Object> extensions = new HashMap<>();

    public ModContainer(String modId, Path configDir) {
        this.modId = modId;
        this.configDir = configDir;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        Path file = configDir.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        // The file is read at once, and a missing file reads as empty and is never written,
        // whereas NeoForge creates it with the defaults.
        spec.acceptConfig(new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING));
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensions.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensions.get(point)));
    }
}
