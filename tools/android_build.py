#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (run by exec-maven-plugin in generate-sources).

1. Unpacks every resolved AAR (lists written by maven-dependency-plugin) and puts its classes.jar and libs/*.jar
   into target/classes (test-only AARs into target/test-classes): the class path that kotlinc, javac and surefire read.
2. Runs Debian's aapt v1 over src/main/res and every AAR's res/ (rewritten where aapt v1 rejects newer syntax):
   R.java for com.normenix.pelrivel, R.txt and the resource apk that Robolectric loads.
3. Stages src/main/java, less the files the pom's exclusion list names, as target/staged-java for both compilers.
4. Writes each library's R class from its AAR's R.txt with the app's ids, and Robolectric's test_config.properties.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
T = os.path.join(BASE, "target")
APP_PACKAGE = "com.normenix.pelrivel"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
GEN = os.path.join(T, "generated-sources/aapt")
OUT = os.path.join(T, "android")


def read_list(name):
    path = os.path.join(T, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p.endswith(".aar")]


def unpack(aar):
    dest = os.path.join(T, "aar", os.path.basename(aar)[:-4])
    if not os.path.exists(os.path.join(dest, ".done")):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        open(os.path.join(dest, ".done"), "w").close()
    return dest


def extract_classes(aar_dir, classes_dir):
    jars = [os.path.join(aar_dir, "classes.jar")]
    libs = os.path.join(aar_dir, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if not n.endswith("/") and not n.startswith("META-INF/versions/"):
                        z.extract(n, classes_dir)


ID_DECL = re.compile(r"<id\s+name=")
STYLEABLE = re.compile(r"<declare-styleable.*?</declare-styleable>", re.S)
ANDROID_ATTR_FORMAT = re.compile(r'<attr\s+(?:format="[^"]*"\s+)?(name="android:[^"]+")(?:\s+format="[^"]*")?')
PERCENT_DIMEN = re.compile(r'<dimen\s+name="([^"]+)">\s*(-?[0-9.]+)%\s*</dimen>')


def rewrite_res(src, dst):
    """Copies a res folder, rewriting what aapt v1 rejects; res/navigation is staged as res/xml."""
    navigation = []
    for root, _, files in os.walk(src):
        rel = os.path.relpath(root, src)
        folder = rel.split(os.sep)[0]
        target_rel = rel
        if folder == "navigation":
            target_rel = "xml" + rel[len("navigation"):]
        for f in files:
            s = os.path.join(root, f)
            d = os.path.join(dst, target_rel, f)
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copyfile(s, d)
                continue
            text = open(s, encoding="utf-8").read()
            if folder.startswith("values"):
                text = ID_DECL.sub('<item type="id" name=', text)
                text = STYLEABLE.sub(lambda m: ANDROID_ATTR_FORMAT.sub(r"<attr \1", m.group(0)), text)
                text = PERCENT_DIMEN.sub(r'<item name="\1" type="fraction">\2%</item>', text)
            else:
                text = text.replace('"@id/', '"@+id/')
            if folder == "navigation":
                navigation.append(f[:-4])
            open(d, "w", encoding="utf-8").write(text)
    return navigation


def parse_rtxt(path):
    """R.txt lines: `int type name value` or `int[] styleable name { ... }`."""
    entries = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            entries[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return entries


def write_r(package, entries, path, extra=""):
    by_type = {}
    for (rtype, name), (jtype, value) in sorted(entries.items()):
        by_type.setdefault(rtype, []).append("    public static final %s %s = %s;" % (jtype, name, value))
    body = "".join("  public static final class %s {\n%s\n  }\n" % (t, "\n".join(v)) for t, v in sorted(by_type.items()))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("package %s;\n\npublic final class R {\n%s%s}\n" % (package, body, extra))


def stage_sources(excludes):
    src = os.path.join(BASE, "src/main/java")
    dst = os.path.join(T, "staged-java")
    shutil.rmtree(dst, ignore_errors=True)
    missing = [e for e in excludes if not os.path.exists(os.path.join(src, e))]
    if missing:
        sys.exit("excluded files that do not exist: %s" % missing)
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src)
            if rel not in excludes:
                os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
                shutil.copy2(os.path.join(root, f), os.path.join(dst, rel))


def main():
    stage_sources(set(sys.argv[2].split()) if len(sys.argv) > 2 else set())
    main_aars = read_list("aars-main.txt")
    all_aars = read_list("aars-test.txt")
    classes = os.path.join(T, "classes")
    test_classes = os.path.join(T, "test-classes")
    stamp = os.path.join(T, "aar", ".classes-done")
    unpacked = {a: unpack(a) for a in all_aars + main_aars}
    if not os.path.exists(stamp):
        for a in main_aars:
            extract_classes(unpacked[a], classes)
        for a in all_aars:
            if a not in main_aars:
                extract_classes(unpacked[a], test_classes)
        open(stamp, "w").close()

    staged = os.path.join(T, "res-staged")
    shutil.rmtree(staged, ignore_errors=True)
    app_res = os.path.join(BASE, "src/main/res")
    res_dirs = []
    navigation = []
    if os.path.isdir(app_res):
        navigation = rewrite_res(app_res, os.path.join(staged, "app"))
        res_dirs.append(os.path.join(staged, "app"))
    libraries = []
    for a in main_aars:
        d = unpacked[a]
        manifest = os.path.join(d, "AndroidManifest.xml")
        if not os.path.exists(manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
        libraries.append((package, os.path.join(d, "R.txt")))
        if os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res")):
            dst = os.path.join(staged, os.path.basename(d))
            rewrite_res(os.path.join(d, "res"), dst)
            res_dirs.append(dst)

    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN, exist_ok=True)
    os.makedirs(OUT, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", MANIFEST,
           "-I", FRAMEWORK, "-J", GEN, "--custom-package", APP_PACKAGE,
           "-F", os.path.join(OUT, "resources.ap_"), "--output-text-symbols", OUT]
    for r in res_dirs:
        cmd += ["-S", r]
    subprocess.run(cmd, check=True)

    symbols = parse_rtxt(os.path.join(OUT, "R.txt"))
    app_r = os.path.join(GEN, APP_PACKAGE.replace(".", "/"), "R.java")
    if navigation:
        nav = "".join("    public static final int %s = %s;\n" % (n, symbols[("xml", n)][1]) for n in navigation)
        text = open(app_r).read().rstrip()
        open(app_r, "w").write(text[:-1] + "  public static final class navigation {\n" + nav + "  }\n}\n")
    done = {APP_PACKAGE}
    for package, rtxt in libraries:
        if package in done:
            continue
        done.add(package)
        wanted = parse_rtxt(rtxt) if os.path.exists(rtxt) else {}
        entries = {k: symbols[k] for k in wanted if k in symbols}
        write_r(package, entries, os.path.join(GEN, package.replace(".", "/"), "R.java"))

    config = os.path.join(test_classes, "com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    open(config, "w").write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                            % (MANIFEST, os.path.join(OUT, "resources.ap_"), APP_PACKAGE))


if __name__ == "__main__":
    main()
