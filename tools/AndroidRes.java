import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Android part of the Maven build, run by exec-maven-plugin as a single-file Java program
 * ({@code java tools/AndroidRes.java MODE ...}): needs only the JDK, plus Debian's aapt for "resources".
 * The AAR lists come from maven-dependency-plugin:build-classpath (includeTypes=aar), so transitive
 * AARs are included, in Maven's dependency order.
 *
 * <p>Mode "classes" (module maven/android-libs, phase generate-resources): classes.jar and
 * libs/*.jar of every AAR are unpacked into that module's target/classes, which Maven then hands
 * to the app module as a class path entry (javac, kotlinc, surefire).
 *
 * <p>Mode "resources" (module maven/app, phase generate-sources):
 * <ol>
 *   <li>res/, AndroidManifest.xml, R.txt of every AAR go to target/aars/NAME/; values XML is
 *       rewritten for aapt v1 (see {@link #aapt1Values}), plain {@code @id/} becomes {@code @+id/}.
 *       Classes of test-only AARs (Robolectric's androidx.test monitor, ...) go to target/test-classes.</li>
 *   <li>aapt (v1, Debian) compiles src/main/res plus every AAR's res/ (overlays: first -S wins)
 *       against Debian's framework-res.apk into target/android/resources.ap_ and writes R.java for
 *       the app and for every library package with symbols (--extra-packages) into
 *       target/generated-sources/r. A library package whose R.java is committed in src/main/java is
 *       left out ("keep") or generated anyway ("replace"; the POM then keeps the committed file out
 *       of javac).</li>
 *   <li>target/test-classes/com/android/tools/test_config.properties points Robolectric at the
 *       manifest and resources.ap_.</li>
 * </ol>
 * Skipped when nothing changed (stamp files).
 */
public class AndroidRes {
    /** This file: unpacked AARs are redone when it changes. */
    private static Path SELF;

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("classes")) {
            unpackClassesOnly(args);
        } else if (args.length > 0 && args[0].equals("jetify")) {
            jetify(args);
        } else if (args.length > 0 && args[0].equals("stubs")) {
            stubs(args);
        } else if (args.length > 0 && args[0].equals("npm")) {
            npm(args);
        } else {
            resources(args);
        }
    }

    /**
     * Mode "classes" (module android-libs): classes.jar + libs/*.jar of every AAR in the list ->
     * classesDir. Arguments: classes toolFile aarList classesDir
     */
    private static void unpackClassesOnly(String[] args) throws IOException {
        SELF = Paths.get(args[1]);
        List<Path> aars = readList(Paths.get(args[2]));
        Path classes = Paths.get(args[3]);
        Path work = classes.getParent().resolve("aars");
        long t0 = System.currentTimeMillis();
        // A different AAR set (e.g. a version bump without mvn clean) must not leave old classes or
        // META-INF/*.kotlin_module files behind: start from scratch then.
        Path listStamp = work.resolve("unpacked-aars.txt");
        String list = aars.toString();
        if (!Files.exists(listStamp) || !new String(Files.readAllBytes(listStamp), StandardCharsets.UTF_8).equals(list)) {
            deleteTree(classes);
            deleteTree(work);
        }
        for (Path aar : aars) {
            unpackAar(aar, work.resolve(stripExt(aar.getFileName().toString())), classes, false);
        }
        Files.createDirectories(work);
        Files.write(listStamp, list.getBytes(StandardCharsets.UTF_8));
        System.out.println("[android] classes of " + aars.size() + " AARs unpacked into " + classes
                + " in " + (System.currentTimeMillis() - t0) + " ms");
    }

    /**
     * Mode "stubs": the sources of every stubs/LIBRARY folder (but stubs/server) -> mainJava, each at
     * its package path, as kotlinc wants Java sources laid out (it can't match a Java signature's
     * nested class of another file otherwise). Arguments: stubs stubsDir mainJava
     */
    private static void stubs(String[] args) throws IOException {
        Path stubs = Paths.get(args[1]);
        Path mainJava = Paths.get(args[2]);
        if (!Files.isDirectory(stubs)) {
            return;
        }
        List<Path> libs;
        try (var list = Files.list(stubs)) {
            libs = list.filter(Files::isDirectory).filter(d -> !d.getFileName().toString().equals("server"))
                    .sorted().collect(Collectors.toList());
        }
        int n = 0;
        for (Path lib : libs) {
            List<Path> files;
            try (var walk = Files.walk(lib)) {
                files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
            }
            for (Path f : files) {
                Path target = mainJava.resolve(lib.relativize(f).toString());
                if (Files.exists(target)) {
                    fail(f + ": " + target + " exists already (a class of the app or of another stand-in)");
                }
                Files.createDirectories(target.getParent());
                Files.copy(f, target);
                n++;
            }
        }
        System.out.println("[android] " + n + " files of " + libs.size() + " stand-ins copied into " + mainJava);
    }

    /**
     * Mode "npm": Java sources that a package of the npm registry carries -> mainJava at their
     * package path. npm pack fetches the package by name into workDir; npm's cache keeps it, so later
     * builds run offline. Arguments: npm name@version workDir mainJava packagePath fileInPackage...
     */
    private static void npm(String[] args) throws Exception {
        Path work = Paths.get(args[2]);
        Path dest = Paths.get(args[3]).resolve(args[4]);
        Files.createDirectories(work);
        Process pack = new ProcessBuilder("npm", "pack", "--loglevel=error", "--prefer-offline", "--ignore-scripts",
                "--no-update-notifier", args[1]).directory(work.toFile())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String tgz = new String(pack.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (pack.waitFor() != 0 || tgz.isEmpty()) {
            fail("npm pack " + args[1] + " failed (exit " + pack.exitValue() + ")");
        }
        List<String> tar = new ArrayList<>(Arrays.asList("tar", "-xzf", tgz));
        for (int i = 5; i < args.length; i++) {
            tar.add("package/" + args[i]);
        }
        if (new ProcessBuilder(tar).directory(work.toFile()).inheritIO().start().waitFor() != 0) {
            fail(String.join(" ", tar) + " failed");
        }
        for (int i = 5; i < args.length; i++) {
            Path f = work.resolve("package").resolve(args[i]);
            Path target = dest.resolve(f.getFileName());
            if (Files.exists(target)) {
                fail(f + ": " + target + " exists already (a class of the app or of a stand-in)");
            }
            Files.createDirectories(dest);
            Files.copy(f, target);
        }
        System.out.println("[android] " + (args.length - 5) + " files of npm " + args[1] + " copied into " + dest);
    }

    /**
     * Mode "jetify": AARs built on the old support library -> their AndroidX form in outDir (same
     * file names), made by the served jetifier-processor (class path in jetifierCp, a build-classpath
     * output file) unless the output is newer than the input; each output is then added to aarList.
     * Arguments: jetify aarList jetifierCp outDir inAar...
     */
    private static void jetify(String[] args) throws Exception {
        Path list = Paths.get(args[1]);
        List<Path> aars = readList(list);
        for (int i = 4; i < args.length; i++) {
            Path in = Paths.get(args[i]);
            Path out = Paths.get(args[3]).resolve(in.getFileName());
            jetify(args[2], in, out);
            if (!aars.contains(out)) {
                aars.add(out);
            }
        }
        Files.write(list, aars.stream().map(Path::toString).collect(Collectors.joining(java.io.File.pathSeparator))
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void jetify(String jetifierCp, Path in, Path out) throws Exception {
        if (!Files.exists(out) || Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(in)) < 0) {
            List<java.net.URL> urls = new ArrayList<>();
            for (Path jar : readList(Paths.get(jetifierCp))) {
                urls.add(jar.toUri().toURL());
            }
            try (java.net.URLClassLoader cl = new java.net.URLClassLoader(urls.toArray(new java.net.URL[0]), ClassLoader.getPlatformClassLoader())) {
            Class<?> parser = cl.loadClass("com.android.tools.build.jetifier.core.config.ConfigParser");
            Object config = parser.getMethod("loadDefaultConfig").invoke(parser.getField("INSTANCE").get(null));
            Class<?> processor = cl.loadClass("com.android.tools.build.jetifier.processor.Processor");
            Object companion = processor.getField("Companion").get(null);
            Object p = companion.getClass().getMethod("createProcessor3",
                    cl.loadClass("com.android.tools.build.jetifier.core.config.Config"), boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, String.class)
                    .invoke(companion, config, false, false, false, false, false, null);
            Class<?> mapping = cl.loadClass("com.android.tools.build.jetifier.processor.FileMapping");
            Object files = java.util.Collections.singleton(mapping.getConstructor(java.io.File.class, java.io.File.class)
                    .newInstance(in.toFile(), out.toFile()));
            Files.createDirectories(out.getParent());
            processor.getMethod("transform2", Set.class, boolean.class, boolean.class).invoke(p, files, true, false);
            System.out.println("[android] jetified " + in.getFileName() + " -> " + out);
            }
        }
    }

    /**
     * Mode "resources" (module app). Arguments: resources toolFile srcMain buildDir appPackage
     * frameworkResApk mainAarList testAarList handWrittenR [extraAppPackages]
     * handWrittenR: "replace" = aapt also generates R for a library package whose R.java is committed
     * in src/main/java (the POM then keeps the committed file out of javac); "keep" = leave that
     * package out of --extra-packages and compile the committed R.
     * extraAppPackages: colon-separated packages of the app's own sources that use the same R.
     */
    private static void resources(String[] args) throws Exception {
        SELF = Paths.get(args[1]);
        Path srcMain = Paths.get(args[2]).toAbsolutePath().normalize();
        Path build = Paths.get(args[3]).toAbsolutePath();
        String appPackage = args[4];
        Path framework = Paths.get(args[5]);
        List<Path> mainAars = readList(Paths.get(args[6]));
        List<Path> testAars = readList(Paths.get(args[7]));
        testAars.removeAll(mainAars);
        boolean replaceHandWritten = args.length > 8 && args[8].equals("replace");
        String aapt = System.getenv().getOrDefault("AAPT", "aapt");
        if (!Files.isRegularFile(framework)) {
            fail(framework + " not found: apt-get install aapt android-framework-res");
        }

        Path testClasses = build.resolve("test-classes");
        Path aarDir = build.resolve("aars");
        Path gen = build.resolve("generated-sources/r");
        Path out = build.resolve("android");
        Path manifest = srcMain.resolve("AndroidManifest.xml");
        Path appRes = srcMain.resolve("res");
        Path javaSrc = srcMain.resolve("java");

        long t0 = System.currentTimeMillis();
        List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", framework.toString(),
                "-J", gen.toString(), "--output-text-symbols", out.toString(),
                "-F", out.resolve("resources.ap_").toString()));
        if (Files.isDirectory(appRes)) {
            cmd.addAll(Arrays.asList("-S", appRes.toString()));
        }
        Path appAssets = srcMain.resolve("assets");
        if (Files.isDirectory(appAssets)) {
            cmd.addAll(Arrays.asList("-A", appAssets.toString()));   // packed into the resource apk
        }
        Set<String> extraPackages = new TreeSet<>();
        if (args.length > 9 && !args[9].isEmpty()) {
            extraPackages.addAll(Arrays.asList(args[9].split(":")));
        }
        Set<String> handWritten = new TreeSet<>();
        int resDirs = 0;
        for (Path aar : mainAars) {
            Path dir = aarDir.resolve(stripExt(aar.getFileName().toString()));
            unpackAar(aar, dir, null, true);
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            boolean hasRes = Files.isDirectory(dir.resolve("res"));
            if (hasRes) {
                cmd.addAll(Arrays.asList("-S", dir.resolve("res").toString()));
                resDirs++;
            }
            Path rTxt = dir.resolve("R.txt");
            boolean hasSymbols = hasRes || (Files.exists(rTxt) && Files.size(rTxt) > 0);
            if (pkg == null || !hasSymbols || pkg.equals(appPackage)) {
                continue;
            }
            if (Files.exists(javaSrc.resolve(pkg.replace('.', '/') + "/R.java"))) {
                handWritten.add(pkg);   // committed R with fixed ids
                if (replaceHandWritten) {
                    extraPackages.add(pkg);
                }
            } else {
                extraPackages.add(pkg);
            }
        }
        for (Path aar : testAars) {
            unpackAar(aar, aarDir.resolve("test").resolve(stripExt(aar.getFileName().toString())), testClasses, false);
        }
        if (!extraPackages.isEmpty()) {
            cmd.addAll(Arrays.asList("--extra-packages", String.join(":", extraPackages)));
        }
        long t1 = System.currentTimeMillis();

        // up to date? (outputs newer than every input: app res, manifest, AAR list, this tool, options)
        Path stamp = out.resolve("aapt.stamp");
        String key = String.join("\n", cmd);
        if (Files.exists(stamp) && new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(key)) {
            long newestInput = Math.max(Math.max(newest(appRes), newest(appAssets)), Math.max(Files.getLastModifiedTime(manifest).toMillis(),
                    Math.max(Files.getLastModifiedTime(Paths.get(args[6])).toMillis(), Files.getLastModifiedTime(SELF).toMillis())));
            if (Files.getLastModifiedTime(stamp).toMillis() > newestInput) {
                System.out.println("[android] resources up to date");
                writeTestConfig(testClasses, manifest, out, appPackage);
                return;
            }
        }

        deleteTree(gen);
        deleteTree(out);
        Files.createDirectories(gen);
        Files.createDirectories(out);
        System.out.println("[android] res of " + mainAars.size() + " AARs (+ classes of " + testAars.size() + " test-only AARs) unpacked in "
                + (t1 - t0) + " ms; aapt: " + resDirs + " library res folders, R for " + appPackage + " + "
                + extraPackages.size() + " library packages"
                + (handWritten.isEmpty() ? "" : "; committed R.java for " + handWritten
                        + (replaceHandWritten ? " replaced by aapt's" : " kept (package left out of --extra-packages)")));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) {
            fail("aapt failed (exit " + rc + "): " + String.join(" ", cmd));
        }
        System.out.println("[android] aapt done in " + (System.currentTimeMillis() - t1) + " ms");
        writeTestConfig(testClasses, manifest, out, appPackage);
        Files.write(stamp, key.getBytes(StandardCharsets.UTF_8));
    }

    /** Robolectric (binary resources) finds the app's resources through this classpath resource. */
    private static void writeTestConfig(Path testClasses, Path manifest, Path out, String appPackage) throws IOException {
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.write(cfg, Arrays.asList(
                "android_merged_manifest=" + escape(manifest),
                "android_resource_apk=" + escape(out.resolve("resources.ap_")),
                "android_custom_package=" + appPackage), StandardCharsets.ISO_8859_1);
    }

    private static long newest(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return 0;
        }
        try (var walk = Files.walk(dir)) {
            return walk.mapToLong(x -> x.toFile().lastModified()).max().orElse(0);
        }
    }

    private static List<Path> readList(Path file) throws IOException {
        String s = Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim() : "";
        List<Path> result = new ArrayList<>(new LinkedHashSet<>(Arrays.stream(s.split(java.io.File.pathSeparator))
                .map(String::trim).filter(x -> !x.isEmpty()).map(Paths::get).collect(Collectors.toList())));
        return result;
    }

    /** res/, AndroidManifest.xml, R.txt -> dir; classes.jar + libs/*.jar contents -> classesDir. */
    private static void unpackAar(Path aar, Path dir, Path classesDir, boolean res) throws IOException {
        Path stamp = dir.resolve(".unpacked");
        if (Files.exists(stamp) && (classesDir == null || Files.isDirectory(classesDir))
                && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0
                && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(SELF)) >= 0) {
            return;
        }
        deleteTree(dir);
        Files.createDirectories(dir);
        if (classesDir != null) {
            Files.createDirectories(classesDir);
        }
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory()) {
                    continue;
                }
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    if (classesDir != null) {
                        unpackJar(new ByteArrayInputStream(zin.readAllBytes()), classesDir);
                    }
                } else if (!res) {
                    continue;
                } else if (name.startsWith("res/values") && name.endsWith(".xml")) {
                    Path target = dir.resolve(name);
                    Files.createDirectories(target.getParent());
                    Files.write(target, aapt1Values(new String(zin.readAllBytes(), StandardCharsets.UTF_8))
                            .getBytes(StandardCharsets.UTF_8));
                } else if (name.startsWith("res/") && name.endsWith(".xml")) {
                    // aapt v1 wants an id declared before a plain @id/ reference to it; aapt2 does not.
                    Path target = dir.resolve(name);
                    Files.createDirectories(target.getParent());
                    Files.write(target, new String(zin.readAllBytes(), StandardCharsets.UTF_8)
                            .replace("=\"@id/", "=\"@+id/").getBytes(StandardCharsets.UTF_8));
                } else if (name.startsWith("res/") || name.equals("AndroidManifest.xml") || name.equals("R.txt")) {
                    copy(zin, dir.resolve(name));
                }
            }
        }
        Files.write(stamp, new byte[0]);
    }

    private static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    private static final Pattern FRAMEWORK_ATTR_WITH_FORMAT =
            Pattern.compile("(<attr\\b[^>]*?name=\"android:[^\"]+\"[^>]*?)\\s+format=\"[^\"]*\"|(<attr\\b[^>]*?)\\s+format=\"[^\"]*\"([^>]*?name=\"android:[^\"]+\")");

    /**
     * AAR values files are written for aapt2. Rewrites the two constructs aapt v1 rejects:
     * {@code <id name="x"/>} ("Found tag id where item is expected") and a {@code format} on a
     * framework attribute inside declare-styleable ("Attribute android:x has already been defined").
     */
    static String aapt1Values(String xml) {
        xml = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
        Matcher m = FRAMEWORK_ATTR_WITH_FORMAT.matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) != null ? m.group(1) : m.group(2) + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static void unpackJar(InputStream in, Path dest) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                        || n.startsWith("META-INF/versions/") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) {
                    continue;
                }
                copy(jar, dest.resolve(n));
            }
        }
    }

    private static void copy(InputStream in, Path target) throws IOException {
        Files.createDirectories(target.getParent());
        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
    }

    private static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) {
            return null;
        }
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"")
                .matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    private static String stripExt(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    private static String escape(Path p) {
        String s = p.toString().replace("\\", "\\\\").replace(":", "\\:");
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            sb.append(c > 0xFF ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return sb.toString();
    }

    private static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) {
            return;
        }
        try (var walk = Files.walk(p)) {
            for (Path x : walk.sorted((a, b) -> b.getNameCount() - a.getNameCount()).collect(Collectors.toList())) {
                Files.delete(x);
            }
        }
    }

    private static void fail(String msg) {
        System.err.println("[android] " + msg);
        System.exit(1);
    }
}
