/*
 * Takes the first mods entry's modId and scans the class files under the folder that holds
 * META-INF. It constructs the first @Mod class with that id, passing a new bus and a new
 * container.
 */
package net.neoforged.fml.loading;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.tomlj.Toml;
import org.tomlj.TomlParseResult;

/** Stand-in for NeoForge's FML: constructs the @Mod class of neoforge.mods.toml's mod id with a real event bus. */
public final class ModLoader {

    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    static TomlParseResult modsToml() throws Exception {
        try (InputStream in = ClassLoader.getSystemResourceAsStream(MODS_TOML)) {
            return Toml.parse(in);
        }
    }

    public static ModContainer load() throws Exception {
        String modId = modsToml().getArrayOrEmpty("mods").getTable(0).getString("modId");
        Path root = Path.of(ClassLoader.getSystemResource(MODS_TOML).toURI()).getParent().getParent();
        try (Stream<Path> walk = Files.walk(root)) {
            for (Path file : (Iterable<Path>) walk.filter(f -> f.toString().endsWith(".class"))::iterator) {
                // Only a class that uses @Mod holds its descriptor; no other class is loaded here.
                if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/Mod;"))
                    continue;
                Class<?> type = Class.forName(root.relativize(file).toString().replace('/', '.').replace(".class", ""));
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    ModContainer container = new ModContainer(modId);
                    type.getConstructor(IEventBus.class, ModContainer.class).newInstance(BusBuilder.builder().build(), container);
                    return container;
                }
            }
        }
        throw new IllegalStateException("No @Mod(\"" + modId + "\") under " + root);
    }

}
