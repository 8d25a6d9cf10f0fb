#!/usr/bin/env bash
# Builds the library and runs every test, with Azurite, the Azure Storage emulator, started in
# memory on 127.0.0.1:10000 for the Azure test and stopped however the tests end.
set -euo pipefail
cd "$(dirname "$0")"
npm ci --no-audit --no-fund
node_modules/.bin/azurite-blob --inMemoryPersistence --disableTelemetry --silent \
	--blobHost 127.0.0.1 --blobPort 10000 &
azurite=$!
trap 'kill $azurite 2>/dev/null; wait $azurite || true' EXIT
for i in $(seq 60); do
	(exec 3<>/dev/tcp/127.0.0.1/10000) 2>/dev/null && break
	kill -0 $azurite && sleep 1
done
mvn -B test
