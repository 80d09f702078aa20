#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml). Needs bash, the JDK's `jar`, and Debian's aapt.
#
#   1. unpacks every AAR that maven-dependency-plugin copied into target/aar/{main,test}/
#      into target/aars/<artifact>/ and extracts its classes.jar (and libs/*.jar) into
#      target/classes (compile-scope AARs) or target/test-classes (test-scope AARs), which is how
#      the AAR classes reach javac and surefire without any classpath configuration;
#   2. runs aapt (v1) once over the app's res/ plus every AAR's res/, writing R.java for the app
#      package and for every AAR package that has resources (target/generated-sources/r), and the
#      packaged resource apk Robolectric loads (target/app-resources.apk).
set -euo pipefail

BASEDIR=$(cd "${1:?basedir}" && pwd)
TARGET=$(mkdir -p "${2:?build directory}" && cd "$2" && pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
GEN=$TARGET/generated-sources/r
APK=$TARGET/app-resources.apk

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

# ---- 1. unpack AARs -------------------------------------------------------------------------
unzip_into() { # <dest dir> <zip file>: unzip if installed (fast), else the JDK's jar tool
    mkdir -p "$1"
    if command -v unzip >/dev/null; then unzip -q -o "$2" -d "$1"; else (cd "$1" && jar xf "$2"); fi
}

RES_ARGS=(-S "$APP_RES")
# the library stand-ins' resources (attrs of stand-in widgets, library drawables the app names)
[ -d "$BASEDIR/stubs/res" ] && RES_ARGS+=(-S "$BASEDIR/stubs/res")
PACKAGES=()
for scope in main test; do
    case $scope in main) out=$TARGET/classes ;; test) out=$TARGET/test-classes ;; esac
    mkdir -p "$out"
    shopt -s nullglob
    for aar in "$TARGET"/aar/$scope/*.aar; do
        name=$(basename "$aar" .aar)
        dir=$TARGET/aars/$name
        rm -rf "$dir"
        unzip_into "$dir" "$aar"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip_into "$out" "$jar"
        done
        if [ $scope = main ]; then
            # res/ of every compile-scope AAR goes to aapt; R classes only for AARs that have symbols
            if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
                RES_ARGS+=(-S "$dir/res")
            fi
            if [ -s "$dir/R.txt" ]; then
                pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
                PACKAGES+=("$pkg")
            fi
        fi
    done
    shopt -u nullglob
    rm -rf "$out/META-INF"   # each classes.jar brings a MANIFEST.MF; resources:resources copies the app's own later
done

# ---- 2. aapt ----------------------------------------------------------------------------------
ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS=(-A "$APP_ASSETS")
# several AARs share a package (support-vector-drawable, animated-vector-drawable): list each once
EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN" && mkdir -p "$GEN"
set -x
"$AAPT" package -f -m --auto-add-overlay \
    -M "$MANIFEST" \
    "${RES_ARGS[@]}" \
    "${ASSET_ARGS[@]}" \
    -I "$FRAMEWORK_RES" \
    --extra-packages "$EXTRA" \
    -J "$GEN" \
    -F "$APK"
set +x
# the app keeps its committed Manifest.java (the permission constants): drop aapt's copy
rm -f "$GEN"/com/torvaza/developer/motorcityarabia/Manifest.java
