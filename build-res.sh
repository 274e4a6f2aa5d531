#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars: their classes into target/classes, their
# assets into one folder; then aapt makes R for the app and each library with resources, and
# packs resources and assets into target/resources.ap_ for Robolectric.
set -e
T=target
rm -rf $T/aar $T/assets $T/generated-sources/r
mkdir -p $T/classes $T/assets $T/generated-sources/r
RES="-S src/main/res"
PKGS=""
for aar in $T/aars/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    [ -d "$d/assets" ] && cp -r "$d/assets/." $T/assets/
    # support-compat's resources all stand in androidx.core, in a format aapt rejects beside it.
    case "$aar" in *support-compat-*) ;; *) [ -d "$d/res" ] && RES="$RES -S $d/res" ;; esac
    if [ -s "$d/R.txt" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        PKGS="$PKGS${PKGS:+:}$p"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
    --extra-packages "$PKGS" -A $T/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_
