#!/usr/bin/env bash
# Build step run by Maven at generate-sources (see pom.xml): unpacks each AAR that
# maven-dependency-plugin copied to target/aar, puts its classes in target/classes, and runs
# Debian's aapt over the app's and the libraries' resources to make R and target/resources.ap_.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r
res_dirs=()
packages=()
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ]; then
        res_dirs+=(-S "$dir/res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx.cardview's R is src/main/java/androidx/cardview/R.java of the app itself.
    if [ -n "$package" ] && [ "$package" != "androidx.cardview" ]; then
        packages+=("$package")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    -A src/main/assets -I "$framework_res" \
    -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$extra"
