#!/usr/bin/env bash
# Build step of the pom: unpacks the AAR libraries (classes into target/classes, assets merged),
# then runs Debian's aapt over the app's and the libraries' resources to make R for the app and
# each library package, and the resource package that Robolectric loads.
set -euo pipefail
framework_res=$1
t=target
rm -rf $t/aar $t/assets $t/generated-sources/r
mkdir -p $t/aar $t/assets $t/classes $t/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
  done
  [ -d "$d/assets" ] && cp -r "$d/assets/." $t/assets/
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -s "$d/R.txt" ] && packages+=("$package")
  # androidx 1.0.0 is support 28 renamed: its res would clash with the support library's.
  case "$package" in androidx.*) ;; *) [ -d "$d/res" ] && res+=(-S "$d/res") ;; esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" "${res[@]}" \
  -A $t/assets -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
