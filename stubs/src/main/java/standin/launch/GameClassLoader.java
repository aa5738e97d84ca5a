// The stand-in client's class loader (the host's part): it defines the game's, Cobblemon's and the
// mod's classes itself, each passed through Mixin's transformer; Mixin, ASM, the libraries and the
// launcher are shared with the launcher's loader.
package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class GameClassLoader extends ClassLoader {
    private static final List<String> SHARED = List.of(
        "java.", "javax.", "jdk.", "sun.", "kotlin.", "org.spongepowered.", "org.objectweb.asm.", "com.google.",
        "org.slf4j.", "net.jodah.", "com.electronwill.", "standin.launch.");

    private final IMixinTransformer transformer;

    GameClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super(parent);
        this.transformer = transformer;
    }

    static byte[] bytesOf(ClassLoader loader, String name) throws ClassNotFoundException {
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (SHARED.stream().anyMatch(name::startsWith)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes = transformer.transformClassBytes(name, name, bytesOf(getParent(), name));
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            return loaded;
        }
    }
}
