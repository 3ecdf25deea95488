#!/usr/bin/env python3
# Regenerates src/main/res/values/public.xml (run after adding a resource): pins every resource that a committed R.java names and that
# exists under src/main/res (ids: declared in res/values/ids.xml, which this also writes for the pinned ids).
import re, os, glob
root=os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main')
pins={}
for f in glob.glob(root+'/java/**/R.java', recursive=True):
    t=None
    for line in open(f):
        m=re.match(r'\s*public static final class (\w+)',line)
        if m: t=m.group(1); continue
        m=re.match(r'\s*public static final int (\w+) = (0x[0-9a-fA-F]+);',line)
        # anim stays unpinned: aapt1 gives type 0x01 to attr only ("First type is not attr!"), and Java reads no app anim id
        if m and t not in ('styleable','attr','anim'): pins[(t,m.group(1))]=m.group(2)
exist=set()
res=root+'/res'
for d in os.listdir(res):
    typ=d.split('-')[0]
    for fn in os.listdir(os.path.join(res,d)):
        p=os.path.join(res,d,fn)
        if typ=='values':
            if fn in ('public.xml','ids.xml'): continue
            txt=open(p,encoding='utf-8').read()
            for m in re.finditer(r'<(string|color|dimen|style|item|string-array|integer-array|array|bool|integer)\b([^>]*)>',txt):
                tag,attrs=m.groups()
                n=re.search(r'name="([^"]+)"',attrs)
                if not n: continue
                if tag=='item':
                    tt=re.search(r'type="([^"]+)"',attrs)
                    if not tt: continue
                    tag=tt.group(1)
                if tag in ('string-array','integer-array'): tag='array'
                exist.add((tag,n.group(1).replace('.','_')))
        else:
            exist.add((typ,fn.split('.')[0]))
            if typ=='layout':
                for m in re.finditer(r'@\+id/(\w+)',open(p,encoding='utf-8').read()): exist.add(('id',m.group(1)))
ids=sorted(n for (t,n) in pins if t=='id' and ('id',n) in exist)
with open(res+'/values/ids.xml','w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in ids: f.write(f'    <item type="id" name="{n}"/>\n')
    f.write('</resources>\n')
with open(res+'/values/public.xml','w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Pins the ids that the committed R.java files give. -->\n<resources>\n')
    for (t,n),v in sorted(pins.items(), key=lambda x:int(x[1],16)):
        if (t,n) in exist:
            f.write(f'    <public type="{t}" name="{n}" id="{v}"/>\n')
    f.write('</resources>\n')
missing=sorted(k for k in pins if k not in exist)
print(len(pins),'pins,',len(missing),'not yet created')
