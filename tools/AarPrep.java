/*
 * AarPrep: the Android half of the Maven build, run by exec-maven-plugin in generate-sources as
 *   java tools/AarPrep.java key=value ...     (JDK 11+ single-file source launch; no other tools but aapt)
 *
 * 1. Unzips every AAR that maven-dependency-plugin copied (mainAars = compile+runtime scope,
 *    allAars = test scope too) into work/<file-name>/.
 * 2. Extracts classes.jar and libs/*.jar of each main AAR into classesDir (target/classes, so javac and
 *    surefire see them as the project's own output) and of each test-only AAR into testClassesDir.
 * 3. Rewrites the few aapt2-only constructs in the AARs' res/ that aapt 1 (Debian's aapt 10) rejects:
 *      <id name="x"/>                                   -> <item type="id" name="x"/>
 *      <attr name="android:foo" format="..."/> in a styleable -> format dropped ("already defined")
 *    and declares every @+id/ seen in any res/ (app and libraries) in a generated values/ids.xml, since
 *    aapt 1 rejects a forward @id/ reference that aapt2 accepts.
 * 4. Runs aapt package once over app res (res= takes a path list: the app first, then stubs; first -S wins) + every library res + the ids overlay, writing
 *    R.java for the app package and, through --extra-packages, for every AAR package plus extraPackages,
 *    and the resource APK that Robolectric loads (android_resource_apk).
 */
import java.io.*;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarPrep {
  static final Pattern MANIFEST_PKG = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);
  static final Pattern ID_TAG = Pattern.compile("<id(\\s+name=\"[^\"]+\")\\s*/>");
  static final Pattern ANDROID_ATTR_WITH_FORMAT = Pattern.compile("<attr\\b([^>]*?)\\sformat=\"[^\"]*\"([^>]*?)/>");
  static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

  public static void main(String[] args) throws Exception {
    Map<String, String> o = new HashMap<>();
    for (String a : args) { int i = a.indexOf('='); o.put(a.substring(0, i), a.substring(i + 1)); }
    Path mainAars = Path.of(o.get("mainAars")), allAars = Path.of(o.get("allAars")), work = Path.of(o.get("work"));
    Path classes = Path.of(o.get("classesDir")), testClasses = Path.of(o.get("testClassesDir"));
    Path manifest = Path.of(o.get("manifest")), gen = Path.of(o.get("genDir"));
    Path apk = Path.of(o.get("apk")), framework = Path.of(o.get("framework"));
    Path assets = o.containsKey("assets") ? Path.of(o.get("assets")) : null;
    List<Path> appRes = new ArrayList<>();
    for (String r : o.get("res").split(File.pathSeparator)) if (Files.isDirectory(Path.of(r))) appRes.add(Path.of(r));
    String aapt = o.getOrDefault("aapt", "aapt");
    String appPkg = pkgOf(manifest);
    if (!Files.isRegularFile(framework))
      fail(framework + " is missing: apt-get install -y android-framework-res");

    Set<String> mainNames = list(mainAars);
    Set<String> allNames = new TreeSet<>(list(allAars)); allNames.addAll(mainNames);
    List<Path> libRes = new ArrayList<>();
    Set<String> pkgs = new LinkedHashSet<>();
    for (String name : allNames) {
      boolean main = mainNames.contains(name);
      Path aar = (main ? mainAars : allAars).resolve(name);
      Path dir = work.resolve(name.replaceAll("\\.aar$", ""));
      unpackIfChanged(aar, dir);
      Path out = main ? classes : testClasses;
      Path cj = dir.resolve("classes.jar");
      if (Files.exists(cj)) extractJar(cj, out);
      Path libs = dir.resolve("libs");
      if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
        for (Path j : s.filter(p -> p.toString().endsWith(".jar")).sorted().collect(Collectors.toList())) extractJar(j, out);
      }
      if (Files.isDirectory(dir.resolve("jni")))
        System.out.println("[AarPrep] NOTE " + name + " ships native libraries in jni/ (not usable on the JVM)");
      Path res = dir.resolve("res");
      boolean hasRes = Files.isDirectory(res) && countFiles(res) > 0;
      if (!main) {
        if (hasRes) System.out.println("[AarPrep] WARNING test-only AAR " + name + " has resources; they are not merged");
        continue;
      }
      pkgs.add(pkgOf(dir.resolve("AndroidManifest.xml")));
      if (hasRes) { fixRes(res); libRes.add(res); }
    }
    for (String p : o.getOrDefault("extraPackages", "").split("[:,]")) if (!p.isBlank()) pkgs.add(p.trim());
    pkgs.remove(appPkg);

    // Every @+id/ of app and libraries, declared up front for aapt 1.
    Set<String> ids = new TreeSet<>();
    List<Path> allRes = new ArrayList<>();
    allRes.addAll(appRes);
    allRes.addAll(libRes);
    for (Path r : allRes) collectIds(r, ids);
    Path idsRes = work.resolve("_ids/res");
    Files.createDirectories(idsRes.resolve("values"));
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    Files.writeString(idsRes.resolve("values/ids.xml"), sb.append("</resources>\n"));

    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(apk.getParent());
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework.toString(), "-J", gen.toString(), "-F", apk.toString()));
    for (Path r : appRes) { cmd.add("-S"); cmd.add(r.toString()); }
    for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
    cmd.add("-S"); cmd.add(idsRes.toString());
    if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
    Process pr;
    try {
      pr = new ProcessBuilder(cmd).inheritIO().start();
    } catch (IOException e) {
      fail("cannot run " + aapt + " (" + e.getMessage() + "): apt-get install -y aapt");
      return;
    }
    int rc = pr.waitFor();
    if (rc != 0) {
      System.err.println("[AarPrep] aapt failed (" + rc + "): " + String.join(" ", cmd));
      System.exit(rc);
    }
    System.out.println("[AarPrep] " + allNames.size() + " AARs (" + mainNames.size() + " main), " + libRes.size()
        + " res dirs, R for " + appPkg + " + " + pkgs.size() + " extra packages, " + ids.size() + " ids -> " + apk);
  }

  static void fail(String msg) {
    System.err.println("[AarPrep] ERROR " + msg);
    System.exit(2);
  }

  static Set<String> list(Path d) throws IOException {
    if (!Files.isDirectory(d)) return new TreeSet<>();
    try (Stream<Path> s = Files.list(d)) {
      return s.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".aar")).collect(Collectors.toCollection(TreeSet::new));
    }
  }

  static String pkgOf(Path manifest) throws IOException {
    Matcher m = MANIFEST_PKG.matcher(Files.readString(manifest));
    if (!m.find()) throw new IOException("no package= in " + manifest);
    return m.group(1);
  }

  /** Unzips aar into dir unless dir/.stamp records the same size and mtime. */
  static void unpackIfChanged(Path aar, Path dir) throws IOException {
    String stamp = Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis();
    Path st = dir.resolve(".stamp");
    if (Files.exists(st) && Files.readString(st).equals(stamp)) return;
    deleteTree(dir);
    unzip(aar, dir, e -> true);
    Files.writeString(st, stamp);
  }

  static void extractJar(Path jar, Path out) throws IOException {
    // classes and plain resources; no MANIFEST.MF, signatures, META-INF/versions or module-info
    unzip(jar, out, n -> !n.endsWith("module-info.class") && (!n.startsWith("META-INF/") || n.startsWith("META-INF/services/")));
  }

  interface Filter { boolean take(String name); }

  static void unzip(Path zip, Path out, Filter f) throws IOException {
    Path root = out.toAbsolutePath().normalize();
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || !f.take(e.getName())) continue;
        Path t = root.resolve(e.getName()).normalize();
        if (!t.startsWith(root)) throw new IOException("bad entry " + e.getName() + " in " + zip);
        Files.createDirectories(t.getParent());
        Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
        if (e.getTime() > 0) Files.setLastModifiedTime(t, FileTime.fromMillis(e.getTime()));
      }
    }
  }

  static void fixRes(Path res) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path p : s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values"))
          .collect(Collectors.toList())) {
        String x = Files.readString(p), y = ID_TAG.matcher(x).replaceAll("<item type=\"id\"$1/>");
        Matcher m = ANDROID_ATTR_WITH_FORMAT.matcher(y);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
          String whole = m.group();
          m.appendReplacement(b, Matcher.quoteReplacement(
              whole.contains("name=\"android:") ? "<attr" + m.group(1) + m.group(2) + "/>" : whole));
        }
        m.appendTail(b);
        y = b.toString();
        if (!y.equals(x)) Files.writeString(p, y);
      }
    }
  }

  static void collectIds(Path res, Set<String> ids) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path p : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
        Matcher m = NEW_ID.matcher(Files.readString(p));
        while (m.find()) ids.add(m.group(1));
      }
    }
  }

  static long countFiles(Path d) throws IOException {
    try (Stream<Path> s = Files.walk(d)) { return s.filter(Files::isRegularFile).count(); }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }
}
