import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Android build steps that Maven has no plugin for, run by exec-maven-plugin at generate-sources.
 *
 * <ol>
 *   <li>jetify every non-androidx AAR, and the plain jars in target/android/jetify-jars (android.support.* ->
 *       androidx.*), as Gradle's enableJetifier does;
 *   <li>unpack each AAR; copy classes.jar (+ libs/*.jar) contents into target/classes (compile+runtime AARs)
 *       or target/test-classes (test-only AARs such as androidx.test:monitor);
 *   <li>run aapt: app R + one R per AAR package (--extra-packages), and a resource apk;
 *   <li>write com/android/tools/test_config.properties for Robolectric.
 * </ol>
 *
 * Arguments are key=value: basedir, aapt, framework, package, extraPackages (optional).
 */
public class AndroidPrep {

  public static void main(String[] args) throws Exception {
    Map<String, String> o = new LinkedHashMap<>();
    for (String a : args) {
      int i = a.indexOf('=');
      o.put(a.substring(0, i), a.substring(i + 1));
    }
    Path base = Paths.get(o.get("basedir")).toAbsolutePath();
    Path target = base.resolve("target");
    Path work = target.resolve("android");
    Path classes = target.resolve("classes");
    Path testClasses = target.resolve("test-classes");
    Path genR = target.resolve("generated-sources/r");
    Path genTestRes = target.resolve("generated-test-resources/android");
    String appPackage = o.get("package");
    long t0 = System.currentTimeMillis();

    List<Path> mainAars = readList(work.resolve("aars-main.txt"));
    List<Path> allAars = readList(work.resolve("aars-all.txt"));

    // 1. jetify the AARs that are not androidx themselves
    Path jetDir = work.resolve("jetified");
    Files.createDirectories(jetDir);
    Set<FileMapping> toJetify = new LinkedHashSet<>();
    Map<Path, Path> effective = new LinkedHashMap<>();
    for (Path aar : allAars) {
      String p = aar.toString().replace('\\', '/');
      boolean androidx = p.contains("/androidx/") || p.contains("/com/google/android/material/");
      if (androidx) {
        effective.put(aar, aar);
      } else {
        Path out = jetDir.resolve(name(aar) + ".aar");
        if (!Files.exists(out) || Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(aar)) < 0) {
          toJetify.add(new FileMapping(aar.toFile(), out.toFile()));
        }
        effective.put(aar, out);
      }
    }
    // plain jars built on the support library (copied by the pom's jars-to-jetify): jetified, then unpacked below
    List<Path> plainJars = new ArrayList<>();
    Path jarsIn = work.resolve("jetify-jars");
    if (Files.isDirectory(jarsIn)) {
      try (Stream<Path> s = Files.list(jarsIn)) {
        for (Path jar : (Iterable<Path>) s.filter(f -> f.toString().endsWith(".jar")).sorted()::iterator) {
          Path out = jetDir.resolve(jar.getFileName());
          if (!Files.exists(out) || Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(jar)) < 0) {
            toJetify.add(new FileMapping(jar.toFile(), out.toFile()));
          }
          plainJars.add(out);
        }
      }
    }
    if (!toJetify.isEmpty()) {
      Config cfg = ConfigParser.INSTANCE.loadDefaultConfig();
      // reversed=false, rewritingSupportLib=false, useFallbackIfTypeIsMissing=true, allowAmbiguousPackages=false,
      // stripSignatures=false, dataBindingVersion=null
      Processor proc = Processor.Companion.createProcessor4(cfg, false, false, true, false, false, null,
          TimestampsPolicy.Companion.getKEEP_PREVIOUS());
      proc.transform2(toJetify, true, false);
      System.out.println("[android-prep] jetified " + toJetify.size() + " AAR(s)");
    }

    // 2. unpack, merge classes, collect res dirs and packages
    Path unpackDir = work.resolve("aars");
    Path assets = work.resolve("assets");
    deleteTree(assets);
    List<String> resArgs = new ArrayList<>();
    Set<String> libPackages = new LinkedHashSet<>();
    Files.createDirectories(classes);
    Files.createDirectories(testClasses);
    for (Path jar : plainJars) unzip(jar, classes, "META-INF/MANIFEST.MF");
    for (Path aar : allAars) {
      boolean main = mainAars.contains(aar);
      Path dir = unpackDir.resolve(name(aar));
      deleteTree(dir);
      unzip(effective.get(aar), dir, null);
      Path dest = main ? classes : testClasses;
      List<Path> jars = new ArrayList<>();
      if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      if (Files.isDirectory(dir.resolve("libs"))) {
        try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
          s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
      }
      for (Path jar : jars) {
        unzip(jar, dest, "META-INF/MANIFEST.MF");
        oldVerifierForFramelessClasses(jar, dest);
      }
      if (!main) continue;
      if (Files.isDirectory(dir.resolve("res"))) {
        normalizeRes(dir.resolve("res"));
        resArgs.add("-S");
        resArgs.add(dir.resolve("res").toString());
      }
      if (Files.isDirectory(dir.resolve("assets"))) copyTree(dir.resolve("assets"), assets);
      String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
      if (pkg != null && !pkg.equals(appPackage)) libPackages.add(pkg);
    }

    // 3. aapt: R.java for the app and every library package, plus the resource apk
    deleteTree(genR);
    Files.createDirectories(genR);
    Path apk = work.resolve("resources.ap_");
    List<String> cmd = new ArrayList<>(List.of(
        o.get("aapt"), "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
        "-I", o.get("framework"),
        "-J", genR.toString(),
        "-F", apk.toString(),
        "-S", base.resolve("src/main/res").toString()));
    cmd.addAll(resArgs);
    if (Files.isDirectory(base.resolve("src/main/assets"))) copyTree(base.resolve("src/main/assets"), assets);
    if (Files.isDirectory(assets)) {
      cmd.add("-A");
      cmd.add(assets.toString());
    }
    // packages of in-tree modules that use their own R (given as extraPackages=a:b)
    if (o.containsKey("extraPackages")) libPackages.addAll(List.of(o.get("extraPackages").split(":")));
    if (!libPackages.isEmpty()) {
      cmd.add("--extra-packages");
      cmd.add(String.join(":", libPackages));
    }
    Process pr = new ProcessBuilder(cmd).inheritIO().start();
    int rc = pr.waitFor();
    if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "): " + String.join(" ", cmd));

    // 4. Robolectric's build-system API file
    Path props = genTestRes.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(props.getParent());
    String text = "android_merged_manifest=" + esc(base.resolve("src/main/AndroidManifest.xml")) + "\n"
        + "android_resource_apk=" + esc(apk) + "\n"
        + "android_custom_package=" + appPackage + "\n";
    Files.write(props, text.getBytes(StandardCharsets.UTF_8));
    System.out.println("[android-prep] " + allAars.size() + " AARs (" + mainAars.size() + " main), "
        + libPackages.size() + " library R packages, " + (System.currentTimeMillis() - t0) + " ms");
  }

  /**
   * AAR resources are written for aapt2; rewrite the few forms that aapt (1) rejects, in the unpacked copy:
   * {@code <id name="x"/>} becomes {@code <item type="id" name="x"/>}; a format on a framework attr
   * ({@code <attr format="float" name="android:alpha"/>}) is dropped; a forward {@code @id/x} reference in a
   * layout or other XML file becomes {@code @+id/x}.
   */
  static void normalizeRes(Path res) throws IOException {
    Pattern id = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    Pattern frameworkAttrFormat = Pattern.compile("(<attr\\b[^>]*?)\\s+format=\"[^\"]*\"([^>]*?name=\"android:[^\"]+\")");
    Pattern frameworkAttrFormat2 = Pattern.compile("(<attr\\b[^>]*?name=\"android:[^\"]+\"[^>]*?)\\s+format=\"[^\"]*\"");
    Pattern idRef = Pattern.compile("\"@id/");
    try (Stream<Path> files = Files.walk(res)) {
      for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".xml"))::iterator) {
        String dir = f.getParent().getFileName().toString();
        String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
        String t = s;
        if (dir.startsWith("values")) {
          t = id.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
          t = frameworkAttrFormat.matcher(t).replaceAll("$1$2");
          t = frameworkAttrFormat2.matcher(t).replaceAll("$1");
        } else {
          t = idRef.matcher(t).replaceAll("\"@+id/");
        }
        if (!t.equals(s)) Files.write(f, t.getBytes(StandardCharsets.UTF_8));
      }
    }
  }

  /**
   * dx-era class files (the WeChat SDK's) are version 51 with no StackMapTable: ART never needed one, the JVM's
   * verifier rejects them ("Expected stackmap frame"). Marked as version 50, the JVM verifies them by type inference,
   * as it does every Java 6 class. Only the jar's own classes that have no frames are touched.
   */
  static void oldVerifierForFramelessClasses(Path jar, Path dest) throws IOException {
    try (InputStream in = Files.newInputStream(jar); ZipInputStream z = new ZipInputStream(in)) {
      ZipEntry e;
      while ((e = z.getNextEntry()) != null) {
        if (!e.getName().endsWith(".class")) continue;
        Path f = dest.resolve(e.getName()).normalize();
        if (!f.startsWith(dest) || !Files.exists(f)) continue;
        byte[] b = Files.readAllBytes(f);
        if (b.length > 8 && b[7] == 51 && indexOf(b, "StackMapTable".getBytes(StandardCharsets.US_ASCII)) < 0) {
          b[7] = 50;
          Files.write(f, b);
        }
      }
    }
  }

  static int indexOf(byte[] b, byte[] what) {
    outer:
    for (int i = 0; i + what.length <= b.length; i++) {
      for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
      return i;
    }
    return -1;
  }

  static String esc(Path p) {
    return p.toString().replace("\\", "\\\\").replace(":", "\\:");
  }

  static String name(Path aar) {
    // .../<group...>/<artifactId>/<version>/<artifactId>-<version>.aar -> <lastGroupSegment>.<artifactId>-<version>
    String file = aar.getFileName().toString().replaceFirst("\\.aar$", "");
    Path group = aar.getParent() != null && aar.getParent().getParent() != null
        ? aar.getParent().getParent().getParent() : null;
    return (group != null ? group.getFileName() + "." : "") + file;
  }

  static List<Path> readList(Path f) throws IOException {
    List<Path> out = new ArrayList<>();
    if (!Files.exists(f)) return out;
    String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8).trim();
    if (s.isEmpty()) return out;
    for (String p : s.split(java.io.File.pathSeparator)) out.add(Paths.get(p.trim()));
    return out;
  }

  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    String s = new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8);
    Matcher m = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(s);
    return m.find() ? m.group(1) : null;
  }

  static void unzip(Path zip, Path dest, String skip) throws IOException {
    Files.createDirectories(dest);
    try (InputStream in = Files.newInputStream(zip); ZipInputStream z = new ZipInputStream(in)) {
      ZipEntry e;
      while ((e = z.getNextEntry()) != null) {
        if (e.getName().equals(skip)) continue;
        Path out = dest.resolve(e.getName()).normalize();
        if (!out.startsWith(dest)) continue;
        if (e.isDirectory()) {
          Files.createDirectories(out);
        } else {
          Files.createDirectories(out.getParent());
          Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  /** Copies a tree over another; later copies win (libraries first, then the app). */
  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path f : (Iterable<Path>) s::iterator) {
        Path t = to.resolve(from.relativize(f).toString());
        if (Files.isDirectory(f)) Files.createDirectories(t);
        else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      s.sorted((a, b) -> b.getNameCount() - a.getNameCount()).forEach(f -> f.toFile().delete());
    }
  }
}
