# Unpacks AARs, makes their resources readable by aapt v1, runs aapt, writes one R per library package.
import glob, os, re, subprocess, zipfile
T = 'target'
find = lambda d: sorted(glob.glob(f'{T}/aars/{d}/**/*.aar', recursive=True))
main = find('main')
names = {os.path.basename(a) for a in main}
test = [a for a in find('test') if os.path.basename(a) not in names]

def unpack(aar, classes):
    d = f'{T}/aar/' + os.path.basename(aar)[:-4]
    zipfile.ZipFile(aar).extractall(d)
    for j in [d + '/classes.jar'] + glob.glob(d + '/libs/*.jar'):
        if os.path.exists(j):
            z = zipfile.ZipFile(j)
            z.extractall(classes, [n for n in z.namelist() if not n.endswith('module-info.class')])
    return d

libs = [unpack(a, T + '/classes') for a in main]
for a in test:
    unpack(a, T + '/test-classes')
res = ['src/main/res'] + [d + '/res' for d in libs if glob.glob(d + '/res/*')]
xmls = [f for r in res for f in glob.glob(r + '/*/*.xml')]
text = {f: open(f, encoding='utf-8').read() for f in xmls}
macros = dict(m for t in text.values() for m in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t))
ids = set()
for f, t in text.items():
    ids |= set(re.findall(r'(?<!android:)@\+?id/([\w.]+)', t))
    if f.startswith('src/'):
        continue
    u = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', t)
    u = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], u)
    u = re.sub(r'<id name=("[^"]+")\s*/>', r'<item type="id" name=\1/>', u)
    u = re.sub(r'<dimen name=("[^"]+")>([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name=\1>\2</item>', u)
    u = re.sub(r'<attr [^>]*"android:[^>]*>', lambda m: re.sub(r' format="[^"]*"', '', m.group()), u)
    if u != t:
        open(f, 'w', encoding='utf-8').write(u)
os.makedirs(T + '/ids/values', exist_ok=True)
with open(T + '/ids/values/ids.xml', 'w') as o:
    o.write('<resources>%s</resources>\n' % ''.join(f'<item type="id" name="{i}"/>' for i in sorted(ids)))
r = T + '/generated-sources/r'
os.makedirs(r, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', 'src/main/AndroidManifest.xml',
       '-I', T + '/android-all-14.jar', '-J', r, '--output-text-symbols', T, '-F', T + '/resources.ap_']
for d in res + [T + '/ids']:
    cmd += ['-S', d]
if os.path.isdir('src/main/assets'):
    cmd += ['-A', 'src/main/assets']
subprocess.run(cmd, check=True)

sym = {}
for line in open(T + '/R.txt'):
    kind, typ, name, val = line.rstrip('\n').split(' ', 3)
    sym[typ, name] = (kind, val)
pkgs = {}
for d in libs:
    if os.path.exists(d + '/R.txt'):
        pkg = re.search(r'package="([^"]+)"', open(d + '/AndroidManifest.xml').read()).group(1)
        for line in open(d + '/R.txt'):
            k = tuple(line.split(' ', 3)[1:3])
            if k in sym:
                pkgs.setdefault(pkg, set()).add(k)
for pkg, keys in pkgs.items():
    by = {}
    for typ, name in sorted(keys):
        kind, val = sym[typ, name]
        val = val.replace('{', 'new int[]{') if kind == 'int[]' else val
        by.setdefault(typ, []).append(f'public static {kind} {name} = {val};')
    out = f'{r}/{pkg.replace(".", "/")}'
    os.makedirs(out, exist_ok=True)
    with open(out + '/R.java', 'w') as o:
        o.write(f'package {pkg};\npublic final class R {{\n')
        for typ, fields in by.items():
            o.write(f'public static final class {typ} {{\n' + '\n'.join(fields) + '\n}\n')
        o.write('}\n')
