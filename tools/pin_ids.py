#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that a hand-written R class names, and that the
resource set holds (src/main/res and the AARs unpacked in target/aar-x by `mvn generate-sources`), to the id that
R class gives it, so that the code's ids keep their values. Run from the project root after adding resources;
`--check` only tells whether public.xml is up to date. Two R classes that give one name two ids: the first wins."""
import glob, os, re, sys
from xml.etree import ElementTree as ET

# hand-written R classes of one id scheme (type ids agree), the larger first
SCHEME = ['com/selvodor/inspection', 'com/taobao/selvodor/ui', 'com/taobao/selvodor/dr/tmall', 'com/tmall/wireless/address']
OUT = 'src/main/res/values/public.xml'
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr', 'bool': 'bool',
              'integer': 'integer', 'array': 'array', 'string-array': 'array', 'integer-array': 'array', 'plurals': 'plurals',
              'drawable': 'drawable', 'fraction': 'fraction'}


def r_fields():
    pins = {}
    for pkg in SCHEME:
        path = 'src/main/java/%s/R.java' % pkg
        if not os.path.exists(path):
            continue
        cur = None
        for line in open(path, encoding='utf-8'):
            m = re.search(r'class (\w+)\s*\{', line)
            if m and m.group(1) != 'R':
                cur = m.group(1)
            for name, val in re.findall(r'(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line):
                if cur != 'styleable' and int(val, 0) >= 0x7f000000:
                    pins.setdefault((cur, name), int(val, 0))
    return pins


def resources():
    have, layout_ids = {}, set()
    dirs = ['src/main/res'] + sorted(glob.glob('target/aar-x/**/res', recursive=True))
    for d in dirs:
        for f in glob.glob(d + '/*/*'):
            kind = os.path.basename(os.path.dirname(f)).split('-')[0]
            base = os.path.basename(f).split('.')[0]
            if kind == 'values':
                try:
                    root = ET.parse(f).getroot()
                except ET.ParseError:
                    continue
                for e in root.iter():
                    t = e.get('type') if e.tag == 'item' else VALUE_TAGS.get(e.tag)
                    name = e.get('name')
                    if t and name and not name.startswith('android:'):
                        have.setdefault((t, name.replace('.', '_')), name)
            else:
                have.setdefault((kind, base), base)
                if f.endswith('.xml'):
                    for i in re.findall(r'@\+id/([\w.]+)', open(f, encoding='utf-8', errors='replace').read()):
                        have.setdefault(('id', i.replace('.', '_')), i)
                        layout_ids.add(i)
    return have, layout_ids


def main():
    (have, layout_ids), used, lines = resources(), set(), []
    for (t, n), v in sorted(r_fields().items(), key=lambda kv: kv[1]):
        if (t, n) in have and v not in used:
            used.add(v)
            if t == 'id' and have[(t, n)] in layout_ids:  # aapt1 takes no pin of an id made by @+id in an overlay
                lines.append('    <item type="id" name="%s"/>\n' % have[(t, n)])
            lines.append('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, have[(t, n)], v))
    text = '<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/pin_ids.py -->\n<resources>\n%s</resources>\n' % ''.join(lines)
    old = open(OUT, encoding='utf-8').read() if os.path.exists(OUT) else ''
    if '--check' in sys.argv:
        sys.exit(0 if old == text else 'public.xml is out of date: run tools/pin_ids.py')
    open(OUT, 'w', encoding='utf-8').write(text)
    print(len(lines), 'resources pinned')


main()
