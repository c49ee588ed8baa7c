#!/usr/bin/env bash
# Build step (run by the pom at generate-sources): puts each aar's classes.jar on the class path, hands its
# res/ to Debian's aapt, which makes R and the resource .ap_, and writes Robolectric's test_config.properties.
# Usage: build/aars.sh <build dir> <framework-res.apk>
set -euo pipefail
B=$1; FRAMEWORK=$2
ROOT=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$B/aar-classes" "$B/aar-res" "$B/generated-sources/r" "$B/test-config/com/android/tools"
RES=(); PKGS=()
for aar in "$B"/aars/*.aar "$B"/test-aars/*.aar; do
	[ -e "$aar" ] || continue
	name=$(basename "$aar" .aar); dir="$B/aar-res/$name"
	if [ ! -e "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
		rm -rf "$dir"; mkdir -p "$dir"
		unzip -q -o "$aar" -d "$dir" 'classes.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
		[ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$B/aar-classes" >/dev/null
		# aapt 1 does not know <id name="x"/> in values files.
		[ -d "$dir/res" ] && find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
		touch "$dir/.done"
	fi
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ "$aar" != */test-aars/* ]]; then
		pkg=$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
		RES+=(-S "$dir/res")
		# src/main/java holds these two R classes itself.
		case "$pkg" in androidx.cardview|androidx.lifecycle.viewmodel.savedstate) ;; *) PKGS+=("$pkg") ;; esac
	fi
done
ASSETS=(); [ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${RES[@]}" \
	"${ASSETS[@]}" -I "$FRAMEWORK" -F "$B/resources.ap_" -J "$B/generated-sources/r" \
	--extra-packages "$EXTRA" --rename-manifest-package it.zalrotia.mylib.bribibljorete
cat > "$B/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$B/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=it.zalrotia.mylib
PROPS
