#!/bin/sh
# Builds 004, 002 and 003, compiles the example against them and opens its window.
set -e
cd "$(dirname "$0")"
mvn -B -q -f ../../pom.xml -pl 003_getlinked -am package -DskipTests
mvn -B -q compile
exec java -cp "target/classes:$(cat target/classpath.txt)" now.getlinked.example.PhoneScreenExampleKt
