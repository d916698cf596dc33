import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build (generate-sources), run by the JDK as a single source file:
 * 1. unzips each AAR of target/aars (test-aars) and puts its classes into target/classes (test-classes);
 * 2. rewrites the AAR values that Debian's aapt (v1) cannot read;
 * 3. writes src/main/res/values/public.xml from the hand-kept R files of src/main/r-ids, for the resources that
 *    exist, so that the generated R keeps their ids (attr moves from type 0x04 to 0x01, which aapt v1 requires);
 * 4. runs aapt: target/resources.ap_ and target/generated-sources/r, with an R for each project package and a
 *    smaller one, with only its own names, for each AAR package;
 * 5. fails when a generated id differs from the given one.
 * Arguments: project dir, framework-res.apk, project R packages (colon-separated), android-all jar.
 */
public class AndroidRes {
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        String frameworkRes = args[1];
        List<String> projectPackages = List.of(args[2].split(":"));
        List<Path> aars = new ArrayList<>();
        aars.addAll(unpack(target.resolve("aars"), target.resolve("aar"), target.resolve("classes")));
        unpack(target.resolve("test-aars"), target.resolve("test-aar"), target.resolve("test-classes"));

        Map<String, Map<String, Integer>> given = readGiven(base.resolve("src/main/r-ids"));
        List<Path> resDirs = new ArrayList<>();
        Path ownRes = base.resolve("src/main/res");
        resDirs.add(ownRes);
        for (Path aar : aars) if (Files.isDirectory(aar.resolve("res"))) resDirs.add(aar.resolve("res"));
        writePublic(given, resDirs, ownRes.resolve("values/public.xml"));

        Path fwext = buildFwext(aars, frameworkRes, args[3]);
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        cmd.addAll(List.of("-I", frameworkRes, "-I", fwext.toString(), "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString(), "--extra-packages", String.join(":", projectPackages)));
        run(cmd);

        String manifest = Files.readString(base.resolve("src/main/AndroidManifest.xml"));
        String appPackage = attr(manifest, "package");
        Path mainR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        Map<String, LinkedHashMap<String, String>> table = parseGenerated(Files.readString(mainR));
        // aapt's own R files carry long comments: the same fields, without them
        for (String pkg : concat(appPackage, projectPackages)) writeR(gen, pkg, table, null);
        for (Path aar : aars) writeAarR(aar, table, gen, appPackage, projectPackages);
        check(given, gen);
    }

    // ---- 1, 2: AARs ----

    static List<Path> unpack(Path from, Path to, Path classes) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.isDirectory(from)) return out;
        List<Path> files;
        try (Stream<Path> s = Files.list(from)) { files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = to.resolve(name);
            out.add(dir);
            Path stamp = dir.resolve(".unpacked");
            if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0) continue;
            deleteTree(dir);
            unzip(aar, dir, e -> true);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path jar : jars)
                unzip(jar, classes, e -> !e.endsWith("module-info.class") && !e.equals("META-INF/MANIFEST.MF"));
            fixValues(dir.resolve("res"));
            Files.writeString(stamp, "");
        }
        return out;
    }

    static void unzip(Path zip, Path dest, java.util.function.Predicate<String> take) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !take.test(e.getName())) continue;
                Path p = dest.resolve(e.getName()).normalize();
                if (!p.startsWith(dest)) continue;
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void fixValues(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // aapt2 macros: their uses get the value, the definitions go
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
        for (Path f : files) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        if (!macros.isEmpty()) {
            List<Path> all;
            try (Stream<Path> s = Files.walk(res)) { all = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
            Pattern use = Pattern.compile("@macro/(\\w+)");
            for (Path f : all) {
                String x = Files.readString(f);
                if (!x.contains("macro")) continue;
                x = macro.matcher(x).replaceAll("");
                for (int i = 0; i < 5 && x.contains("@macro/"); i++)
                    x = use.matcher(x).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
                Files.writeString(f, x);
            }
        }
        // aapt v1 wants an id created before it is named, and a float where aapt2 took an integer
        List<Path> other;
        try (Stream<Path> s = Files.walk(res)) {
            other = s.filter(p -> !p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : other) {
            String x = Files.readString(f);
            String y = x.replace("\"@id/", "\"@+id/").replaceAll("(android:lStar=\"-?\\d+)\"", "$1.0\"");
            if (!y.equals(x)) Files.writeString(f, y);
        }
        for (Path f : files) {
            String x = Files.readString(f), y = x;
            // the aapt2 shorthand <id name="x"/> is an id item for aapt v1
            y = y.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            y = y.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            // a format on an android: attr in a declare-styleable redefines it for aapt v1
            y = y.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            y = y.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
            // a fraction as a dimen
            y = y.replaceAll("<dimen name=\"([^\"]+)\">([-\\d.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            if (!y.equals(x)) Files.writeString(f, y);
        }
    }

    // ---- 3: public.xml ----

    static final Pattern CLASS = Pattern.compile("class\\s+(\\w+)\\s*\\{");
    static final Pattern INT = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+)\\s*;");
    static final Pattern ARRAY = Pattern.compile("int\\[\\]\\s*(\\w+)\\s*=\\s*\\{([^}]*)\\}");

    static int num(String s) {
        return s.startsWith("0x") ? (int) Long.parseLong(s.substring(2), 16) : Integer.parseInt(s);
    }

    static List<String[]> sections(String text) {
        List<String[]> out = new ArrayList<>();
        text = text.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
        Matcher m = CLASS.matcher(text);
        List<int[]> at = new ArrayList<>();
        List<String> names = new ArrayList<>();
        while (m.find()) { at.add(new int[]{m.start(), m.end()}); names.add(m.group(1)); }
        for (int i = 1; i < at.size(); i++)
            out.add(new String[]{names.get(i), text.substring(at.get(i)[1], i + 1 < at.size() ? at.get(i + 1)[0] : text.length())});
        return out;
    }

    /** type -> name -> id of all hand-kept R files; styleable indexes as type "styleable". */
    static Map<String, Map<String, Integer>> readGiven(Path dir) throws IOException {
        Map<String, Map<String, Integer>> all = new TreeMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(dir)) { files = s.filter(p -> p.toString().endsWith("R.java")).sorted().collect(Collectors.toList()); }
        for (Path f : files) {
            for (String[] sec : sections(Files.readString(f))) {
                String type = sec[0];
                Map<String, Integer> map = all.computeIfAbsent(type, k -> new TreeMap<>());
                Matcher m = INT.matcher(sec[1]);
                while (m.find()) put(map, type, m.group(1), num(m.group(2)), f);
                if (type.equals("styleable")) {
                    Map<String, Integer> attrs = all.computeIfAbsent("attr", k -> new TreeMap<>());
                    Matcher a = ARRAY.matcher(sec[1]);
                    Set<String> arrays = new HashSet<>();
                    for (Matcher n = ARRAY.matcher(sec[1]); n.find(); ) arrays.add(n.group(1));
                    while (a.find()) {
                        String[] ids = a.group(2).trim().isEmpty() ? new String[0] : a.group(2).trim().split("\\s*,\\s*");
                        for (Map.Entry<String, Integer> idx : new ArrayList<>(map.entrySet())) {
                            String prefix = a.group(1) + "_";
                            if (!idx.getKey().startsWith(prefix) || idx.getValue() >= ids.length) continue;
                            if (arrays.stream().anyMatch(o -> o.length() >= prefix.length() && idx.getKey().startsWith(o + "_"))) continue;
                            String attr = idx.getKey().substring(prefix.length());
                            if (attr.startsWith("android_") || !ids[idx.getValue()].matches("0x[0-9a-fA-F]+|-?\\d+")) continue;
                            put(attrs, "attr", attr, num(ids[idx.getValue()]), f);
                        }
                    }
                }
            }
        }
        // no two names for one id
        for (Map.Entry<String, Map<String, Integer>> t : all.entrySet()) {
            if (t.getKey().equals("styleable")) continue;
            Map<Integer, String> seen = new HashMap<>();
            for (Map.Entry<String, Integer> e : t.getValue().entrySet()) {
                String other = seen.put(e.getValue(), e.getKey());
                if (other != null) throw new IllegalStateException("two names for one id: " + t.getKey() + "/" + other + " and " + e.getKey());
            }
        }
        return all;
    }

    static void put(Map<String, Integer> map, String type, String name, int id, Path f) {
        Integer old = map.put(name, id);
        if (old != null && old != id) throw new IllegalStateException(type + "/" + name + " has two ids, one in " + f);
    }

    /** aapt v1 needs attr as type 0x01: the entry index stays. */
    static int aaptId(String type, int id) {
        return type.equals("attr") && (id & 0x00ff0000) == 0x00040000 ? (id & 0xff00ffff) | 0x00010000 : id;
    }

    static void writePublic(Map<String, Map<String, Integer>> given, List<Path> resDirs, Path out) throws Exception {
        Files.deleteIfExists(out);
        Set<String> defined = new HashSet<>();
        for (Path r : resDirs) defined(r, defined);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated by build/AndroidRes.java from src/main/r-ids: do not edit -->\n<resources>\n");
        int kept = 0, missing = 0;
        for (Map.Entry<String, Map<String, Integer>> t : given.entrySet()) {
            String type = t.getKey();
            if (type.equals("styleable")) continue;
            for (Map.Entry<String, Integer> e : t.getValue().entrySet()) {
                if (!type.equals("id") && !defined.contains(type + "/" + e.getKey())) { missing++; continue; }
                if (type.equals("id")) sb.append("  <item type=\"id\" name=\"").append(e.getKey()).append("\"/>\n");
                sb.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, e.getKey(), aaptId(type, e.getValue())));
                kept++;
            }
        }
        sb.append("</resources>\n");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
        System.out.println("public.xml: " + kept + " kept ids, " + missing + " given resources not written yet");
    }

    static final Pattern TAG = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|array|attr|declare-styleable|item|bool|integer|plurals|fraction|drawable)\\b([^>]*?)(/?)>");

    static void defined(Path res, Set<String> out) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.filter(Files::isDirectory).collect(Collectors.toList()); }
        for (Path d : dirs) {
            String type = d.getFileName().toString().split("-")[0];
            List<Path> files;
            try (Stream<Path> s = Files.list(d)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
            for (Path f : files) {
                String fn = f.getFileName().toString();
                if (fn.startsWith(".")) continue;
                if (!type.equals("values")) {
                    out.add(type + "/" + fn.replaceAll("\\..*$", ""));
                    continue;
                }
                if (fn.equals("public.xml") && res.equals(base.resolve("src/main/res"))) continue;
                String x = Files.readString(f).replaceAll("(?s)<!--.*?-->", "");
                Matcher m = TAG.matcher(x);
                while (m.find()) {
                    // inside a declare-styleable while its closing tag is still ahead
                    int close = x.lastIndexOf("</declare-styleable>", m.start());
                    int open = x.lastIndexOf("<declare-styleable", m.start());
                    boolean inStyleable = open > close && !m.group(1).equals("declare-styleable");
                    String name = attr(m.group(2), "name");
                    if (name == null || name.startsWith("android:")) continue;
                    String tag = m.group(1);
                    String t = switch (tag) {
                        case "string-array", "integer-array" -> "array";
                        case "item" -> attr(m.group(2), "type");
                        case "declare-styleable" -> "styleable";
                        default -> tag;
                    };
                    if (t == null) continue;
                    if (tag.equals("attr") && inStyleable) {
                        // only a format, enum or flag defines it; else it refers to another definition
                        boolean hasBody = m.group(3).isEmpty() && !x.startsWith("</attr>", m.end());
                        if (attr(m.group(2), "format") == null && !hasBody) continue;
                    }
                    out.add(t + "/" + name);
                }
            }
        }
    }

    static String attr(String s, String name) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(s);
        return m.find() ? m.group(1) : null;
    }

    // ---- 4: aapt and the R classes ----

    /**
     * fwext.apk: the framework resources that the AARs name and Debian's API 29 framework-res.apk lacks, with the ids
     * that android-all gives them.
     */
    static Path buildFwext(List<Path> aars, String frameworkRes, String androidAll) throws Exception {
        Set<String> have = new HashSet<>();
        Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes).redirectErrorStream(true).start();
        Matcher spec = Pattern.compile("spec resource 0x\\w+ android:(\\w+/[\\w.]+)").matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (spec.find()) have.add(spec.group(1));
        p.waitFor();
        Set<String> wanted = new TreeSet<>();
        Pattern ref = Pattern.compile("[@?]android:(attr/|color/|dimen/|drawable/|style/|string/)?(\\w+)|[\\s\"]android:(\\w+)[=\"]");
        for (Path aar : aars) {
            if (!Files.isDirectory(aar.resolve("res"))) continue;
            try (Stream<Path> s = Files.walk(aar.resolve("res"))) {
                for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = ref.matcher(Files.readString(f));
                    while (m.find()) {
                        String r = m.group(3) != null ? "attr/" + m.group(3) : (m.group(1) == null ? "attr/" : m.group(1)) + m.group(2);
                        if (!have.contains(r)) wanted.add(r);
                    }
                }
            }
        }
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        try (java.net.URLClassLoader jar = new java.net.URLClassLoader(new java.net.URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
            for (String r : wanted) {
                String type = r.substring(0, r.indexOf('/')), name = r.substring(type.length() + 1);
                int id;
                try { id = jar.loadClass("android.R$" + type).getField(name).getInt(null); } catch (ReflectiveOperationException e) { continue; }
                values.append(switch (type) {
                    case "attr" -> "  <attr name=\"" + name + "\" format=\"" + (name.equals("lStar") ? "float" : "reference|color|dimension|float|integer|string|boolean") + "\"/>\n";
                    case "color" -> "  <color name=\"" + name + "\">#ff808080</color>\n";
                    case "dimen" -> "  <dimen name=\"" + name + "\">0dp</dimen>\n";
                    default -> "  <item type=\"" + type + "\" name=\"" + name + "\">@null</item>\n";
                });
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
            }
        }
        Path dir = target.resolve("fwext");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/values.xml"), values + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pub + "</resources>\n");
        Path apk = dir.resolve("fwext.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; )
                if (!line.contains("ResourceType W") && !line.contains("Package not found for resource #0101") && !line.contains("libpng warning")) System.out.println(line);
        }
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
    }

    /** type -> field name -> its declaration, from an R.java that aapt wrote. */
    static Map<String, LinkedHashMap<String, String>> parseGenerated(String text) {
        Map<String, LinkedHashMap<String, String>> out = new LinkedHashMap<>();
        Pattern field = Pattern.compile("public static final (int\\[\\]|int) (\\w+)\\s*=\\s*([^;]*);");
        for (String[] sec : sections(text)) {
            LinkedHashMap<String, String> map = out.computeIfAbsent(sec[0], k -> new LinkedHashMap<>());
            Matcher m = field.matcher(sec[1]);
            while (m.find()) map.put(m.group(2), "public static final " + m.group(1) + " " + m.group(2) + " = " + m.group(3).replaceAll("\\s+", " ").trim() + ";");
        }
        return out;
    }

    static void writeAarR(Path aar, Map<String, LinkedHashMap<String, String>> table, Path gen, String appPackage, List<String> projectPackages) throws IOException {
        Path rtxt = aar.resolve("R.txt"), man = aar.resolve("AndroidManifest.xml");
        if (!Files.exists(rtxt) || Files.size(rtxt) == 0 || !Files.exists(man)) return;
        String pkg = attr(Files.readString(man), "package");
        if (pkg == null || pkg.equals(appPackage) || projectPackages.contains(pkg)) return;
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        // two libraries of one package share its R
        Map<String, Set<String>> names = new TreeMap<>();
        if (Files.exists(out)) parseGenerated(Files.readString(out)).forEach((t, f) -> names.computeIfAbsent(t, k -> new TreeSet<>()).addAll(f.keySet()));
        for (String line : Files.readAllLines(rtxt)) {
            String[] w = line.trim().split("\\s+");
            if (w.length >= 3) names.computeIfAbsent(w[1], k -> new TreeSet<>()).add(w[2]);
        }
        writeR(gen, pkg, table, names);
    }

    static List<String> concat(String first, List<String> rest) {
        List<String> all = new ArrayList<>(rest);
        all.add(0, first);
        return all;
    }

    /** An R class for pkg with the app's ids: every field, or those of names. */
    static void writeR(Path gen, String pkg, Map<String, LinkedHashMap<String, String>> table, Map<String, Set<String>> names) throws IOException {
        StringBuilder sb = new StringBuilder("/* generated by build/AndroidRes.java */\npackage " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, LinkedHashMap<String, String>> t : table.entrySet()) {
            Set<String> keep = names == null ? t.getValue().keySet() : names.get(t.getKey());
            if (keep == null) continue;
            sb.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (Map.Entry<String, String> e : t.getValue().entrySet()) if (keep.contains(e.getKey())) sb.append("    ").append(e.getValue()).append('\n');
            sb.append("  }\n");
        }
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.append("}\n").toString());
    }

    // ---- 5: the ids check ----

    static void check(Map<String, Map<String, Integer>> given, Path gen) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(base.resolve("src/main/r-ids"))) { files = s.filter(p -> p.toString().endsWith("R.java")).collect(Collectors.toList()); }
        int same = 0;
        List<String> differ = new ArrayList<>();
        for (Path f : files) {
            Path g = gen.resolve(base.resolve("src/main/r-ids").relativize(f));
            if (!Files.exists(g)) { differ.add("no generated " + g); continue; }
            Map<String, LinkedHashMap<String, String>> made = parseGenerated(Files.readString(g));
            for (String[] sec : sections(Files.readString(f))) {
                Matcher m = INT.matcher(sec[1]);
                while (m.find()) {
                    String decl = made.getOrDefault(sec[0], new LinkedHashMap<>()).get(m.group(1));
                    if (decl == null) continue;
                    Matcher d = INT.matcher(decl);
                    if (!d.find()) continue;
                    int want = aaptId(sec[0], num(m.group(2)));
                    if (num(d.group(2)) == want) same++;
                    else differ.add(sec[0] + "/" + m.group(1) + " is " + d.group(2) + ", given " + m.group(2));
                }
            }
        }
        System.out.println("ids check: " + same + " generated fields equal the given ids");
        if (!differ.isEmpty()) {
            differ.stream().limit(50).forEach(System.out::println);
            throw new IllegalStateException(differ.size() + " generated ids differ from the given ones");
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
