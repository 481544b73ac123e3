import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Writes each AAR's R class from its R.txt (Debian's aapt cannot link the AARs' resources), so the
 * libraries' classes that read their own R load. Run: java RGen.java <unpacked AARs> <source dir>
 */
public class RGen {
    public static void main(String[] args) throws IOException {
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        try (Stream<Path> dirs = Files.list(Path.of(args[0]))) {
            for (Path dir : (Iterable<Path>) dirs::iterator) {
                Path rTxt = dir.resolve("R.txt");
                Path manifest = dir.resolve("AndroidManifest.xml");
                if (!Files.isRegularFile(rTxt) || !Files.isRegularFile(manifest) || Files.size(rTxt) == 0) {
                    continue;
                }
                Matcher m = pkg.matcher(Files.readString(manifest));
                if (!m.find()) {
                    continue;
                }
                Map<String, List<String>> types = new LinkedHashMap<>();
                for (String line : Files.readAllLines(rTxt)) {
                    String[] p = line.split(" ", 4);
                    if (p.length < 4) {
                        continue;
                    }
                    String field = p[0].equals("int[]")
                            ? "public static final int[] " + p[2] + " = " + p[3] + ";"
                            : "public static final int " + p[2] + " = " + p[3] + ";";
                    types.computeIfAbsent(p[1], t -> new ArrayList<>()).add(field);
                }
                StringBuilder java = new StringBuilder("package " + m.group(1) + ";\n\npublic final class R {\n");
                types.forEach((type, fields) -> {
                    java.append("  public static final class ").append(type).append(" {\n");
                    fields.forEach(f -> java.append("    ").append(f).append('\n'));
                    java.append("  }\n");
                });
                java.append("}\n");
                Path out = Path.of(args[1], m.group(1).replace('.', '/'), "R.java");
                Files.createDirectories(out.getParent());
                Files.writeString(out, java);
            }
        }
    }
}
