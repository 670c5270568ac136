#!/bin/sh
# Run by the build: unpacks the AARs that Maven copied to target/aar, puts their classes on the class
# path (target/classes) and has Debian's aapt make R, for the app and for each library package, and
# the resource apk that Robolectric loads.
set -e
cd target
res="-S ../src/main/res"
pkgs=""
mkdir -p classes generated-sources/r
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  (cd classes && unzip -qo "../$dir/classes.jar")
  # aapt reads no <id name=".."/> tag: the same id as an item
  [ -d "$dir/res" ] && res="$res -S $dir/res" &&
    find "$dir/res" -path '*/values*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
  pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F app.ap_ --extra-packages "$pkgs"
