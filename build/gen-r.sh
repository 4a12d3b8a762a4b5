#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes onto the class path) and runs
# Debian's aapt once to make R for the app and each AAR package, plus target/app.ap_ for Robolectric.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res=(-S src/main/res)
pkgs=()
for scope in compile runtime test; do
    [ -d $T/aars/$scope ] || continue
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for aar in $T/aars/$scope/*.aar; do
        d=$T/aar-x/$(basename "$aar" .aar)
        if [ ! -d "$d" ]; then
            mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$aar")
            for j in "$d"/classes.jar "$d"/libs/*.jar; do
                [ -f "$j" ] && (cd $out && jar xf "$OLDPWD/$j")
            done
        fi
        [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        [ -n "$p" ] && [ $scope != test ] && pkgs+=("$p")
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW "${res[@]}" \
    -A src/main/assets ${extra:+--extra-packages $extra} -J $T/generated-sources/r -F $T/app.ap_
