// Stand-in for Architectury's build transformer (no registry serves Architectury): rewrites the
// body of each @ExpectPlatform method under the given classes folder to call the static method of
// the same name and descriptor in <package>.neoforge.<Class>Impl. Running it again changes nothing.
package standin.build;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class ExpectPlatformTransformer {
    private static final String EXPECT_PLATFORM = "Ldev/architectury/injectables/annotations/ExpectPlatform;";

    private ExpectPlatformTransformer() {
    }

    public static void main(String[] args) throws IOException {
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                rewrite(file);
            }
        }
    }

    private static void rewrite(Path file) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(Files.readAllBytes(file)).accept(node, 0);
        boolean changed = false;
        for (MethodNode method : node.methods) {
            if (!expectsPlatform(method)) {
                continue;
            }
            if ((method.access & Opcodes.ACC_STATIC) == 0) {
                throw new IllegalStateException("@ExpectPlatform method " + node.name + "." + method.name + " is not static");
            }
            int slash = node.name.lastIndexOf('/');
            // Always the neoforge subpackage, whereas Architectury's transformer picks the
            // subpackage of the platform being built, such as fabric or neoforge.
            String impl = node.name.substring(0, slash + 1) + "neoforge/" + node.name.substring(slash + 1) + "Impl";
            InsnList body = new InsnList();
            int local = 0;
            for (Type argument : Type.getArgumentTypes(method.desc)) {
                body.add(new VarInsnNode(argument.getOpcode(Opcodes.ILOAD), local));
                local += argument.getSize();
            }
            body.add(new MethodInsnNode(Opcodes.INVOKESTATIC, impl, method.name, method.desc, false));
            body.add(new InsnNode(Type.getReturnType(method.desc).getOpcode(Opcodes.IRETURN)));
            method.instructions = body;
            method.tryCatchBlocks.clear();
            method.localVariables = null;
            changed = true;
        }
        if (changed) {
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
            node.accept(writer);
            Files.write(file, writer.toByteArray());
        }
    }

    private static boolean expectsPlatform(MethodNode method) {
        List<AnnotationNode> annotations = method.invisibleAnnotations == null ? List.of() : method.invisibleAnnotations;
        return annotations.stream().anyMatch(a -> a.desc.equals(EXPECT_PLATFORM));
    }
}
