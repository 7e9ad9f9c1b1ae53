# AARs -> classes, R.java, resources apk, Robolectric config
set -e
cd target
S= X=
for a in aar/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d classes; done
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && X=$X:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r --extra-packages ${X#:} -F res.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=net.dorlazo.smartbike\n' \
  $PWD/res.apk ${PWD%/*}/src/main/AndroidManifest.xml >test-classes/com/android/tools/test_config.properties
