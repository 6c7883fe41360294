// The Android part of the Maven build (run by exec-maven-plugin in generate-sources, see pom.xml):
// 1. puts the classes of every AAR on the class path (target/classes; test-only AARs in target/test-classes),
//    vlayout jetified first, since every served vlayout is built on the old support RecyclerView;
// 2. compiles the AARs' and the app's resources with aapt2 and links them under the ids of the committed
//    R classes (package 0x54), failing when a committed id drifts;
// 3. writes the R classes of the libraries with the linked ids, and the file through which Robolectric
//    finds the linked resources.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * main sets the shared static paths base, target, work and repository first, and every other
 * method resolves its files from them, so nothing here works before main has run. Class unpacking
 * and the resource link each skip their work when a stamp file still holds the same text
 * describing their inputs. linkResources extracts each AAR into work/res, rewrites its values XML
 * in place with fixResources, compiles every resource folder in parallel and then links them once.
 * The R.txt of that link feeds both the drift check and the generated library R sources.
 * committed() parses the committed R files twice: once to pin their ids through the stable-ids
 * file, and once to compare them with the linked ids.
 */
public class AndroidBuild {
    /**
     * The app's resource package: stable ids are written under it, a library that declares it gets
     * no generated R, and Robolectric is given it as the custom package.
     */
    static final String PACKAGE = "com.jalnelix.transaction";
    /**
     * Hand-kept R sources read by committed(); their ids are pinned through --stable-ids, and a
     * change to either file changes the resource stamp.
     */
    static final String[] COMMITTED_R = {
            "src/main/java/com/jalnelix/transaction/R.java",
            "src/main/java/com/yl/lib/privacy_proxy/R.java"};
    static Path base, target, work, repository;

    public static void main(String[] args) throws Exception {
        // args[0] is the project folder and args[1] is the local repository root, which id()
        // strips from AAR paths.
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        work = target.resolve("aar");
        repository = Paths.get(args[1]).toAbsolutePath();
        List<Path> runtime = readList(work.resolve("runtime.txt"));
        List<Path> test = readList(work.resolve("test.txt"));
        // An AAR that is also on the runtime list is dropped here, so it is unpacked only into
        // target/classes.
        test.removeAll(runtime);
        List<Path> libs = new ArrayList<>();
        for (Path aar : runtime) {
            // Only AARs whose file name starts with vlayout- are jetified; the others are used as
            // they are.
            libs.add(aar.getFileName().toString().startsWith("vlayout-") ? jetify(aar) : aar);
        }
        unpackClasses(libs, target.resolve("classes"));
        unpackClasses(test, target.resolve("test-classes"));
        // Only runtime AARs take part in the resource link; test-only AARs add classes but no
        // resources.
        linkResources(libs);
    }

    static List<Path> readList(Path file) throws IOException {
        List<Path> list = new ArrayList<>();
        // The whole file is trimmed and split on the platform path separator, and empty pieces are
        // skipped, so an empty file gives an empty list.
        for (String s : Files.readString(file).trim().split(File.pathSeparator)) {
            if (!s.isEmpty()) list.add(Paths.get(s));
        }
        return list;
    }

    static String id(Path aar) {
        // groupId and file name: two different libraries ship a runtime-1.1.1.aar
        String file = aar.getFileName().toString().replaceAll("\\.aar$", "");
        // An AAR outside the repository keeps its bare file name, so two such files with the same
        // name would share one work folder.
        if (!aar.startsWith(repository)) return file;
        // Three getParent calls drop the file, version and artifact folders:
        // repo/org/x/runtime/1.1.1/runtime-1.1.1.aar gives "org.x.runtime-1.1.1".
        Path group = repository.relativize(aar).getParent().getParent().getParent();
        return group.toString().replace(File.separatorChar, '.') + "." + file;
    }

    static Path jetify(Path aar) throws Exception {
        Path out = work.resolve("jetified").resolve(aar.getFileName());
        // An existing output is reused as it is, keyed only by the AAR's file name.
        if (Files.exists(out)) return out;
        Files.createDirectories(out.getParent());
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        try {
            processor.transform2(Collections.singleton(new FileMapping(aar.toFile(), out.toFile())), true, false);
        } catch (RuntimeException e) {
            // A failed transform removes its partial output, so the existence check above does not
            // reuse it on the next run.
            Files.deleteIfExists(out);
            throw e;
        }
        return out;
    }

    static void unpackClasses(List<Path> aars, Path dest) throws IOException {
        Path stamp = dest.resolve(".aar-classes");
        String list = aars.toString();
        // The stamp holds the list's toString; an AAR changed in place under the same path is not
        // unpacked again.
        if (Files.exists(stamp) && Files.readString(stamp).equals(list)) return;
        Files.createDirectories(dest);
        for (Path aar : aars) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // Only classes.jar and jars under libs/ are read; each nested jar is streamed
                    // without being written to disk.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                            for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                                // Directories, non-class entries, anything under META-INF/ and
                                // module-info.class are skipped.
                                if (c.isDirectory() || !c.getName().endsWith(".class")
                                        || c.getName().startsWith("META-INF/") || c.getName().equals("module-info.class")) {
                                    continue;
                                }
                                Path f = dest.resolve(c.getName());
                                Files.createDirectories(f.getParent());
                                // REPLACE_EXISTING lets a later AAR in the list overwrite a class
                                // of the same name from an earlier one; the copy reads only the
                                // current jar entry.
                                Files.copy(jar, f, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    }
                }
            }
        }
        // The stamp is written only after every AAR is unpacked, so a failure part-way makes the
        // next run unpack again.
        Files.writeString(stamp, list);
    }

    // ---------------------------------------------------------------- resources

    static class Lib {
        final Path aar;
        final String name;
        final Path dir;
        /**
         * Set by extract from the manifest's package attribute; it stays null when there is no
         * manifest or no such attribute, and writeLibraryR then skips the library.
         */
        String pkg;
        Lib(Path aar) {
            this.aar = aar;
            this.name = id(aar);
            this.dir = work.resolve("res").resolve(name);
        }
    }

    static void linkResources(List<Path> aars) throws Exception {
        Path out = work.resolve("resources.apk");
        Path rTxt = work.resolve("R.txt");
        // The stamp joins the AAR list with newest() of the app resources, manifest, assets, the
        // tools folder and each committed R, so a change to any of them relinks everything.
        String stampText = aars + "|" + newest(base.resolve("src/main/res")) + "|"
                + newest(base.resolve("src/main/AndroidManifest.xml")) + "|" + newest(base.resolve("src/main/assets")) + "|"
                + newest(base.resolve("tools"));
        for (String r : COMMITTED_R) stampText += "|" + newest(base.resolve(r));
        Path stamp = work.resolve(".resources");
        if (!(Files.exists(out) && Files.exists(stamp) && Files.readString(stamp).equals(stampText))) {
            List<Lib> libs = new ArrayList<>();
            for (Path aar : aars) {
                Lib lib = new Lib(aar);
                // Every library is extracted again, which also undoes the edits fixResources made
                // to the previous copy.
                extract(lib);
                libs.add(lib);
            }
            // lowest priority first: the old support library, then the others, the app last
            libs.sort(Comparator.comparingInt(l -> l.name.startsWith("com.android.support") || l.name.startsWith("android.arch") ? 0 : 1));
            List<Lib> withRes = libs.stream().filter(l -> Files.isDirectory(l.dir.resolve("res"))).collect(Collectors.toList());
            // This must run before compiling, because it rewrites the extracted XML files in
            // place.
            fixResources(withRes);
            ExecutorService pool = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
            List<Future<?>> jobs = new ArrayList<>();
            for (Lib lib : withRes) {
                // Each library's compiled resources go to a zip named after its work folder, for
                // example work/res/<id>.zip.
                jobs.add(pool.submit(() -> aapt2("compile", "--dir", lib.dir.resolve("res").toString(), "-o", lib.dir + ".zip")));
            }
            Path appZip = work.resolve("res/app.zip");
            Files.createDirectories(appZip.getParent());
            jobs.add(pool.submit(() -> aapt2("compile", "--dir", base.resolve("src/main/res").toString(), "-o", appZip.toString())));
            try {
                // get rethrows the first failed compile, wrapped in an ExecutionException; the
                // finally block shuts the pool down either way.
                for (Future<?> f : jobs) f.get();
            } finally {
                pool.shutdown();
            }

            Path ids = work.resolve("stable-ids.txt");
            Files.write(ids, stableIds());
            // aapt2 rejects a package id other than 0x7f or 0x01 without
            // --allow-reserved-package-id; --auto-add-overlay lets an -R overlay add resources
            // that earlier inputs lack.
            List<String> cmd = new ArrayList<>(Arrays.asList("link", "-o", out.toString(),
                    "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(),
                    "-I", frameworkApk().toString(),
                    "--package-id", "0x54", "--allow-reserved-package-id", "--auto-add-overlay",
                    "--stable-ids", ids.toString(), "--output-text-symbols", rTxt.toString()));
            if (Files.isDirectory(base.resolve("src/main/assets"))) {
                cmd.add("-A");
                cmd.add(base.resolve("src/main/assets").toString());
            }
            for (Lib lib : withRes) {
                cmd.add("-R");
                cmd.add(lib.dir + ".zip");
            }
            // With -R, a later file overrides earlier ones, so the app goes last and wins any name
            // it shares with a library.
            cmd.add("-R");
            cmd.add(appZip.toString());
            aapt2(cmd.toArray(new String[0]));
            // A drift throws before the library R sources and the stamp are written, so the next
            // run links again.
            checkCommittedIds(rTxt);
            writeLibraryR(libs, rTxt);
            Files.writeString(stamp, stampText);
        }
        // Written on every run, also when the link was skipped.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + out + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=" + PACKAGE + "\n");
    }

    static long newest(Path p) throws IOException {
        if (!Files.exists(p)) return 0;
        try (Stream<Path> s = Files.walk(p)) {
            List<Path> files = s.collect(Collectors.toList());
            // The file count is added to the newest timestamp, so adding or deleting a file
            // changes the result even when no timestamp grows: a folder plus two files, newest
            // 1000, gives 1003. A missing path gives 0.
            return files.stream().mapToLong(f -> f.toFile().lastModified()).max().orElse(0) + files.size();
        }
    }

    static void extract(Lib lib) throws IOException {
        if (Files.exists(lib.dir)) deleteTree(lib.dir);
        Files.createDirectories(lib.dir);
        try (ZipFile zip = new ZipFile(lib.aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                // Only res/, R.txt and the manifest are extracted.
                if (e.isDirectory() || !(n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml"))) {
                    continue;
                }
                Path f = lib.dir.resolve(n);
                Files.createDirectories(f.getParent());
                try (InputStream in = zip.getInputStream(e)) {
                    Files.copy(in, f);
                }
            }
        }
        Path manifest = lib.dir.resolve("AndroidManifest.xml");
        if (Files.exists(manifest)) {
            // The first package="..." in the manifest is taken; package="org.x.lib" sets pkg to
            // org.x.lib.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (m.find()) lib.pkg = m.group(1);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each child before its parent, so every folder is empty when it is
            // deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /**
     * Matches a macro whose value has no tags, along with the whitespace after it, so removing it
     * leaves no blank line.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>\\s*");
    /**
     * Group 1 is the name, group 2 the rest of the opening tag, and group 4 the body of a tag that
     * is not self-closed (null otherwise); the lazy body stops at the first </attr>.
     */
    static final Pattern ATTR = Pattern.compile("<attr\\s+name=\"([^\"]+)\"([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL);

    // aapt2 2.19 knows no <macro> (inline them), and an attr defined again in a higher-priority library,
    // differently (androidx against the old support library), must keep only that definition.
    static void fixResources(List<Lib> libs) throws IOException {
        Set<String> defined = new HashSet<>();
        // The app is linked last and so has the highest priority; its own attr definitions win
        // over every library's.
        for (String app : attrNames(base.resolve("src/main/res"))) defined.add(app);
        // Going from the highest-priority library down means that, at each library, defined holds
        // the attrs of everything that overrides it.
        for (int i = libs.size() - 1; i >= 0; i--) {
            Path res = libs.get(i).dir.resolve("res");
            // Macros are collected per library, so a macro defined in one library is not
            // substituted in another.
            Map<String, String> macros = new HashMap<>();
            List<Path> xml;
            try (Stream<Path> s = Files.walk(res)) {
                xml = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
            }
            for (Path p : xml) {
                Matcher m = MACRO.matcher(Files.readString(p));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
            Set<String> mine = new HashSet<>();
            for (Path p : xml) {
                String text = Files.readString(p);
                String fixed = MACRO.matcher(text).replaceAll("");
                // Up to three passes resolve a macro whose value names another macro; any @macro/
                // still left after that stays in the file.
                for (int pass = 0; pass < 3 && fixed.contains("@macro/"); pass++) {
                    for (Map.Entry<String, String> e : macros.entrySet()) {
                        // Only a reference followed by a quote or by '<' is replaced, so @macro/a
                        // does not match inside @macro/ab.
                        fixed = fixed.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"")
                                .replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
                    }
                }
                if (p.getParent().getFileName().toString().startsWith("values")) {
                    fixed = stripAttrs(fixed, defined, mine);
                }
                if (!fixed.equals(text)) Files.writeString(p, fixed);
            }
            // A library's own definitions are added only after all its files are processed, so the
            // same attr defined in two of its files is not stripped.
            defined.addAll(mine);
        }
    }

    static Set<String> attrNames(Path res) throws IOException {
        Set<String> names = new HashSet<>();
        if (!Files.isDirectory(res)) return names;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
                Matcher m = ATTR.matcher(Files.readString(p));
                while (m.find()) if (isDefinition(m)) names.add(m.group(1));
            }
        }
        return names;
    }

    static boolean isDefinition(Matcher m) {
        // A format attribute, or a body with child tags such as enum or flag, makes a definition;
        // a bare <attr name="x"/> is only a reference.
        return m.group(2).contains("format=") || (m.group(4) != null && m.group(4).contains("<"));
    }

    static String stripAttrs(String text, Set<String> higher, Set<String> mine) {
        Matcher m = ATTR.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String name = m.group(1);
            if (!isDefinition(m)) {
                // quoteReplacement keeps '$' or '\' in the matched text from being read as group
                // references.
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
                continue;
            }
            if (higher.contains(name)) {
                // a reference in place of the definition: inside a declare-styleable it still lists the attr
                boolean inStyleable = text.lastIndexOf("<declare-styleable", m.start()) > text.lastIndexOf("</declare-styleable>", m.start());
                m.appendReplacement(sb, inStyleable ? Matcher.quoteReplacement("<attr name=\"" + name + "\"/>") : "");
            } else {
                mine.add(name);
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
            }
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static void aapt2(String... args) {
        try {
            List<String> cmd = new ArrayList<>();
            cmd.add("aapt2");
            cmd.addAll(Arrays.asList(args));
            // aapt2 is found on PATH; stderr is merged, and all output is read before waitFor, so
            // a full pipe cannot stall the process.
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                // A nonzero exit throws with aapt2's output, naming the subcommand from args[0].
                throw new IllegalStateException("aapt2 " + args[0] + " failed:\n" + output);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    // resources.arsc and the manifest of the framework, from android-all 13 (aapt2 2.19 reads no newer table)
    static Path frameworkApk() throws IOException {
        Path apk = work.resolve("framework.apk");
        // A framework.apk that already exists is reused; a failed write deletes the partial file.
        if (Files.exists(apk)) return apk;
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(apk))) {
            for (String n : new String[]{"AndroidManifest.xml", "resources.arsc"}) {
                byte[] data = Files.readAllBytes(work.resolve("framework").resolve(n));
                ZipEntry e = new ZipEntry(n);
                // STORED entries need their size and CRC set before putNextEntry, otherwise
                // ZipOutputStream throws.
                e.setMethod(ZipEntry.STORED);
                e.setSize(data.length);
                CRC32 crc = new CRC32();
                crc.update(data);
                e.setCrc(crc.getValue());
                zip.putNextEntry(e);
                zip.write(data);
                zip.closeEntry();
            }
        } catch (IOException e) {
            Files.deleteIfExists(apk);
            throw e;
        }
        return apk;
    }

    static final Pattern CLASS = Pattern.compile("class\\s+(\\w+)\\s*\\{");
    static final Pattern INT_FIELD = Pattern.compile("static\\s+final\\s+int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
    /**
     * The element list is taken up to the first closing brace.
     */
    static final Pattern ARRAY_FIELD = Pattern.compile("static\\s+final\\s+int\\[\\]\\s+(\\w+)\\s*=\\s*\\{([^}]*)\\}");

    /** type -> name -> value of the committed R classes; styleable arrays under "styleable[]". */
    static Map<String, Map<String, String>> committed() throws IOException {
        Map<String, Map<String, String>> all = new TreeMap<>();
        for (String r : COMMITTED_R) {
            // Block comments are removed so that commented-out fields are not read; line comments
            // are kept.
            String text = Files.readString(base.resolve(r)).replaceAll("(?s)/\\*.*?\\*/", "");
            Matcher c = CLASS.matcher(text);
            List<int[]> spans = new ArrayList<>();
            List<String> types = new ArrayList<>();
            while (c.find()) {
                // The outer class R is skipped; each nested class body runs from its header to the
                // end of the next header, or to the end of the file.
                if (c.group(1).equals("R")) continue;
                spans.add(new int[]{c.end()});
                types.add(c.group(1));
            }
            for (int i = 0; i < types.size(); i++) {
                int from = spans.get(i)[0];
                int to = i + 1 < types.size() ? spans.get(i + 1)[0] : text.length();
                String body = text.substring(from, to);
                // Classes of the same type in both committed files share one map; a name in both
                // takes the value from the later file.
                Map<String, String> fields = all.computeIfAbsent(types.get(i), k -> new TreeMap<>());
                Matcher f = INT_FIELD.matcher(body);
                while (f.find()) fields.put(f.group(1), hex(f.group(2), types.get(i)));
                Matcher a = ARRAY_FIELD.matcher(body);
                while (a.find()) {
                    all.computeIfAbsent("styleable[]", k -> new TreeMap<>()).put(a.group(1), normalizeArray(a.group(2)));
                }
            }
        }
        return all;
    }

    static String hex(String value, String type) {
        if (type.equals("styleable")) return value;
        // Parsed as a long so that values above Integer.MAX_VALUE do not overflow: "2130706432"
        // gives "0x7f000000" and "0x7F01" gives "0x00007f01".
        long v = value.startsWith("0x") ? Long.parseLong(value.substring(2), 16) : Long.parseLong(value);
        return String.format("0x%08x", v);
    }

    static String normalizeArray(String body) {
        // " 0x7f01, 0x7f02 " gives "0x00007f01,0x00007f02"; an empty body gives "".
        return Arrays.stream(body.split(","))
                .map(String::trim).filter(s -> !s.isEmpty())
                .map(s -> hex(s, "")).collect(Collectors.joining(","));
    }

    static List<String> stableIds() throws IOException {
        List<String> lines = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> t : committed().entrySet()) {
            // Both styleable and styleable[] are skipped, since their values are indexes and
            // arrays rather than resource ids.
            if (t.getKey().startsWith("styleable")) continue;
            for (Map.Entry<String, String> f : t.getValue().entrySet()) {
                // Each line reads like com.jalnelix.transaction:attr/foo = 0x54010000.
                lines.add(PACKAGE + ":" + t.getKey() + "/" + f.getKey() + " = " + f.getValue());
            }
        }
        return lines;
    }

    /** R.txt: "type name" -> value ("0x..." or an array body, or an index). */
    static Map<String, String> readRTxt(Path rTxt) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] p = line.split(" ", 4);
            // Lines with fewer than four space-separated parts are skipped; the fourth part keeps
            // its spaces, so an array body stays whole.
            if (p.length < 4) continue;
            String value = p[3].trim();
            if (p[0].equals("int[]")) {
                // "int[] styleable Foo { 0x1, 0x2 }" is stored under "styleable[] Foo" as
                // "0x00000001,0x00000002".
                value = normalizeArray(value.replaceAll("[{}]", ""));
            } else if (!p[2].equals("styleable") && !p[1].equals("styleable")) {
                value = hex(value, p[1]);
            }
            map.put((p[0].equals("int[]") ? "styleable[]" : p[1]) + " " + p[2], value);
        }
        return map;
    }

    static void checkCommittedIds(Path rTxt) throws IOException {
        Map<String, String> linked = readRTxt(rTxt);
        List<String> drift = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> t : committed().entrySet()) {
            for (Map.Entry<String, String> f : t.getValue().entrySet()) {
                String key = t.getKey() + " " + f.getKey();
                String now = linked.get(key);
                // Only names present in both are compared, so a committed name that the link no
                // longer has is not reported.
                if (now != null && !now.equals(f.getValue())) {
                    drift.add(key + ": committed " + f.getValue() + ", linked " + now);
                }
            }
        }
        if (!drift.isEmpty()) {
            throw new IllegalStateException("resource ids drift from the committed R classes:\n" + String.join("\n", drift));
        }
    }

    static void writeLibraryR(List<Lib> libs, Path rTxt) throws IOException {
        Map<String, String> linked = readRTxt(rTxt);
        Path src = target.resolve("generated-sources/library-r");
        // The old output is deleted first, so a package that no longer appears leaves no stale R
        // behind.
        if (Files.exists(src)) deleteTree(src);
        Map<String, Map<String, Map<String, String>>> packages = new TreeMap<>();
        for (Lib lib : libs) {
            Path libR = lib.dir.resolve("R.txt");
            if (lib.pkg == null || lib.pkg.equals(PACKAGE) || !Files.exists(libR)) continue;
            Map<String, Map<String, String>> types = packages.computeIfAbsent(lib.pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(libR)) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                boolean array = p[0].equals("int[]");
                // Values come from the app-wide link, so every library R carries the final 0x54
                // ids, not the ones in the AAR's own R.txt.
                String value = linked.get((array ? "styleable[]" : p[1]) + " " + p[2]);
                // Names that the link does not know are left out.
                if (value == null) continue;
                // Libraries sharing a package are merged into one R class.
                types.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], array ? "new int[]{" + value + "}" : value);
            }
        }
        for (Map.Entry<String, Map<String, Map<String, String>>> pkg : packages.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Map<String, String>> type : pkg.getValue().entrySet()) {
                sb.append("    public static final class ").append(type.getKey()).append(" {\n");
                for (Map.Entry<String, String> f : type.getValue().entrySet()) {
                    // Array fields are told apart by the "new int[]{" prefix added above.
                    boolean array = f.getValue().startsWith("new");
                    sb.append("        public static final int").append(array ? "[] " : " ").append(f.getKey())
                            .append(" = ").append(f.getValue()).append(";\n");
                }
                sb.append("    }\n");
            }
            sb.append("}\n");
            Path file = src.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, sb.toString());
        }
    }
}
