#!/bin/bash
# Android build steps for Maven: unpacks the AARs ($1) onto the class path, runs data binding's
# layout step (class path $2), then aapt for R and the resource apk.
set -e
T=$PWD/target; A=$T/aar; res=; pk=
rm -rf $T/res $T/gen; mkdir -p $A $T/db/deps $T/db/v1 $T/db/log
for f in ${1//:/ }; do
  d=$A/$(basename $f .aar); unzip -qo $f -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && res="$res -S $d/res" && find $d/res -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
  pk=$pk:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
cp -r src/main/res $T/res
java -cp "$2" tools/DataBinding.java $T
aapt package -f -m --auto-add-overlay --extra-packages ${pk#:} -M src/main/AndroidManifest.xml -S $T/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen -F $T/res.apk
