// Build tool: copies a jar, renaming class references by prefix (what Jetifier does for old support-library names).
// java -cp asm.jar:asm-commons.jar:asm-tree.jar tools/Remap.java in.jar out.jar from/=to/ ...
import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Remap {
    public static void main(String[] args) throws IOException {
        Map<String, String> prefixes = new LinkedHashMap<>();
        // Arguments after the input and output jars are from=to prefix pairs; the LinkedHashMap
        // keeps their given order, and an argument without "=" throws.
        for (int i = 2; i < args.length; i++) prefixes.put(args[i].split("=")[0], args[i].split("=")[1]);
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                // The first prefix in argument order that matches wins, so with "a/=b/" the name
                // "a/X" becomes "b/X".
                for (Map.Entry<String, String> e : prefixes.entrySet())
                    if (name.startsWith(e.getKey())) return e.getValue() + name.substring(e.getKey().length());
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            Set<String> seen = new HashSet<>();
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                String name = e.getName();
                if (name.endsWith(".class")) {
                    // Flags 0 means frames and max stack sizes are copied rather than recomputed.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                    // Drops the six-character ".class" suffix before mapping, so "a/X.class"
                    // becomes "b/X.class"; other entries keep their names.
                    name = remapper.map(name.substring(0, name.length() - 6)) + ".class";
                }
                // Only the first entry for each output name is kept, since ZipOutputStream rejects
                // duplicate entry names.
                if (!seen.add(name)) continue;
                out.putNextEntry(new ZipEntry(name));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }
}
