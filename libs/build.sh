#!/usr/bin/env bash
# Maven can't resolve the androidx POMs nor put an AAR on a class path, so this fetches the flat list
# android-libs.txt through a throwaway POM, unpacks every jar and AAR into target/classes, and builds
# the app's resources with the AARs' by Debian's aapt into target/app.ap_ and R classes.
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
    for file in deps/*; do
        name=$(basename "$file")
        if [[ $name == *.aar ]]; then
            mkdir "aar/$name" && (cd "aar/$name" && jar xf "../../$file")
            for jar in "aar/$name"/classes.jar "aar/$name"/libs/*.jar; do
                [ -f "$jar" ] && (cd classes && jar xf "../$jar")
            done
        else
            (cd classes && jar xf "../$file")
        fi
    done
    # A module descriptor would make the Kotlin compiler read the whole folder as one module.
    rm -rf classes/module-info.class classes/META-INF/versions
    # aapt 10 knows neither <id name=".."/> in values nor API 31's lStar attribute.
    find aar -path '*/res/values*/*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' {} +
    touch unpacked
fi
res=() packages=()
for dir in aar/*; do
    if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
rm -rf r && mkdir r
aapt package -f -m --auto-add-overlay -M ../../app/src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J r -F app.ap_
javac -nowarn -d classes $(find r -name '*.java')
