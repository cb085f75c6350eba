#!/usr/bin/env bash
# Build step, run by Maven at generate-sources: puts the AARs' classes on the class path, renames the old
# support library in the SmartRefreshLayout classes, links the resources with Debian's aapt (one R for the
# app and its libraries) and tells Robolectric where the linked resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target; tools=$t/tools; asm="$tools/asm.jar:$tools/asm-commons.jar:$tools/asm-tree.jar"
mkdir -p "$t/aars" "$t/classes" "$t/test-classes/com/android/tools"
[ -f "$tools/kae.jar" ] || java -cp "$asm" tools/Remap.java "$tools/kotlin-android-extensions.jar" "$tools/kae.jar" \
  org/jetbrains/kotlin/com/intellij/=com/intellij/
support=(android/support/annotation/=androidx/annotation/ android/support/v4/view/ViewPager=androidx/viewpager/widget/ViewPager
  android/support/v4/view/=androidx/core/view/ android/support/v4/widget/NestedScrollView=androidx/core/widget/NestedScrollView
  android/support/v4/content/=androidx/core/content/ android/support/v4/app/=androidx/fragment/app/
  android/support/v7/widget/RecyclerView=androidx/recyclerview/widget/RecyclerView
  android/support/design/widget/AppBarLayout=com/google/android/material/appbar/AppBarLayout
  android/support/design/widget/CoordinatorLayout=androidx/coordinatorlayout/widget/CoordinatorLayout)
# unpack AAR $1 once; its jars go into class folder $2
unpack() {
  local d=$t/aars/$(basename "$1" .aar)
  [ -d "$d" ] && return 0
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    case "$1" in */scwang90/*) java -cp "$asm" tools/Remap.java "$jar" "$jar.x" "${support[@]}" && mv "$jar.x" "$jar";; esac
    unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
  done
  if [ -d "$d/res" ]; then # what aapt 10 rejects in these libraries
    find "$d/res" -name '*.xml' -path '*values*' -exec perl -pi -e \
      's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g' {} +
    find "$d/res" -name '*.xml' -path '*layout*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
  fi
}
main=$(tr ':' '\n' < "$t/aars-main.txt")
for aar in $main; do unpack "$aar" "$t/classes"; done
for aar in $(tr ':' '\n' < "$t/aars-test.txt"); do grep -qxF "$aar" <<<"$main" || unpack "$aar" "$t/test-classes"; done
args=(); pkgs=com.yb2020.kbchg:io.dcloud.base:com.young.cn
for aar in $main; do
  d=$t/aars/$(basename "$aar" .aar)
  [ -d "$d/res" ] && args+=(-S "$d/res")
  pkgs+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
done
rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r"
aapt package -f -m --no-crunch --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=cn.rongcloud.im\n' \
  "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
