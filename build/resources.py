#!/usr/bin/env python3
"""Build step (generate-sources): puts each AAR's classes on the class path, links the resources
with Debian's aapt2 into the package Robolectric reads (package 0x57, the ids of the committed R
classes), checks the committed R classes against the linked table, and writes each AAR's R class
and the host's R classes that the code reads (their resources: stand-ins in stubs/res).

usage: resources.py <project dir> <target dir>
"""
import os, re, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
PACKAGE = 'com.fenvolin.jalbelor.manager.notes'
COMMITTED = ['src/main/java/com/fenvolin/jalbelor/manager/notes/R.java',
             'src/main/java/com/fenvolin/jalbelor/base/resources/R.java',
             'src/main/java/com/yl/lib/privacy_proxy/R.java']
# the host's resources that the code reads through the host's R classes, by package
HOST_R = [('com.fenvolin.jalbelor', [('style', 'AnimationFade')]),
          ('com.fenvolin.jalbelor.lib.base', [('layout', 'ui_comp_refresh_view')])]


def fail(msg):
    print('[resources] ERROR: ' + msg)
    sys.exit(1)


def aapt2(*args):
    r = subprocess.run(('aapt2',) + args, capture_output=True, text=True)
    if r.returncode:
        fail('aapt2 %s failed:\n%s%s' % (args[0], r.stdout, r.stderr))


def unpack(aar, out, classes):
    """Unpacks an AAR once; its jars' classes go to the main output folder."""
    stamp = os.path.join(out, '.stamp')
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar) \
            and os.path.exists(os.path.join(classes, '.aar-classes')):
        return
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for root, _, files in os.walk(out):
        for f in files:
            if f.endswith('.jar'):
                with zipfile.ZipFile(os.path.join(root, f)) as j:
                    j.extractall(classes, [n for n in j.namelist() if not n.startswith('META-INF/')])
    open(stamp, 'w').close()


def r_fields(path):
    """(type, name) -> value of the int fields of a committed R class (styleables apart)."""
    fields, styleables, kind = {}, {}, None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'class\s+(\w+)', line)
        if m and m.group(1) != 'R':
            kind = m.group(1)
            continue
        m = re.search(r'int\[\]\s+(\w+)\s*=\s*\{([^}]*)\}', line)
        if m:
            styleables[m.group(1)] = [int(v, 0) for v in m.group(2).replace(' ', '').split(',') if v]
            continue
        m = re.search(r'static final int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and kind:
            fields[(kind, m.group(1))] = int(m.group(2), 0)
    return fields, styleables


def symbols(path):
    """Reads an R.txt: (type, name) -> value text."""
    out = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return out


def main():
    base, target = sys.argv[1], sys.argv[2]
    aar_dir, classes = os.path.join(target, 'aar'), os.path.join(target, 'classes')
    os.makedirs(classes, exist_ok=True)
    aars = [p for p in open(os.path.join(aar_dir, 'aars.txt')).read().strip().split(os.pathsep) if p]
    overlays, libraries = [], []
    for aar in aars:
        out = os.path.join(aar_dir, os.path.basename(aar)[:-4])
        unpack(aar, out, classes)
        res = os.path.join(out, 'res')
        if os.path.isdir(res) and any(os.scandir(res)):
            flat = out + '.flat.zip'
            if not os.path.exists(flat) or os.path.getmtime(flat) < os.path.getmtime(aar):
                aapt2('compile', '--dir', res, '-o', flat)
            overlays.append(flat)
        if os.path.exists(os.path.join(out, 'R.txt')):
            manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
            libraries.append((re.search(r'package="([^"]+)"', manifest).group(1), os.path.join(out, 'R.txt')))
    open(os.path.join(classes, '.aar-classes'), 'w').close()

    # the host's stand-in resources, then the module's own, last so that they win
    own = []
    for res, name in (('stubs/res', 'res-host'), ('src/main/res', 'res-module')):
        flat = os.path.join(target, name + '.flat.zip')
        if os.path.exists(flat):
            os.remove(flat)
        aapt2('compile', '--dir', os.path.join(base, res), '-o', flat)
        own += ['-R', flat]

    # stable ids: the committed ids of the module's R
    committed, styleables = r_fields(os.path.join(base, COMMITTED[0]))
    ids = os.path.join(target, 'stable-ids.txt')
    with open(ids, 'w') as f:
        for (kind, name), value in committed.items():
            if kind == 'styleable':
                continue
            if kind == 'style':
                name = name.replace('_', '.')
            f.write('%s:%s/%s = 0x%08x\n' % (PACKAGE, kind, name, value))

    apk, rtxt = os.path.join(target, 'app.ap_'), os.path.join(target, 'R.txt')
    args = ['link', '-o', apk, '--manifest', os.path.join(base, 'src/main/AndroidManifest.xml'),
            '-I', FRAMEWORK, '--package-id', '0x57', '--allow-reserved-package-id',
            '--stable-ids', ids, '--auto-add-overlay', '--output-text-symbols', rtxt]
    for flat in reversed(overlays):
        args += ['-R', flat]
    aapt2(*(args + own))

    # the committed R classes must carry the ids of the packaged table
    table = symbols(rtxt)
    errors = []
    for path in COMMITTED:
        fields, arrays = r_fields(os.path.join(base, path))
        for (kind, name), value in fields.items():
            if kind == 'styleable':
                continue
            got = table.get((kind, name))
            if got and int(got[1], 0) != value:
                errors.append('%s: %s.%s is 0x%08x, the table has %s' % (path, kind, name, value, got[1]))
        for name, values in arrays.items():
            got = table.get(('styleable', name))
            if got:
                have = [int(v, 0) for v in got[1].strip('{} ').replace(' ', '').split(',') if v]
                if have != values:
                    errors.append('%s: styleable.%s differs from the table %s' % (path, name, got[1]))
    if errors:
        fail('committed R differs from the packaged resources:\n  ' + '\n  '.join(errors))

    # each AAR's own R class and the host's, with the ids of the packaged table
    merged = {}
    for package, keys in [(package, symbols(path)) for package, path in libraries] + HOST_R:
        for key in keys:
            if key not in table:
                fail('%s of %s is not in the packaged table' % ('/'.join(key), package))
            merged.setdefault(package, {})[key] = table[key]
    gen = os.path.join(target, 'generated-sources', 'aar-r')
    for package, entries in merged.items():
        folder = os.path.join(gen, *package.split('.'))
        os.makedirs(folder, exist_ok=True)
        kinds = {}
        for (kind, name), (jtype, value) in sorted(entries.items()):
            if jtype == 'int[]':
                value = '{ ' + value.strip('{} ') + ' }'
            kinds.setdefault(kind, []).append('        public static %s %s = %s;' % (jtype, name, value))
        with open(os.path.join(folder, 'R.java'), 'w') as f:
            f.write('package %s;\n\npublic final class R {\n' % package)
            for kind, lines in kinds.items():
                f.write('    public static final class %s {\n%s\n    }\n' % (kind, '\n'.join(lines)))
            f.write('}\n')
    print('[resources] linked %s (%d AARs, %d library R classes)' % (apk, len(overlays), len(merged)))


if __name__ == '__main__':
    main()
