#!/bin/bash
# Unpacks the AAR libraries onto the class path and makes R with aapt from the app's resources
# and theirs; writes the resource settings that Robolectric reads. Called by the pom with the
# project folder.
set -e
cd "$1"
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() packages=()
for aar in $t/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d $t/aar/$name
    case $name in androidx.test.*) classes=$t/test-classes ;; *) classes=$t/classes ;; esac
    for jar in $t/aar/$name/classes.jar $t/aar/$name/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $classes
    done
    if [ -n "$(ls -A $t/aar/$name/res 2>/dev/null)" ]; then
        res+=(-S $t/aar/$name/res)
        packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/$name/AndroidManifest.xml | head -1))
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.dorvovex.com.Anonymousmessaging
END
