# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path
# and links all resources with aapt into target/res.apk and the R classes.
set -e
rm -rf target/aar target/r
mkdir -p target/aar target/r target/classes target/test-classes
res=""
packages=""
for aar in target/dependency/*/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    case "$aar" in
        target/dependency/test/*) classes=target/test-classes ;;
        *) classes=target/classes ;;
    esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$classes"
    fi
    if [ -d "$dir/res" ]; then
        # aapt 1 knows neither <id name=".."/> nor the API 31 attribute android:lStar.
        find "$dir/res" -name '*.xml' -exec sed -i \
            -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
            -e 's|"android:lStar"/>|"android_lStar" format="float"/>|g' {} +
        res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" \
    -J target/r -F target/res.apk
javac -nowarn -d target/classes $(find target/r -name R.java)
