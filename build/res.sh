#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar-files (and aar-test-files), puts their classes on
# the class path, and runs Debian's aapt over the app's res/ and theirs: R.java and the resource APK
# that Robolectric loads.
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # unpack <aar dir> <unzip dir> <classes dir>
    mkdir -p "$2" "$3"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$2/$name"
        for jar in "$2/$name/classes.jar" "$2/$name"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$3"; fi
        done
    done
}
unpack "$target/aar-files" "$target/aar" "$target/classes"
unpack "$target/aar-test-files" "$target/aar-test" "$target/test-classes"

res_args=()
packages=()
for dir in "$target"/aar/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 fixes: bare <id> items, formats on android: attributes inside declare-styleable,
        # forward @id references in layouts.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
            -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
        find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        res_args+=(-S "$dir/res")
        pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        if [ -n "$pkg" ]; then packages+=("$pkg"); fi
    fi
done

mkdir -p "$target/generated-sources/r"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
if ! aapt package -f -m --auto-add-overlay --no-version-vectors \
        -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${res_args[@]}" \
        --extra-packages "$extra" "${assets[@]}" \
        -J "$target/generated-sources/r" -F "$target/resources.ap_" > "$target/aapt.log" 2>&1; then
    cat "$target/aapt.log" >&2
    echo "aapt failed" >&2
    exit 1
fi

# Robolectric reads the manifest and the resource APK from this file on the test class path.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.velvetia.android
PROPS
