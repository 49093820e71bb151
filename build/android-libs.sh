#!/bin/sh
# Build step that Maven runs before compiling (pom.xml, exec-maven-plugin): it unpacks the AARs
# that copy-dependencies put in target/aar and target/aar-test, puts the classes of target/aar on
# the class path (target/classes), and has Debian's aapt make R for the app and for every library
# with resources, and the resource package (target/ozo.ap_) that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
res=""
packages=""
for aar in $T/aar/*.aar $T/aar-test/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
done
mkdir -p $T/classes $T/generated-sources/r
for dir in $T/aar/*/; do
    unzip -qo "$dir/classes.jar" -d $T/classes
    if [ -d "$dir/res" ]; then
        res="$res -S $dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" \
    -J $T/generated-sources/r -F $T/ozo.ap_
