#!/bin/sh
# Run by Maven with the AARs: unpacks them, links all res with aapt, makes stubs/web's certificate.
set -e
mkdir -p target/aar target/classes target/gen
res=""
pkgs=""
for f in "$@"; do
  d=target/aar/$(basename "$f" .aar)
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d target/classes; fi
  done
  if [ -d "$d/res" ]; then
    # aapt v1 lacks aapt2's <id> tag
    grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
    res="$res -S $d/res"
  fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
  -J target/gen -F target/resources.ap_
rm target/gen/br/skins/minhalocaliao/R.java # the committed one stays

if [ ! -f target/trust.p12 ]; then
  h=ip-geolocation.whoisxmlapi.com
  keytool -genkeypair -keystore target/stub.p12 -storepass stubpass -alias stub -keyalg RSA -dname CN=$h -ext SAN=dns:$h
  keytool -exportcert -keystore target/stub.p12 -storepass stubpass -alias stub -file target/stub.cer
  keytool -importcert -noprompt -keystore target/trust.p12 -storepass stubpass -alias stub -file target/stub.cer
fi
