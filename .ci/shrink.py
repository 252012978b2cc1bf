#!/usr/bin/env python3
"""shrink.py MODULE [--reset]: compile MODULE (and what it needs) from this checkout, add every file with
errors to MODULE/build-excludes.txt (on conflicts, pieces X.N.kt first), repeat until green.
--reset first empties the list, so every file that compiles now joins the build."""
import re, subprocess, sys, collections
ROOT = subprocess.run(['git', 'rev-parse', '--show-toplevel'], capture_output=True, text=True).stdout.strip()
M = sys.argv[1].strip('/'); EX = f"{ROOT}/{M}/build-excludes.txt"
if '--reset' in sys.argv: open(EX, 'w').close()
CONFLICT = re.compile(r'^(Conflicting declarations|Conflicting overloads|Redeclaration|Overload resolution ambiguity|Platform declaration clash)')
LINE = re.compile(r'^\[ERROR\] file://\S*?(?:kt-src|src/main/java)/(\S+?\.kt):\d+:\d+ (.*)$')
def excluded(): return set(l.strip() for l in open(EX) if l.strip())
for i in range(60):
    r = subprocess.run(['mvn', '-B', '-q', '-pl', M, '-am', 'clean', 'compile'], cwd=ROOT, capture_output=True, text=True)
    out = r.stdout + r.stderr
    open(f'{ROOT}/{M}/target/shrink.log', 'w').write(out)
    if r.returncode == 0:
        print(f"{M} green after {i+1} runs; excluded {len(excluded())}"); sys.exit(0)
    errs = collections.defaultdict(list)
    for l in out.splitlines():
        m = LINE.match(l)
        if m: errs[m.group(1)].append(m.group(2))
    if not errs:
        # backend errors name the file differently
        files = set(re.findall(r'(?:kt-src|src/main/java)/(\S+?\.kt)', out))
        if not files: print(out[-3000:]); sys.exit(1)
        for f in files: errs[f].append('backend')
    hard = {f for f, ms in errs.items() if not all(CONFLICT.match(m) for m in ms)}
    soft = set(errs) - hard
    pieces = {f for f in soft if re.search(r'\.\d+\.kt$', f)}
    add = hard | pieces
    if not add: add = soft
    ex = excluded() | add
    open(EX, 'w').write(''.join(sorted(x + '\n' for x in ex)))
    print(f"run {i+1}: +{len(add)} excluded ({len(hard)} hard, {len(add)-len(hard)} conflict), total {len(ex)}", flush=True)
