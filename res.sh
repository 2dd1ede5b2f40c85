# Unpacks the aars' classes into target/classes and builds R and the resource apk with aapt.
set -e
cd target
rm -rf x gen
mkdir -p x gen classes/com/android/tools
S="-S ../src/main/res" P=
for a in aar/*.aar; do
  d=x/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
grep -rl '<id name' x | xargs -r sed -i 's/<id name/<item type="id" name/'
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $S -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J gen -F res.apk
javac -nowarn -d classes $(find gen -name R.java)
echo android_resource_apk=$PWD/res.apk > classes/com/android/tools/test_config.properties
