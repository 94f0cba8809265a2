#!/usr/bin/env bash
# Run by the build (exec-maven-plugin) after maven-dependency-plugin has copied the AARs to
# target/aar: unpacks them, puts the app's AAR classes into target/classes and Robolectric's
# test-only ones into target/aar/test-classes, then makes the R classes and
# target/resources.ap_ with Debian's aapt. $1 is the framework-res.apk to link against.
set -euo pipefail
shopt -s nullglob
framework=$1
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/aar/test-classes $t/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in $t/aar/main/*.aar $t/aar/test/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    out=$t/aar/test-classes
    if [[ $aar == */main/* ]]; then
        out=$t/classes
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
        fi
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" -x 'META-INF/*'; fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
