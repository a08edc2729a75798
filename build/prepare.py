#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (pom.xml, exec-maven-plugin).

1. Unpacks each AAR dependency's classes.jar and libs/*.jar into target/classes (test-scoped ones
   into target/test-classes): Maven puts no AAR classes on a class path.
2. Links the resources with Debian's aapt2 against the API 29 framework-res.apk: the libraries' res
   (cleaned in a copy for that framework) and src/main/res. Writes the app's R, a small R for each
   library package whose nested classes extend the app's, and target/app.ap_ for Robolectric.
3. Copies src/main/java less the files listed in left-out.txt into target/app-src, which the
   compilers build.
Usage: prepare.py <maven local repository>
"""
import os, re, shutil, subprocess, sys, zipfile
from concurrent.futures import ThreadPoolExecutor
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
M2 = sys.argv[1]
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.environ.get('APP_MANIFEST', os.path.join(ROOT, 'src/main/AndroidManifest.xml'))
APP_RES = os.environ.get('APP_RES', os.path.join(ROOT, 'src/main/res'))
APP_PACKAGE = 'com.mb.android'
LSTAR = 0x01010647  # android:lStar in android-all's android.R$attr; API 29 has no such attribute


def run(*cmd):
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode:
        sys.exit('%s failed:\n%s%s' % (cmd[0], p.stdout[-20000:], p.stderr[-20000:]))
    return p.stdout


def dependencies():
    pom = open(os.path.join(ROOT, 'pom.xml')).read()
    props = dict(re.findall(r'<([\w.]+)>([^<$]*)</\1>', pom.split('<properties>')[1].split('</properties>')[0]))
    for d in re.findall(r'<dependency>(.*?)</dependency>', pom.split('<dependencies>', 2)[2], re.S):
        f = lambda tag: (re.search('<%s>(.*?)</%s>' % (tag, tag), d) or [None, None])[1]
        v = re.sub(r'\$\{([\w.]+)\}', lambda m: props[m.group(1)], f('version'))
        yield f('groupId'), f('artifactId'), v, f('type') or 'jar', f('scope') or 'compile'


def unpack_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith('/') or n == 'module-info.class' or re.match(r'META-INF/.*\.(SF|RSA|DSA)$', n):
                continue
            z.extract(n, dest)


def unpack_aars():
    aars = []
    for g, a, v, t, scope in dependencies():
        if t != 'aar':
            continue
        path = os.path.join(M2, g.replace('.', '/'), a, v, '%s-%s.aar' % (a, v))
        out = os.path.join(T, 'aars', '%s_%s' % (g, a))
        if not os.path.exists(out + '.done'):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(path) as z:
                z.extractall(out)
            dest = os.path.join(T, 'test-classes' if scope == 'test' else 'classes')
            libs = os.path.join(out, 'libs')
            jars = [os.path.join(libs, j) for j in sorted(os.listdir(libs))] if os.path.isdir(libs) else []
            for jar in [os.path.join(out, 'classes.jar')] + jars:
                if os.path.exists(jar):
                    unpack_jar(jar, dest)
            open(out + '.done', 'w').close()
        aars.append(out)
    return aars


def framework_attrs():
    out = run('aapt', 'dump', 'resources', FRAMEWORK)
    return set(re.findall(r'spec resource 0x0101\w+ android:attr/(\w+)', out))


def clean_res(src, dest, known, macros):
    """Copies an AAR's res for the API 29 framework: no -v30+ folders, no unknown android: attributes,
    material's <macro>s inlined."""
    for folder in os.listdir(src):
        m = re.search(r'-v(\d+)$', folder)
        if m and int(m.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            data = open(os.path.join(src, folder, name), 'rb').read()
            if name.endswith('.xml'):
                s = data.decode('utf-8')
                s = re.sub(r'<macro name="[^"]*">[^<]*</macro>', '', s)
                s = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], s)
                s = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known else '', s)
                s = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>', lambda m: m.group(0) if m.group(1) in known else '', s)
                s = re.sub(r'<item name="android:(\w+)"[^>]*/>', lambda m: m.group(0) if m.group(1) in known else '', s)
                s = re.sub(r'<attr name="android:(\w+)"[^>]*/>', lambda m: '<attr name="android:%s"/>' % m.group(1) if m.group(1) in known else '', s)
                data = s.encode('utf-8')
            open(os.path.join(dest, folder, name), 'wb').write(data)


def link_resources(aars):
    known = framework_attrs()
    macros = {}
    for aar in aars:
        vals = os.path.join(aar, 'res', 'values', 'values.xml')
        if os.path.exists(vals):
            macros.update(re.findall(r'<macro name="([^"]*)">([^<]*)</macro>', open(vals, encoding='utf-8').read()))
    os.makedirs(os.path.join(T, 'aapt'), exist_ok=True)
    jobs, packages = [], []
    for aar in aars:
        packages.append(ET.parse(os.path.join(aar, 'AndroidManifest.xml')).getroot().get('package'))
        res = os.path.join(aar, 'res')
        if os.path.isdir(res) and os.listdir(res):
            flat = os.path.join(T, 'aapt', os.path.basename(aar) + '.zip')
            jobs.append((res, os.path.join(T, 'res-clean', os.path.basename(aar)), flat))

    def compile_lib(job):
        res, clean, flat = job
        if not os.path.exists(flat):
            shutil.rmtree(clean, ignore_errors=True)
            clean_res(res, clean, known, macros)
            run('aapt2', 'compile', '--dir', clean, '-o', flat)
        return flat
    with ThreadPoolExecutor(os.cpu_count()) as ex:
        flats = list(ex.map(compile_lib, jobs))
    app_flat = os.path.join(T, 'aapt', 'app.zip')
    run('aapt2', 'compile', '--dir', APP_RES, '-o', app_flat)
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    cmd = ['aapt2', 'link', '-I', FRAMEWORK, '--manifest', MANIFEST, '--auto-add-overlay',
           '--min-sdk-version', '24', '--java', gen, '-o', os.path.join(T, 'app.ap_')]
    stable = os.path.join(ROOT, 'build', 'stable-ids.txt')
    if os.path.exists(stable):
        cmd += ['--stable-ids', stable]
    for f in flats + [app_flat]:
        cmd += ['-R', f]
    run(*cmd)
    r_java = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
    s = open(r_java).read().replace('public static final class', 'public static class')
    s = add_lstar(s)
    open(r_java, 'w').write(s)
    types = re.findall(r'public static class (\w+) \{', s)
    for pkg in sorted(set(packages) - {APP_PACKAGE}):
        d = os.path.join(gen, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        body = ''.join('  public static final class %s extends %s.R.%s {}\n' % (t, APP_PACKAGE, t) for t in types)
        open(os.path.join(d, 'R.java'), 'w').write('package %s;\n\npublic final class R {\n%s}\n' % (pkg, body))


def add_lstar(s):
    """Puts android:lStar back into the ColorStateListItem styleable, which material and core read."""
    m = re.search(r'public static final int\[\] ColorStateListItem=\{([^}]*)\};', s)
    if not m or 'ColorStateListItem_android_lStar' in s:
        return s
    ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
    pos = sum(1 for i in ids if i < LSTAR)
    ids.insert(pos, LSTAR)
    s = s.replace(m.group(0), 'public static final int[] ColorStateListItem={\n      %s\n    };' % ', '.join('0x%08x' % i for i in ids))
    s = re.sub(r'(public static final int ColorStateListItem_\w+=)(\d+);',
               lambda x: '%s%d;' % (x.group(1), int(x.group(2)) + (1 if int(x.group(2)) >= pos else 0)), s)
    return s.replace('public static final int ColorStateListItem_', 'public static final int ColorStateListItem_android_lStar=%d;\n    public static final int ColorStateListItem_' % pos, 1)


def copy_sources():
    listed = set()
    with open(os.path.join(ROOT, 'left-out.txt')) as f:
        for line in f:
            line = line.split('#')[0].strip()
            if line:
                listed.add(line)
    src = os.path.join(ROOT, 'src/main/java')
    dest = os.path.join(T, 'app-src')
    shutil.rmtree(dest, ignore_errors=True)
    for d, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), ROOT)
            if rel not in listed:
                os.makedirs(os.path.join(dest, os.path.relpath(d, src)), exist_ok=True)
                shutil.copy2(os.path.join(d, name), os.path.join(dest, os.path.relpath(d, src), name))


def test_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    os.makedirs(os.path.join(T, 'tmp'), exist_ok=True)  # java.io.tmpdir of the tests
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n'
                % (os.path.join(T, 'app.ap_'), MANIFEST, APP_PACKAGE))


if __name__ == '__main__':
    link_resources(unpack_aars())
    copy_sources()
    test_config()
