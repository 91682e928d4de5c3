#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (Maven puts no AAR on a class path).

- Unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
  target/test-classes), keeping every META-INF/*.kotlin_module under a name of its own.
- Links src/main/res with the AARs' res through aapt into target/resources.ap_, writing the
  libraries' R classes to target/generated-sources/r. The checked-in R classes of
  io.mitetra.android and androidx.vectordrawable.animated stay the ones compiled.
- Writes com/android/tools/test_config.properties, which tells Robolectric where the manifest
  and the resources are.
"""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, "target")
aar_main = os.path.join(target, "aar", "main")
aar_all = os.path.join(target, "aar", "all")
framework = "/usr/share/android-framework-res/framework-res.apk"
CHECKED_IN_R = ["io/mitetra/android/R.java", "androidx/vectordrawable/animated/R.java"]


def unpack_classes(aar, name, dest):
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
        for j in jars:
            with zipfile.ZipFile(z.open(j)) as jz:
                for entry in jz.infolist():
                    if entry.is_dir() or entry.filename == "META-INF/MANIFEST.MF":
                        continue
                    out_name = entry.filename
                    if out_name.startswith("META-INF/") and out_name.endswith(".kotlin_module"):
                        out_name = "META-INF/" + name + "_" + os.path.basename(out_name)
                    out = os.path.join(dest, out_name)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with jz.open(entry) as src, open(out, "wb") as dst:
                        shutil.copyfileobj(src, dst)


def unpack_res(aar, name):
    """Returns (res dir or None, package) of an AAR whose R.txt is not empty."""
    res_dir = os.path.join(target, "aar-res", name)
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        has_r = "R.txt" in names and z.read("R.txt").strip()
        res_entries = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        for n in res_entries:
            out = os.path.join(res_dir, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            data = z.read(n)
            if n.endswith(".xml") and n.startswith("res/values"):
                text = data.decode("utf-8")
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
                text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
                data = text.encode("utf-8")
            with open(out, "wb") as f:
                f.write(data)
    return (os.path.join(res_dir, "res") if res_entries else None), (package if has_r else None)


def main():
    classes = os.path.join(target, "classes")
    test_classes = os.path.join(target, "test-classes")
    main_aars = sorted(os.listdir(aar_main))
    test_aars = sorted(set(os.listdir(aar_all)) - set(main_aars))
    res_dirs, packages = [], []
    for f in main_aars:
        name = f[:-4]
        unpack_classes(os.path.join(aar_main, f), name, classes)
        res, package = unpack_res(os.path.join(aar_main, f), name)
        if res:
            res_dirs.append(res)
        if package and package != "io.mitetra.android":
            packages.append(package)
    for f in test_aars:
        unpack_classes(os.path.join(aar_all, f), f[:-4], test_classes)

    r_dir = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(base, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-I", framework, "-J", r_dir, "--extra-packages", ":".join(sorted(set(packages))),
            "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(cmd, check=True)
    for r in CHECKED_IN_R:
        path = os.path.join(r_dir, r)
        if os.path.exists(path):
            os.remove(path)

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(base, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_custom_package=io.mitetra.android\n")


if __name__ == "__main__":
    sys.exit(main())
