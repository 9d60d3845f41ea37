#!/bin/bash
# Unpack the AARs listed in target/aars.txt, put their classes into target/classes, link src/main/res with every
# AAR's res/ into target/resources.ap_ and write R.java for the app and for the library packages that need one.
set -euo pipefail
cd "$(dirname "$0")"
rm -rf target/aar target/ids target/generated-sources/r
mkdir -p target/aar target/classes target/generated-sources/r target/ids/values
dirs=(src/main/res); pkgs=(); assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
IFS=: read -ra aars < target/aars.txt || true   # the file has no trailing newline
for f in "${aars[@]}"; do
  d=target/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d target/classes
    unzip -p "$j" | grep -aoE '[A-Za-z0-9_/]+/R\$' >> target/aar/r-refs.txt || true  # R classes the library uses
  done
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")   # e.g. libphonenumber-android's metadata (used by ccp)
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  dirs+=("$d/res")
  # aapt v1 knows neither <id name=".."/> nor a format on a framework attr inside <declare-styleable>
  [ -f "$d/res/values/values.xml" ] && sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' "$d/res/values/values.xml"
done
# aapt v1 wants an id declared before a layout refers to it with @id/ (aapt2 does not): declare every @+id up front
{ echo '<resources>'; grep -rhoE '@\+id/\w+' "${dirs[@]}" | sort -u | sed 's|@+id/\(.*\)|<item type="id" name="\1"/>|'
  echo '</resources>'; } > target/ids/values/ids.xml
dirs+=(target/ids); S=(); for r in "${dirs[@]}"; do S+=(-S "$r"); done
# an R class for each library package that library code or our own code (src/) uses, unless the app ships its own copy
extra=(); for p in "${pkgs[@]}"; do
  [ -n "$p" ] && [ ! -f "src/main/java/${p//.//}/R.java" ] || continue
  grep -qF "${p//.//}/R\$" target/aar/r-refs.txt || grep -rqE "\b${p//./\\.}\.R\b" src || continue
  extra+=("$p")
done
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml "${S[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_
