// The stand-in client's start (the host's part, as NeoForge does it): reads the mod's
// neoforge.mods.toml, starts Mixin with the mod's configs, finds the @Mod class and hands over to
// standin.client.GameClient inside the game class loader. Argument: the game dir (default run).
package standin.launch;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        URL modsToml = Launcher.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (modsToml == null) {
            throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
        }
        Config toml;
        try (Reader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            toml = new TomlParser().parse(reader);
        }
        // Only the first [[mods]] entry is used, whereas NeoForge loads every mod that the file
        // lists.
        String modId = toml.<List<Config>>get("mods").get(0).get("modId");
        String modClass = findModClass(modsToml, modId);

        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        for (Config mixins : toml.<List<Config>>getOrElse("mixins", List.of())) {
            Mixins.addConfiguration(mixins.get("config"));
        }
        // The side is fixed to CLIENT, whereas NeoForge sets it from the distribution that is
        // running.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = ((StandInMixinService) MixinService.getService()).createTransformer();
        StandInMixinService.gameLoader = new GameClassLoader(Launcher.class.getClassLoader(), transformer);

        Class<?> client = Class.forName("standin.client.GameClient", true, StandInMixinService.gameLoader);
        // Loads every mixin target now, so a mixin that does not apply stops the start.
        transformer.audit(MixinEnvironment.getCurrentEnvironment());
        client.getMethod("run", String.class, String.class, Path.class).invoke(null, modId, modClass, gameDir);
    }

    /** Reads the class files beside mods.toml, without loading them, for the @Mod whose value is the mod id. */
    private static String findModClass(URL modsToml, String modId) throws Exception {
        Path root = modsToml.getProtocol().equals("jar")
            ? FileSystems.newFileSystem(Path.of(((JarURLConnection) modsToml.openConnection()).getJarFileURL().toURI())).getPath("/")
            : Path.of(modsToml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (annotation.desc.equals("Lnet/neoforged/fml/common/Mod;")
                        && modId.equals(annotation.values.get(annotation.values.indexOf("value") + 1))) {
                        return Type.getObjectType(node.name).getClassName();
                    }
                }
            }
        }
        throw new IllegalStateException("No @Mod(\"" + modId + "\") class beside " + modsToml);
    }
}
