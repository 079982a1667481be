#!/usr/bin/env bash
# AAR + resource step of the plain-Maven Android build (no Android SDK, no Gradle).
# Maven calls it in generate-sources, after maven-dependency-plugin has written the resolved AARs
# to target/aar/aars.txt (all scopes) and target/aar/aars-main.txt (compile+runtime).
#  1. explodes every AAR and copies its classes into target/classes (test-only AARs: target/test-classes);
#  2. links src/main/res + every AAR's res/ with Debian's aapt2 against framework-res.apk
#     -> target/aar/resources.ap_ (read by Robolectric) and target/aar/R.txt;
#  3. writes R.java for the app package and for each AAR package into target/generated-sources/aapt.
set -euo pipefail

cd "${1:-$PWD}"
T=target/aar
GEN=target/generated-sources/aapt
MANIFEST=src/main/AndroidManifest.xml
APPRES=src/main/res
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
log() { echo "[android-res] $*" >&2; }

# --- 0. tools: Debian packages aapt (aapt2), android-framework-res, unzip ---------------
if ! command -v aapt2 >/dev/null || [ ! -f "$FRAMEWORK" ] || ! command -v unzip >/dev/null; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    log "apt-get install aapt android-framework-res unzip"
    apt-get install -y -q aapt android-framework-res unzip >/dev/null 2>&1 ||
      { apt-get update -q >/dev/null && apt-get install -y -q aapt android-framework-res unzip >/dev/null; }
  else
    log "missing tools: apt-get install -y aapt android-framework-res unzip"; exit 1
  fi
fi

[ -f "$T/aars.txt" ] && [ -f "$T/aars-main.txt" ] || { log "no $T/aars.txt: run mvn generate-sources"; exit 1; }
{ tr ':' '\n' < "$T/aars.txt" | grep -E '\.aar$' || true; } > "$T/aars.lst"
{ tr ':' '\n' < "$T/aars-main.txt" | grep -E '\.aar$' || true; } > "$T/aars-main.lst"

# Folders for API > 29 reference attributes framework-res (API 29) lacks: dropped from our copies.
sanitize() {
  local q
  for q in "$1"/*-v3[0-9] "$1"/*-v3[0-9]-* "$1"/*-v[4-9][0-9] "$1"/*-v[4-9][0-9]-*; do
    if [ -d "$q" ]; then rm -rf "$q"; fi
  done
}

# --- 1. explode AARs (only when the resolved AAR set changed) ---------------------------
if [ ! -f "$T/aars.done" ] || ! cmp -s "$T/aars.lst" "$T/aars.done" ||
   [ ! -f "target/classes/$(head -1 "$T/classes-main.lst" 2>/dev/null)" ]; then
  [ -f "$T/classes-main.lst" ] && (cd target/classes 2>/dev/null && xargs -d '\n' rm -f < ../aar/classes-main.lst) || true
  [ -f "$T/classes-test.lst" ] && (cd target/test-classes 2>/dev/null && xargs -d '\n' rm -f < ../aar/classes-test.lst) || true
  rm -rf "$T/x" "$T/classes-main" "$T/classes-test"; mkdir -p "$T/x" "$T/classes-main" "$T/classes-test"
  i=0
  while read -r aar; do
    i=$((i + 1)); d=$(printf '%s/x/%03d-%s' "$T" "$i" "$(basename "$aar" .aar)")
    mkdir -p "$d"
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      sanitize "$d/res"
      aapt2 compile --dir "$d/res" -o "$d/res.flata"
    fi
    s=test; grep -qxF "$aar" "$T/aars-main.lst" && s=main
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes-$s"; fi
    done
  done < "$T/aars.lst"
  for s in main test; do
    o=target/classes; [ $s = test ] && o=target/test-classes
    rm -f "$T/classes-$s/META-INF/MANIFEST.MF"
    (cd "$T/classes-$s" && find . -type f | sed 's#^\./##' | LC_ALL=C sort) > "$T/classes-$s.lst"
    mkdir -p "$o"; cp -r "$T/classes-$s/." "$o/"; rm -rf "$T/classes-$s"
  done
  cp "$T/aars.lst" "$T/aars.done"
  rm -f "$T/resources.ap_"
fi

# --- 2. link resources (only when src/main/res, the manifest or this script changed) -----
if [ -f "$T/resources.ap_" ] && [ -f "$GEN/.done" ] &&
   [ -z "$(find "$APPRES" "$MANIFEST" "$0" -newer "$T/resources.ap_" -print -quit)" ]; then
  exit 0
fi
rm -rf "$GEN" "$T/app-res" "$T/aapt-java"; mkdir -p "$GEN" "$T/aapt-java"
cp -r "$APPRES" "$T/app-res"; sanitize "$T/app-res"
aapt2 compile --dir "$T/app-res" -o "$T/app-res.flata"
# -R overlays: the LAST one wins -> AARs in reverse class-path order, the app last
LINK=(); for f in "$T"/x/*/res.flata; do if [ -f "$f" ]; then LINK=(-R "$f" "${LINK[@]}"); fi; done
aapt2 link --auto-add-overlay --no-version-vectors -I "$FRAMEWORK" --manifest "$MANIFEST" \
  "${LINK[@]}" -R "$T/app-res.flata" \
  -o "$T/resources.ap_" --java "$T/aapt-java" --output-text-symbols "$T/R.txt"

# --- 3. R.java for the app and every AAR package ----------------------------------------
pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -1; }
write_r() { # $1 package, $2 an AAR's R.txt (only its symbols) or "" (all), $3 "final" or ""
  local out="$GEN/${1//.//}/R.java"; mkdir -p "${out%/*}"
  awk -v fin="$3" -v filter="${2:+1}" -v APPR="$T/R.txt" '
    FILENAME == APPR { v = $4; if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v) }
                       val[$2 " " $3] = v; kind[$2 " " $3] = $1; next }
    { want[$2 " " $3] = 1 }
    END {
      mod = (fin == "final") ? "public static final " : "public static "
      for (k in val) {
        if (filter && !(k in want)) continue
        split(k, a, " ")
        printf "%s\t%s\t    %s%s %s = %s;\n", a[1], a[2], mod, kind[k], a[2], val[k]
      }
    }' "$T/R.txt" ${2:+"$2"} |
  LC_ALL=C sort -t "$(printf '\t')" -k1,1 -k2,2 |
  awk -F '\t' -v pkg="$1" '
    BEGIN { printf "package %s;\n\npublic final class R {\n  private R() {}\n", pkg }
    $1 != cur { if (cur != "") print "  }"; cur = $1
                printf "  public static final class %s {\n    private %s() {}\n", cur, cur }
    { print $3 }
    END { if (cur != "") print "  }"; print "}" }' > "$out"
}
APP_PKG=$(pkg_of "$MANIFEST")
write_r "$APP_PKG" "" final
for d in "$T"/x/*/; do
  [ -s "$d/R.txt" ] || continue
  p=$(pkg_of "$d/AndroidManifest.xml")
  if [ -z "$p" ] || [ "$p" = "$APP_PKG" ] || [ -f "$GEN/${p//.//}/R.java" ]; then continue; fi
  write_r "$p" "$d/R.txt" ""
done
touch "$GEN/.done" "$T/resources.ap_"
