// Build step: unpacks the AARs Maven resolved (their classes into target/classes), copies their res/
// folders (mending what Debian's aapt v1 cannot read) and runs aapt to make R and target/app.ap_.
// Args: <file with the AAR paths> <target dir> <project dir> <framework-res.apk>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AarPrep {
    public static void main(String[] args) throws Exception {
        List<String> aars = new ArrayList<>();
        // The first argument file holds a path list split by the platform path separator; only
        // .aar entries are kept, and their order sets the order of the AAR res folders.
        for (String p : Files.readString(Path.of(args[0])).trim().split(File.pathSeparator)) if (p.endsWith(".aar")) aars.add(p);
        Path target = Path.of(args[1]), project = Path.of(args[2]);
        Path classes = target.resolve("classes"), work = target.resolve("aar");
        Path stamp = work.resolve("stamp");
        String key = String.join("\n", aars);
        List<String> extras = new ArrayList<>(), resDirs = new ArrayList<>();
        // The joined list is the stamp key: when the stamp file holds exactly that text, unpacking
        // and mending are skipped and target/aar is used as it stands; any change unpacks again.
        boolean fresh = !Files.exists(stamp) || !Files.readString(stamp).equals(key);
        for (String aar : aars) {
            Path dir = work.resolve(Path.of(aar).getFileName().toString().replace(".aar", ""));
            if (fresh) unpack(Path.of(aar), dir, classes);
            Path manifest = dir.resolve("AndroidManifest.xml"), rtxt = dir.resolve("R.txt");
            // A library package joins --extra-packages only with a non-empty R.txt and a package
            // in its manifest, so aapt also writes its R class; this runs even when unpacking was
            // skipped.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0 && Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) extras.add(m.group(1));
            }
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
        }
        extras.add("com.evlera.customcomponents");
        if (fresh) {
            // The stamp is written only after mending, so a run that fails earlier finds no
            // matching stamp and unpacks again.
            mendAll(resDirs);
            Files.writeString(stamp, key);
        }
        // AndroidX uses android:lStar (API 31), which the framework-res here lacks: a tiny package declares it.
        Path lstar = work.resolve("lstar");
        Files.createDirectories(lstar.resolve("res/values"));
        Files.writeString(lstar.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>");
        Files.writeString(lstar.resolve("res/values/public.xml"), "<resources><public type=\"attr\" name=\"lStar\" id=\"0x0101064b\"/><attr name=\"lStar\" format=\"float\"/></resources>");
        run(List.of("aapt", "package", "-f", "-x", "-M", lstar.resolve("AndroidManifest.xml").toString(), "-I", args[3],
                "-S", lstar.resolve("res").toString(), "-F", work.resolve("lstar.apk").toString()));
        // With several -S folders aapt v1 prefers the first, so the app's res wins over an AAR
        // resource of the same name; --auto-add-overlay adds resources found only in the AAR
        // folders.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[3], "-I", work.resolve("lstar.apk").toString(),
                "-S", project.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        // -J writes R.java for the app package and each colon-joined extra package; -F writes the
        // packaged resources.
        cmd.addAll(List.of("--extra-packages", String.join(":", extras), "-J", rDir.toString(), "-F", target.resolve("app.ap_").toString()));
        run(cmd);
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit stops the build with an exception, so no later step uses half-made
        // output.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static void unpack(Path aar, Path dir, Path classes) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // All jars go into the one shared classes folder, so a class found in two AARs
                // keeps the copy from the AAR unpacked last.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unjar(in, classes); }
                } else if (n.equals("AndroidManifest.xml") || n.equals("R.txt") || (n.startsWith("res/") && !Pattern.compile("^res/[^/]*-v(3\\d|[4-9]\\d)(/|-)").matcher(n).find())) {
                    Path out = dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    Files.write(out, zip.getInputStream(e).readAllBytes());
                }
            }
        }
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            if (e.isDirectory() || !e.getName().endsWith(".class") || e.getName().startsWith("META-INF")) continue;
            Path out = classes.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // Files.copy reads the ZipInputStream only to the end of the current entry, so each
            // pass copies one class.
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Rewrites the aapt2-only syntax of library resources into what aapt v1 reads. */
    static void mendAll(List<String> resDirs) throws IOException {
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> files = new ArrayList<>();
        for (String r : resDirs) try (var walk = Files.walk(Path.of(r))) { walk.filter(f -> f.toString().endsWith(".xml")).forEach(files::add); }
        // Macros from all files are gathered before any rewrite, so a reference resolves even when
        // its macro is defined in another library; unknown names stay as written.
        for (Path f : files) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            String xml = Files.readString(f);
            if (xml.contains("@macro/")) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_]+)").matcher(xml);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                xml = m.appendTail(sb).toString();
            }
            if (f.getParent().getFileName().toString().startsWith("values")) {
                xml = macro.matcher(xml).replaceAll("");
                xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // Format is stripped from android: attr declarations on either side of the name,
                // so <attr format="float" name="android:x"/> and its reversed form both end as
                // <attr name="android:x"/>.
                xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                // Only a plain number with a percent sign matches, e.g. a dimen of 50% becomes a
                // fraction item.
                xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            } else {
                // Outside values folders every reference written "@id/ becomes "@+id/, which
                // declares the id where it is used.
                xml = xml.replace("\"@id/", "\"@+id/");
            }
            Files.writeString(f, xml);
        }
    }
}
