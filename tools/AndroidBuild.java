/*
 * main drives the whole step and sets the static target first, because unpack and lStarApk resolve
 * their folders under it. It extracts each AAR in aar/main through unpack and unzip, rewrites the
 * res of those AARs with fixIds, and adds that res as extra -S folders. AARs with a non-empty
 * R.txt add their manifest package to --extra-packages, so aapt also writes an R class under that
 * package. lStarApk is linked as a second -I beside framework-res, and every aapt call goes
 * through run, which throws on a nonzero exit.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied
 * to target/aar (their classes into target/classes, test-only ones into target/test-classes), runs
 * Debian's aapt over src/main/res and the AARs' res to make the R classes and the resource apk, and
 * writes the test_config.properties through which Robolectric finds the manifest and that apk.
 * Arguments: the project folder and the framework-res.apk to link against.
 */
public class AndroidBuild {
    static Path target;

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath();
        String frameworkRes = args[1];
        target = base.resolve("target");
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);

        List<String> resDirs = new ArrayList<>();
        TreeSet<String> packages = new TreeSet<>();
        // File names of main AARs, so that a test AAR of the same name is skipped and its classes
        // stay only in target/classes.
        TreeSet<String> mainAars = new TreeSet<>();
        for (Path aar : list(target.resolve("aar/main"))) {
            mainAars.add(aar.getFileName().toString());
            Path dir = unpack(aar, classes);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                fixIds(res);
                resDirs.add(res.toString());
            }
            Path rTxt = dir.resolve("R.txt");
            // Only AARs whose R.txt is non-empty add a package, so R classes are generated just
            // for libraries that list resources.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            }
        }
        for (Path aar : list(target.resolve("aar/test"))) {
            if (!mainAars.contains(aar.getFileName().toString())) {
                unpack(aar, testClasses);
            }
        }
        // The app's own R already comes from the -M manifest, so its package is kept off
        // --extra-packages.
        packages.remove("com.judi.notifcation");

        Path lStar = lStarApk(frameworkRes);
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        // -m with -J writes R.java into gen, and --auto-add-overlay lets library res add names not
        // found in src/main/res. aapt lets the leftmost -S folder win a clash, so the app's own
        // res, listed first, overrides the libraries'.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes, "-I", lStar.toString(),
                "-J", gen.toString(), "-F", apk.toString(), "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        cmd.add("--extra-packages");
        // aapt takes the packages joined by colons; packages a.b and c.d give "a.b:c.d", in the
        // TreeSet's sorted order.
        cmd.add(String.join(":", packages));
        run(cmd);

        // Robolectric reads com/android/tools/test_config.properties from the test classpath, and
        // test-classes puts it there.
        Path config = Files.createDirectories(testClasses.resolve("com/android/tools"));
        Files.writeString(config.resolve("test_config.properties"),
                "android_merged_manifest=" + manifest + "\n"
                        + "android_resource_apk=" + apk + "\n"
                        + "android_custom_package=com.judi.notifcation\n");
    }

    /**
     * A missing folder yields an empty list, so a build without test AARs still runs; sorting
     * keeps the order of the -S folders stable between runs.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
    }

    /** Unzips the AAR beside it and its classes.jar and libs/*.jar into classesDir. */
    static Path unpack(Path aar, Path classesDir) throws IOException {
        // For example, lib-1.2.aar unpacks into target/aar-unpacked/lib-1.2.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aar-unpacked").resolve(name);
        unzip(Files.newInputStream(aar), dir);
        List<Path> jars = new ArrayList<>();
        jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            // An AAR without classes.jar is simply skipped here.
            if (Files.exists(jar)) {
                unzip(Files.newInputStream(jar), classesDir);
            }
        }
        return dir;
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // After normalize, a name such as ../x would leave dir, and such entries are
                // dropped. META-INF entries are dropped so the manifests and signatures of many
                // jars do not overwrite one another in one folder.
                Path out = dir.resolve(entry.getName()).normalize();
                if (!out.startsWith(dir) || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Copies only the current entry from the stream. REPLACE_EXISTING lets a
                    // rerun, or a later jar with the same path, overwrite the file.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** aapt v1 rejects the short form {@code <id name="x"/>} in values files. */
    static void fixIds(Path res) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            // Only XML files in folders whose names start with values, such as values or
            // values-v21.
            for (Path file : files.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).toList()) {
                String xml = Files.readString(file, StandardCharsets.UTF_8);
                // For example, <id name="x"/> becomes <item type="id" name="x"/>; the file is
                // written back only when something matched.
                String fixed = xml.replaceAll("<id\\s+name=", "<item type=\"id\" name=");
                if (!fixed.equals(xml)) {
                    Files.writeString(file, fixed, StandardCharsets.UTF_8);
                }
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package attribute by regex over the raw text, without parsing the XML.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    /** A tiny apk of package "android" that declares android:lStar, which Android 10's framework lacks. */
    static Path lStarApk(String frameworkRes) throws Exception {
        Path dir = target.resolve("lstar");
        Path values = Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(values.resolve("attrs.xml"), "<resources>\n"
                + "  <attr name=\"lStar\" format=\"float\"/>\n"
                + "  <public type=\"attr\" name=\"lStar\" id=\"0x01010647\"/>\n"
                + "</resources>\n");
        Path apk = dir.resolve("lstar.apk");
        // -x lets aapt build this resource set for the package android, so it can be linked as a
        // second -I beside framework-res.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The merged output is read to its end before waitFor, so aapt never stalls on a full
        // pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        for (String line : out.split("\n")) {
            // Drops two warning lines aapt prints when linking against these framework apks, and
            // prints every other non-blank line.
            if (!line.isBlank() && !line.contains("ResTable_typeSpec entry count inconsistent") && !line.contains("is beyond type entryCount")) {
                System.out.println(line);
            }
        }
        // A nonzero exit stops the build with the exit code and the full command in the message.
        if (rc != 0) {
            throw new IllegalStateException("aapt failed (" + rc + "): " + String.join(" ", cmd));
        }
    }
}
