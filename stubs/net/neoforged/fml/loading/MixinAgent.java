/*
 * premain boots Mixin, adds each mixins config listed in neoforge.mods.toml, sets the client side
 * and enters the default phase. It then transforms every class that has a loader and a name; a
 * throwing transform halts the JVM.
 */
package net.neoforged.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.tomlj.TomlTable;

/** Stand-in for NeoForge's launcher: a Java agent that applies the mixin configs of neoforge.mods.toml with the real Mixin. */
public final class MixinAgent {

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        for (Object mixins : ModLoader.modsToml().getArrayOrEmpty("mixins").toList())
            Mixins.addConfiguration(((TomlTable) mixins).getString("config"));
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        LoaderService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = LoaderService.transformers.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null)
                    return null;
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable t) {
                    // The JVM would swallow this and load the class unchanged: stop the run instead.
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

}
