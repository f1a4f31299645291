/*
 * Gathers the values of every registered spec and labels each one by its translation key in
 * en_us.json. set changes only the values whose path matches.
 */
package net.neoforged.neoforge.client.gui;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec.ConfigValue;

/** Stand-in for NeoForge's generated config editor: each config value of the mod by its label from its en_us.json. */
public class ConfigurationScreen extends Screen {

    private final List<ConfigValue<?>> values = new ArrayList<>();
    private final Map<?, ?> lang;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        mod.getConfigs().values().forEach(spec -> values.addAll(spec.values));
        lang = new Gson().fromJson(new InputStreamReader(ClassLoader.getSystemResourceAsStream(
                "assets/" + mod.getModId() + "/lang/en_us.json"), java.nio.charset.StandardCharsets.UTF_8), Map.class);
    }

    public List<String> entries() {
        List<String> entries = new ArrayList<>();
        for (ConfigValue<?> value : values)
            entries.add(lang.get(value.translationKey) + ": " + value.get() + " (" + value.min + ".." + value.max + ")");
        return entries;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, int value) {
        for (ConfigValue<?> configValue : values)
            if (configValue.path.equals(path))
                ((ConfigValue<Integer>) configValue).set(value);
    }

}
