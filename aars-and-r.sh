set -e
out=target/generated-sources/r
mkdir -p $out target/test-classes/com/android/tools target/classes
res=(-S src/main/res) pk=()
for a in target/aar/*.aar; do
  d=${a%.aar}
  mkdir -p $d && (cd $d && jar xf ../$(basename $a))
  (cd target/classes && jar xf ../../$d/classes.jar && for j in ../../$d/libs/*.jar; do [ -f $j ] && jar xf $j; done; true)
  [ -d $d/res ] && res+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$p" ] && pk+=($p)
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $out --extra-packages "$extra" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.bradetia
P
# The project keeps its own com.bradetia.Manifest (the permission aapt would write again).
rm -f $out/com/bradetia/Manifest.java
