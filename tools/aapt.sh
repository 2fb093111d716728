#!/usr/bin/env bash
# Unpacks the AARs onto the class path and links the resources into R with Debian's aapt.
set -e
S=""; P=""
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
for f in target/aar/*.aar; do
  d=target/aar-x/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
  [ -d "$d/res" ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "${P#:}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" \
  > target/test-classes/com/android/tools/test_config.properties
# The local server stand-in's TLS certificate for the app's https hosts, and a trust store with it
# that the test JVM uses.
if [ ! -f target/stub-trust.p12 ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -dname CN=ag.config.example \
    -ext san=dns:ag.config.example -validity 3650 -storetype PKCS12 \
    -keystore target/stub-tls.p12 -storepass stubpass -keypass stubpass >/dev/null 2>&1
  keytool -exportcert -alias stub -keystore target/stub-tls.p12 -storepass stubpass -file target/stub-tls.cer >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub -file target/stub-tls.cer -storetype PKCS12 \
    -keystore target/stub-trust.p12 -storepass stubpass >/dev/null 2>&1
fi
# The native library stand-in (stubs/native), built with the JDK's JNI headers onto the test
# JVM's java.library.path.
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" stubs/native/dalneno_titan.c \
  -o target/native/libdalneno_titan.so
