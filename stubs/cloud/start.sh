#!/bin/bash
# Starts the cloud stand-in on loopback: LINK_CLOUD_PORT (9400), test user LINK_TEST_USER / LINK_TEST_NAME,
# the sharing guest LINK_GUEST_USER / LINK_GUEST_NAME (its consent URL: /o/oauth2/v2/auth/<its e-mail>).
# Build first with `mvn -B -q install -DskipTests` from the project root.
cd "$(dirname "$0")"
CP="target/classes:$(cat target/classpath.txt 2>/dev/null || (mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null && cat target/classpath.txt))"
exec java -cp "$CP" now.getlinked.stubs.cloud.CloudStandInKt "$@"
