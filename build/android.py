#!/usr/bin/env python3
"""Android part of the Maven build (generate-sources): unpacks the AARs that Maven copied to
target/aar, puts their classes into target/aar-classes and target/classes, compiles all resources with Debian's aapt v1
into target/resources.ap_ with R.java for the app and every library package, and writes the
Robolectric test config. Usage: android.py <basedir> <android-all.jar>"""
import glob, os, re, shutil, subprocess, sys, zipfile

base, android_all = sys.argv[1], sys.argv[2]
target = os.path.join(base, 'target')
framework = '/usr/share/android-framework-res/framework-res.apk'
package = 'com.talvifen.zh.sh'
unpacked = os.path.join(target, 'aar-unpacked')
classes = os.path.join(target, 'aar-classes')
gen = os.path.join(target, 'generated-sources', 'r')
for d in (unpacked, gen, classes):
    shutil.rmtree(d, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
os.makedirs(gen)


def extract_jar(data_zip, name):
    with data_zip.open(name) as f, zipfile.ZipFile(f) as jar:
        for entry in jar.namelist():
            if not entry.startswith('META-INF/') or entry.startswith('META-INF/services/'):
                jar.extract(entry, classes)


def fix_res(res):
    """aapt v1 reads neither <id name> nor formats on android: attrs in styleables nor <macro>."""
    for path in glob.glob(os.path.join(res, '*', '*.xml')):
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
        new = re.sub(r'<macro\b[^>]*>.*?</macro>', '', new, flags=re.S)
        if '/layout' in path:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


libs = []  # (package, res dir or None, R.txt)
for aar in sorted(glob.glob(os.path.join(target, 'aar', '*.aar'))):
    out = os.path.join(unpacked, os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(out, [n for n in z.namelist() if n.startswith('res/') or n in ('R.txt', 'AndroidManifest.xml')])
        for n in z.namelist():
            if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                extract_jar(z, n)
    res = os.path.join(out, 'res')
    if os.path.isdir(res):
        fix_res(res)
    manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
    pkg = re.search(r'package="([^"]+)"', manifest).group(1)
    libs.append((pkg, res if os.path.isdir(res) else None, os.path.join(out, 'R.txt')))
# javac and the tests read them from target/classes; kotlinc leaves its own output folder off its classpath
shutil.copytree(classes, os.path.join(target, 'classes'), dirs_exist_ok=True)

# Public android attrs newer than framework-res (API 29), declared in a second -I apk.
dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
known = set(re.findall(r'android:attr/(\w+):', dump))
javap = subprocess.run(['javap', '-constants', '-cp', android_all, 'android.R$attr'], capture_output=True, text=True).stdout
ext = os.path.join(target, 'android-ext')
shutil.rmtree(ext, ignore_errors=True)
os.makedirs(os.path.join(ext, 'res', 'values'))
lines = []
for name, value in re.findall(r'public static final int (\w+) = (-?\d+);', javap):
    if name not in known:
        lines.append('<attr name="%s" format="reference|string|color|dimension|boolean|integer|float|fraction"/>'
                     '<public type="attr" name="%s" id="0x%08x"/>' % (name, name, int(value) & 0xffffffff))
open(os.path.join(ext, 'res', 'values', 'public.xml'), 'w').write('<resources>%s</resources>' % '\n'.join(lines))
open(os.path.join(ext, 'AndroidManifest.xml'), 'w').write('<manifest package="android"/>')
subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(ext, 'AndroidManifest.xml'), '-S',
                os.path.join(ext, 'res'), '-F', os.path.join(ext, 'ext.apk')], check=True,
               stderr=subprocess.DEVNULL)

symbols = os.path.join(target, 'r')
os.makedirs(symbols, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'), '-S', os.path.join(base, 'src', 'main', 'res')]
for _, res, _ in libs:
    if res:
        cmd += ['-S', res]
cmd += ['-A', os.path.join(base, 'src', 'main', 'assets'), '-I', framework, '-I', os.path.join(ext, 'ext.apk'),
        '-J', gen, '--output-text-symbols', symbols, '-F', os.path.join(target, 'resources.ap_')]
subprocess.run(cmd, check=True)

# Each library package gets its own R with the app's final ids.
values = {}
for line in open(os.path.join(symbols, 'R.txt'), encoding='utf-8'):
    kind, rtype, name, value = line.rstrip('\n').split(' ', 3)
    values[(rtype, name)] = (kind, value)
for pkg in sorted({p for p, _, _ in libs if p != package}):
    entries = {}
    for _, _, rtxt in [l for l in libs if l[0] == pkg]:
        if os.path.exists(rtxt):
            for line in open(rtxt, encoding='utf-8'):
                parts = line.rstrip('\n').split(' ', 3)
                if len(parts) == 4 and (parts[1], parts[2]) in values:
                    entries.setdefault(parts[1], set()).add(parts[2])
    body = []
    for rtype in sorted(entries):
        body.append('  public static final class %s {' % rtype)
        for name in sorted(entries[rtype]):
            kind, value = values[(rtype, name)]
            body.append('    public static %s %s = %s%s;' % (kind, name, 'new int[]' if kind == 'int[]' else '', value))
        body.append('  }')
    out = os.path.join(gen, *pkg.split('.'))
    os.makedirs(out, exist_ok=True)
    open(os.path.join(out, 'R.java'), 'w', encoding='utf-8').write(
        'package %s;\n\npublic final class R {\n%s\n}\n' % (pkg, '\n'.join(body)))

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
open(os.path.join(config, 'test_config.properties'), 'w').write(
    'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
        os.path.join(base, 'src', 'main', 'AndroidManifest.xml'), os.path.join(target, 'resources.ap_'), package))
