#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the Android libraries (AARs that
# dependency:copy-dependencies left in target/aar), puts their classes on the class path
# (target/classes), links the app's resources with theirs through Debian's aapt (R classes,
# target/resources.ap_) and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/r-classes"

# 1. unpack each AAR once (SmartRefreshLayout still names android.support: jetifier rewrites it)
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar-x/$name"
    [ -f "$dir/.done" ] && continue
    rm -rf "$dir"; mkdir -p "$dir"
    src="$aar"
    case "$name" in refresh-*)
        src="$T/aar-x/$name-jetified.aar"
        java -cp "$JETIFIER_CP" build/Jetify.java "$aar" "$src" ;;
    esac
    unzip -qo "$src" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' META-INF/MANIFEST.MF -d "$T/classes" 2>/dev/null || true
    done
    if [ -d "$dir/res" ]; then
        # aapt 10 rejects a few forms that newer tools accept: <id> tags, format= on redefined
        # android: attributes, and forward @id/ references.
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
done

# 2. the Kotlin sources that the build compiles: src/main/java less the pom's <excluded> list
rm -rf "$T/main-src" "$T/kapt-stubs" "$T/kapt-classes" "$T/generated-sources/kapt"
cp -r src/main/java "$T/main-src"
printf '%s\n' "${EXCLUDED:-}" | sed 's/#.*//' | while read -r f; do
    [ -n "$f" ] && rm -f "$T/main-src/$f"
done

# 3. link the resources: the app's first, then each library's
res_args=(); packages=()
for dir in "$T"/aar-x/*/; do
    [ -f "$dir/AndroidManifest.xml" ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-crunch --min-sdk-version 21 --target-sdk-version 29 \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -S src/main/res "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 4. compile the R classes onto the class path
find "$T/generated-sources/r" -name R.java > "$T/r-sources.txt"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -d "$T/classes" @"$T/r-sources.txt" 2>/dev/null

# 5. where Robolectric finds the manifest and the linked resources
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.bralerio.antsports
PROPS
