import re,sys,os,glob
kt=set()
for p in glob.glob('/work/main/src/pending/java/unnamed/*.kt')+glob.glob('/work/main/src/main/java/unnamed/*.kt'):
    n=os.path.basename(p)[:-3].split('.')[0]; kt.add(n)
lines=open(sys.argv[1],errors='replace').read().split('\n')
out=[]
i=0
while i<len(lines):
    m=re.match(r'(\S+\.java):(\d+): error: (.*)',lines[i])
    if m:
        f=os.path.basename(m.group(1)); msg=m.group(3); j=i+1; extra=[]
        while j<len(lines) and not re.match(r'\S+\.java:\d+: ',lines[j]) and not lines[j].startswith('Note') and not re.match(r'\d+ error',lines[j]):
            extra.append(lines[j].strip()); j+=1
        sym=[e for e in extra if e.startswith('symbol:')]
        code=extra[0] if extra else ''
        s=sym[0] if sym else ''
        sm=re.match(r'symbol:\s+(class|variable|method)\s+(\w+)',s)
        if os.environ.get("KTF") and sm and (sm.group(2) in kt or sm.group(2).endswith("Kt")): i=j; continue
        out.append(f"{f}:{m.group(2)}: {msg} {s} || {code[:110]}")
        i=j
    else: i+=1
for o in sorted(out): print(o)
print(len(out),'shown')
