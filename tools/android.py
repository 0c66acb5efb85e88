#!/usr/bin/env python3
"""The Android build steps Maven lacks, run by pom.xml: prepare | twins | copy FROM TO."""
import fnmatch, glob, io, os, re, shutil, subprocess, sys, zipfile

T, PKG = 'target', 'com.an1.ca'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
TWINS = ('_HiltModules.java', '_GeneratedInjector.java')


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb' if isinstance(data, bytes) else 'w').write(data)


def sources(excluded):
    """target/main-src: src/main/java less the excluded files, plus stubs/unity-ads; target/kapt-src: the same less TWINS."""
    left_out = []
    for root in ('src/main/java', 'stubs/unity-ads'):
        for d, _, files in os.walk(root):
            for f in files:
                rel = os.path.relpath(os.path.join(d, f), root)
                if not f.endswith(('.kt', '.java')):
                    continue
                if any(fnmatch.fnmatch(rel, p) for p in excluded):
                    left_out.append(rel)
                    continue
                for dest in (T + '/main-src', T + '/kapt-src'):
                    if not (dest.endswith('kapt-src') and f.endswith(TWINS)):
                        write(f'{dest}/{rel}', open(os.path.join(d, f), 'rb').read())
    print(f'Left out of the build ({len(left_out)}):', *sorted(left_out), sep='\n  ')
    for p in excluded:
        if not any(fnmatch.fnmatch(f, p) for f in left_out):
            print('WARNING: build.excluded pattern matches no file:', p)


def aars(kind, dest):
    """Unzips each AAR's classes.jar and libs/*.jar into dest (merging META-INF/services); returns [(package, res folder)]."""
    services, res = {}, []
    for aar in sorted(glob.glob(f'{T}/aar/{kind}/*.aar')):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n == 'classes.jar' or re.fullmatch(r'libs/[^/]+\.jar', n):
                    with zipfile.ZipFile(io.BytesIO(z.read(n))) as j:
                        keep = []
                        for e in j.namelist():
                            if e.startswith('META-INF/services/') and not e.endswith('/'):
                                services.setdefault(e, []).append(j.read(e).strip())
                            else:
                                keep.append(e)
                        j.extractall(dest, keep)
            if any(n.startswith('res/') and not n.endswith('/') for n in z.namelist()):
                z.extractall(f'{T}/aar-res/{name}', [n for n in z.namelist() if n.startswith('res/')])
                package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode())[1]
                res.append((package, f'{T}/aar-res/{name}/res'))
    for e, parts in services.items():
        write(f'{dest}/{e}', b'\n'.join(parts) + b'\n')
    return res


def mend(text, known):
    """aapt v1 reads API 29: write <id name=.../> as an item and drop android: attributes it does not know."""
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    new = lambda a: a not in known
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>', lambda m: '' if new(m[1]) else m[0], text)
    text = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', lambda m: '' if new(m[1]) else m[0], text)
    return re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if new(m[1]) else m[0], text)


def public_xml(res):
    """Pins the ids of the committed R.java for the resources that exist in res/."""
    exist = set()
    for d in os.listdir(res):
        t = d.split('-')[0]
        for f in glob.glob(f'{res}/{d}/*'):
            if t != 'values':
                exist.add((t, os.path.basename(f).split('.')[0]))
                continue
            for tag, name in re.findall(r'<([\w-]+)\s[^>]*?name="([^"]+)"', open(f).read()):
                tag = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None}.get(tag, tag)
                if tag and tag != 'item':
                    exist.add((tag, name))
    by_field = {(t, n.replace('.', '_')): n for t, n in exist}
    rows, kind = [], None
    for line in open('src/main/java/com/an1/ca/R.java'):
        m = re.search(r'class (\w+)', line)
        kind = m[1] if m else kind
        m = re.search(r'static (?:final )?int (\w+) = (\d+);', line)
        if m and (kind, m[1]) in by_field:
            rows.append(f'  <public type="{kind}" name="{by_field[kind, m[1]]}" id="0x{int(m[2]):08x}"/>')
    write(f'{res}/values/public.xml', '<resources>\n' + '\n'.join(rows) + '\n</resources>\n')


def resources(res_dirs):
    known = set(re.findall(r'android:attr/(\w+)', subprocess.run(
        ['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout))
    for _, d in res_dirs:
        for f in glob.glob(f'{d}/**/*.xml', recursive=True):
            write(f, mend(open(f).read(), known))
    shutil.copytree('src/main/res', f'{T}/res')
    public_xml(f'{T}/res')
    # The linked manifest also declares what ui-test-manifest adds, as Gradle's debug manifest would.
    manifest = open('src/main/AndroidManifest.xml').read().replace(
        '</application>', '<activity android:name="androidx.activity.ComponentActivity" android:exported="true"/></application>')
    write(f'{T}/AndroidManifest.xml', mend(manifest, known))
    os.makedirs(f'{T}/assets', exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-0', 'ttf', '-M', f'{T}/AndroidManifest.xml',
           '-S', f'{T}/res', '-I', FRAMEWORK, '-J', f'{T}/r', '-F', f'{T}/resources.ap_',
           '--extra-packages', ':'.join(sorted({p for p, _ in res_dirs}))]
    for _, d in res_dirs:
        cmd += ['-S', d]
    os.makedirs(f'{T}/r', exist_ok=True)
    subprocess.run(cmd, check=True)
    os.remove(f'{T}/r/com/an1/ca/R.java')  # the committed R.java is the app's own
    shutil.copytree(f'{T}/r', f'{T}/main-src', dirs_exist_ok=True)
    cwd = os.getcwd()
    write(f'{T}/test-classes/com/android/tools/test_config.properties', ''.join(f'{k}={cwd}/{T}/{v}\n' for k, v in (
        ('android_merged_manifest', 'AndroidManifest.xml'), ('android_merged_resources', 'res'),
        ('android_merged_assets', 'assets'), ('android_resource_apk', 'resources.ap_'))) +
        f'android_custom_package={PKG}\n')


def main(step, *args):
    if step == 'prepare':
        sources((args[0] if args else '').split())
        res = aars('main', f'{T}/classes')
        aars('test', f'{T}/test-classes')
        resources(res)
    elif step == 'twins':
        # After kapt (which must not see them), the sources become the main source root; kapt wrote
        # *_HiltModules/*_GeneratedInjector again: the committed twin is the one compiled.
        os.rename(f'{T}/main-src', f'{T}/src')
        gen = f'{T}/generated-sources/kapt/compile'
        for d, _, files in os.walk(gen):
            for f in files:
                rel = os.path.relpath(os.path.join(d, f), gen)
                if os.path.exists(f'{T}/src/{rel}'):
                    os.remove(os.path.join(d, f))
    elif step == 'copy' and os.path.isdir(args[0]):
        shutil.copytree(args[0], args[1], dirs_exist_ok=True)


main(*sys.argv[1:])
