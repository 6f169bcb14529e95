#!/usr/bin/env bash
# Maven resolves no androidx POM and puts no AAR on a class path: this fetches android-libs.txt
# flat, unpacks every jar and AAR into target/classes, and builds resources and R classes with aapt.
set -euo pipefail
mkdir -p "$(dirname "$0")/target" && cd "$(dirname "$0")/target"
if [ ! -e unpacked ]; then
    {
        echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
        while IFS=: read -r group artifact version type; do
            echo "<dependency><groupId>$group</groupId><artifactId>$artifact</artifactId><version>$version</version><type>${type:-jar}</type>"
            echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
        done < ../android-libs.txt
        echo '</dependencies></project>'
    } > libs-pom.xml
    mvn -B -q -f libs-pom.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory=deps
    rm -rf aar && mkdir -p aar classes
    shopt -s nullglob
    for jars in deps/*; do
        if [[ $jars == *.aar ]]; then
            dir=aar/${jars#deps/}
            mkdir "$dir" && (cd "$dir" && jar xf "../../$jars")
            jars=$(echo "$dir"/classes.jar "$dir"/libs/*.jar)
        fi
        for jar in $jars; do (cd classes && jar xf "../$jar"); done
    done
    # A module descriptor would make the Kotlin compiler read the whole folder as one module.
    rm -rf classes/module-info.class classes/META-INF/versions
    # aapt 10 knows neither <id name=".."/> in values nor API 31's lStar attribute.
    find aar -path '*/res/values*/*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' {} +
    touch unpacked
fi
res=() packages=()
for dir in aar/*; do
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
rm -rf r && mkdir r
aapt package -f -m --auto-add-overlay -M ../../app/src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J r -F app.ap_
javac -nowarn -d classes $(find r -name '*.java')
