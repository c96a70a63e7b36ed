#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): puts the Android libraries (AARs) that Maven
downloaded on the class path, and compiles the app's res with theirs using Debian's aapt.

  tools/android_build.py <target dir> <framework-res.apk>

- each AAR's classes.jar and libs/*.jar are unpacked into target/classes;
- its res is copied to target/aars/<name>/res, patched where aapt v1 rejects newer XML;
- aapt writes target/resources.ap_ (read by Robolectric) and the merged R.txt;
- each library gets its R.java (only its own symbols, merged ids) in target/generated-sources/r.
  The app's own R.java is the committed one, so aapt's copy of it is left uncompiled.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

target, framework = sys.argv[1], sys.argv[2]
APP_PACKAGE = "com.drarizo.sportvision"
classes = os.path.join(target, "classes")
aars_dir = os.path.join(target, "aars")
r_out = os.path.join(target, "generated-sources", "r")
aapt_out = os.path.join(target, "aapt")
for d in (classes, aars_dir, r_out, aapt_out):
    os.makedirs(d, exist_ok=True)

with open(os.path.join(target, "aars.txt")) as f:
    aars = [p for p in f.read().strip().split(os.pathsep) if p]


def unpack_jar(data):
    with zipfile.ZipFile(data) as jar:
        for entry in jar.namelist():
            if not entry.startswith("META-INF/") and not entry.endswith("/"):
                jar.extract(entry, classes)


libraries = []  # (package, R.txt path, res dir)
for aar in aars:
    name = os.path.basename(aar)[:-len(".aar")]
    out = os.path.join(aars_dir, name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.isfile(jar):
            unpack_jar(jar)
    manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(out, "res")
    libraries.append((package, os.path.join(out, "R.txt"), res if os.path.isdir(res) else None))

# aapt v1 rejects some newer XML in the libraries' res: patch the unpacked copies.
declared_ids, used_ids = set(), set()
for _, _, res in libraries:
    if res is None:
        continue
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        patched = text
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            patched = re.sub(r"<id name=", '<item type="id" name=', patched)
            patched = re.sub(r'<attr format="[^"]*" (name="android:)', r"<attr \1", patched)
            patched = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", patched)
            declared_ids.update(re.findall(r'<item[^>]*type="id"[^>]*name="([^"]+)"', patched))
            declared_ids.update(re.findall(r'<item[^>]*name="([^"]+)"[^>]*type="id"', patched))
        used_ids.update(re.findall(r'"@\+id/([A-Za-z0-9_.]+)"', patched))
        if patched != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(patched)

# Library layouts refer to ids (@id/x) that another file declares (@+id/x) later: declare each once.
extra = os.path.join(aars_dir, "declared-ids", "res", "values")
os.makedirs(extra, exist_ok=True)
with open(os.path.join(extra, "ids.xml"), "w") as f:
    f.write("<resources>\n")
    for name in sorted(used_ids - declared_ids):
        f.write(f'  <item type="id" name="{name}"/>\n')
    f.write("</resources>\n")

command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", "src/main/AndroidManifest.xml", "-I", framework, "-S", "src/main/res"]
for _, _, res in libraries:
    if res is not None:
        command += ["-S", res]
command += ["-S", os.path.dirname(extra), "-J", aapt_out,
            "-F", os.path.join(target, "resources.ap_"), "--output-text-symbols", aapt_out]
subprocess.run(command, check=True)


def symbols(path):
    """R.txt lines keyed by (type, name)."""
    table = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


merged = symbols(os.path.join(aapt_out, "R.txt"))
by_package = {}
for package, r_txt, _ in libraries:
    if package != APP_PACKAGE and os.path.isfile(r_txt):
        by_package.setdefault(package, set()).update(symbols(r_txt).keys())

for package, keys in by_package.items():
    types = {}
    for key in sorted(keys):
        if key in merged:
            types.setdefault(key[0], []).append((key[1],) + merged[key])
    lines = [f"package {package};", "", "public final class R {"]
    for kind, entries in sorted(types.items()):
        lines.append(f"  public static final class {kind} {{")
        for name, java_type, value in entries:
            if java_type == "int[]":
                value = "{ " + value.strip("{} ") + " }"
            lines.append(f"    public static final {java_type} {name} = {value};")
        lines.append("  }")
    lines.append("}")
    folder = os.path.join(r_out, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")
