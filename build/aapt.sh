#!/usr/bin/env bash
# Unpacks the AARs (copied by maven-dependency-plugin into target/aars) and puts their classes on the class path
# (target/classes; androidx.test's into target/test-classes), then runs Debian's aapt over src/main/res and the
# AARs' res/: R for the app package, for com.zallalio.fbagame and for each library package, and the resource apk
# that Robolectric loads (target/app.ap_, named in src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
out=target
mkdir -p $out/classes $out/test-classes $out/generated-sources/r $out/empty

res=(-S src/main/res)
packages=com.zallalio.fbagame
for file in $out/aars/*.aar; do
  name=$(basename "$file" .aar)
  aar=$out/aars/$name/
  if [ ! -d "$aar" ] || [ "$file" -nt "$aar" ]; then
    rm -rf "$aar" $out/aars/.$name.*.done && unzip -qo "$file" -d "$aar" && touch "$aar"
  fi
  dest=$out/classes
  case $name in androidx.test*) dest=$out/test-classes ;; esac
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] || continue
    stamp=$out/aars/.$name.$(basename "$jar").done
    if [ ! -f "$stamp" ] || [ "$jar" -nt "$stamp" ]; then
      unzip -qo "$jar" -d "$dest" && touch "$stamp"
    fi
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res+=(-S "$aar/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done

# aapt rejects a second definition of an enum or flag attr: the AndroidX copies of the support library's attrs
# become plain references to the first definition, and their top-level repeats are dropped.
python3 - $out/aars <<'PY'
import glob, re, sys
seen = set()
for path in sorted(glob.glob(sys.argv[1] + "/*/res/values/values.xml"), key=lambda p: "/androidx." in p):
    text = open(path, encoding="utf-8").read()
    def attr(m):
        name = re.search(r'name="([^"]+)"', m.group(1)).group(1)
        if name in seen:
            return '<attr name="%s"/>' % name
        seen.add(name)
        return m.group(0)
    new = re.sub(r'<attr ([^>]*[^/])>(?:(?!</attr>).)*?<(?:enum|flag) .*?</attr>', attr, text, flags=re.S)
    new = re.sub(r'\n    <attr name="([^"]+)"/>', lambda m: '' if m.group(1) in seen else m.group(0), new)
    if new != text:
        open(path, "w", encoding="utf-8").write(new)
PY

# The app's assets (src/main/assets, e.g. filedownloader.properties) go into the resource apk, as into the app's APK.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I "$framework" \
  --extra-packages "$packages" \
  -J $out/generated-sources/r -F $out/app.ap_
