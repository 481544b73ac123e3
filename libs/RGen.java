import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The AARs' resources for Debian's aapt (v1, which links against the API 29 framework), and each
 * AAR's R class with the ids that aapt gave.
 * <p>{@code java RGen.java res <AARs> <out>} copies the res/ of each AAR into out/name/, in the
 * forms aapt v1 reads: {@code <id>} as {@code <item type="id">}, {@code @macro/} references replaced
 * by the macro's value, forward {@code @id/} references as {@code @+id/}, percent dimens as
 * fractions, no format on android: attrs, no android:lStar (API 31), no -v30 and later folders.
 * It writes the -S arguments for aapt to out/aapt-args.txt.
 * <p>{@code java RGen.java <unpacked AARs> <source dir> <aapt R.txt>} writes each AAR's R class from
 * its R.txt with the values of the linked R.txt (a symbol the link does not have keeps the AAR's
 * placeholder; an {@code X_android_attr} index that aapt could not link takes the index of
 * {@code X_attr}).
 */
public class RGen {
    public static void main(String[] args) throws IOException {
        // With "res" first the tool only prepares resources; otherwise the arguments are the
        // unpacked AARs, the source dir and the linked R.txt.
        if (args[0].equals("res")) {
            prepareResources(Path.of(args[1]), Path.of(args[2]));
            return;
        }
        Map<String, String> linked = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(args[2]))) {
            // An R.txt line is type, class, name, value. The limit of 4 keeps an int[] value with
            // spaces, like "{ a, b }", as one part.
            String[] p = line.split(" ", 4);
            if (p.length == 4) {
                // The key is class and name, e.g. "id toolbar", matching the key built for each
                // AAR line below.
                linked.put(p[1] + " " + p[2], p[3]);
            }
        }
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        try (Stream<Path> dirs = Files.list(Path.of(args[0]))) {
            for (Path dir : (Iterable<Path>) dirs::iterator) {
                Path rTxt = dir.resolve("R.txt");
                Path manifest = dir.resolve("AndroidManifest.xml");
                // An AAR without a manifest, or with a missing or empty R.txt, gets no R class.
                if (!Files.isRegularFile(rTxt) || !Files.isRegularFile(manifest) || Files.size(rTxt) == 0) {
                    continue;
                }
                // The first package="..." in the manifest names the R class's package. A manifest
                // without one is skipped.
                Matcher m = pkg.matcher(Files.readString(manifest));
                if (!m.find()) {
                    continue;
                }
                // Insertion order keeps the nested classes in the order their type first appears
                // in R.txt.
                Map<String, List<String>> types = new LinkedHashMap<>();
                for (String line : Files.readAllLines(rTxt)) {
                    String[] p = line.split(" ", 4);
                    if (p.length < 4) {
                        continue;
                    }
                    // The order is the exact symbol, then the name with "_android_" collapsed to
                    // "_", then the AAR's own value. For example, "Foo_android_textColor" missing
                    // from the link takes "Foo_textColor".
                    String value = linked.getOrDefault(p[1] + " " + p[2],
                            linked.getOrDefault(p[1] + " " + p[2].replace("_android_", "_"), p[3]));
                    String field = p[0].equals("int[]")
                            ? "public static final int[] " + p[2] + " = " + value + ";"
                            : "public static final int " + p[2] + " = " + value + ";";
                    types.computeIfAbsent(p[1], t -> new ArrayList<>()).add(field);
                }
                StringBuilder java = new StringBuilder("package " + m.group(1) + ";\n\npublic final class R {\n");
                types.forEach((type, fields) -> {
                    java.append("  public static final class ").append(type).append(" {\n");
                    fields.forEach(f -> java.append("    ").append(f).append('\n'));
                    java.append("  }\n");
                });
                java.append("}\n");
                // Package a.b.c goes to <source dir>/a/b/c/R.java. Two AARs with one package write
                // the same file, and the later one wins.
                Path out = Path.of(args[1], m.group(1).replace('.', '/'), "R.java");
                Files.createDirectories(out.getParent());
                Files.writeString(out, java);
            }
        }
    }

    private static void prepareResources(Path aars, Path out) throws IOException {
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        Pattern macroRef = Pattern.compile("@macro/([\\w.]+)");
        Pattern androidAttr = Pattern.compile("<attr\\b[^>]*name=\"android:[^>]*>");
        // Matches a version qualifier anywhere in the entry name: values-v31/ is skipped (31 >
        // 29), values-v21/ is kept.
        Pattern newerFolder = Pattern.compile("-v(\\d+)/");
        List<Path> aarFiles;
        try (Stream<Path> files = Files.list(aars)) {
            aarFiles = new ArrayList<>(files.filter(f -> f.toString().endsWith(".aar")).toList());
        }
        // Sorting makes the -S order, and which macro definition wins, independent of directory
        // listing order.
        Collections.sort(aarFiles);
        // Shared by all AARs: a later AAR's macro of the same name replaces an earlier one.
        Map<String, String> macros = new HashMap<>();
        Map<Path, Map<String, String>> xml = new LinkedHashMap<>();
        StringBuilder aaptArgs = new StringBuilder();
        for (Path aar : aarFiles) {
            // "foo-1.0.aar" unpacks to out/foo-1.0.
            Path dest = out.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            Map<String, String> texts = new LinkedHashMap<>();
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    Matcher v = newerFolder.matcher(name);
                    if (!name.startsWith("res/") || e.isDirectory() || (v.find() && Integer.parseInt(v.group(1)) > 29)) {
                        continue;
                    }
                    try (InputStream in = zip.getInputStream(e)) {
                        byte[] bytes = in.readAllBytes();
                        // Only XML is held in memory, because it is rewritten after every macro is
                        // known. Other files are copied as they are.
                        if (name.endsWith(".xml")) {
                            String text = new String(bytes, "UTF-8");
                            Matcher m = macro.matcher(text);
                            while (m.find()) {
                                macros.put(m.group(1), m.group(2).trim());
                            }
                            // The key drops "res/", so it is the path under the AAR's output
                            // folder.
                            texts.put(name.substring(4), text);
                        } else {
                            Path f = dest.resolve(name.substring(4));
                            Files.createDirectories(f.getParent());
                            Files.write(f, bytes);
                        }
                    }
                }
            }
            // An AAR with no res files gets no -S argument.
            if (!texts.isEmpty() || Files.isDirectory(dest)) {
                xml.put(dest, texts);
                aaptArgs.append(" -S '").append(dest).append("'");
            }
        }
        // A second pass, so references can use macros defined in any AAR, including later ones.
        for (Map.Entry<Path, Map<String, String>> aar : xml.entrySet()) {
            for (Map.Entry<String, String> file : aar.getValue().entrySet()) {
                String x = macro.matcher(file.getValue()).replaceAll("");
                // Repeats while references remain, because a macro's value may itself hold an
                // @macro/ reference.
                for (Matcher r = macroRef.matcher(x); r.find(); r = macroRef.matcher(x)) {
                    x = r.replaceAll(ref -> Matcher.quoteReplacement(macros.get(ref.group(1))));
                }
                // Only non-values files such as layouts get @+id/, so an id used before its
                // declaration is created. Values files keep @id/.
                if (!file.getKey().startsWith("values")) {
                    x = x.replace("\"@id/", "\"@+id/");
                }
                // <id name="x"/> becomes <item type="id" name="x"/>.
                x = x.replaceAll("<id\\b", "<item type=\"id\"").replace("</id>", "</item>");
                // For example, <dimen name="w">50%</dimen> becomes a fraction item named w with
                // value 50%.
                x = x.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                x = androidAttr.matcher(x).replaceAll(
                        a -> Matcher.quoteReplacement(a.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
                // android:lStar is an API 31 attr, which the API 29 framework that aapt links
                // against lacks.
                x = x.replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "");
                Path f = aar.getKey().resolve(file.getKey());
                Files.createDirectories(f.getParent());
                Files.writeString(f, x);
            }
        }
        Files.createDirectories(out);
        // Trimming drops the leading space, so the file starts with "-S". Each path is
        // single-quoted.
        Files.writeString(out.resolve("aapt-args.txt"), aaptArgs.toString().trim());
    }
}
