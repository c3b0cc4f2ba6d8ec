#!/bin/sh
# Remakes the stand-in's certificate (server.p12) and the tests' trust store (trust.p12) for every
# host name in the hosts file beside it. Run after adding a name to hosts.
cd "$(dirname "$0")" || exit 1
SAN=$(awk '/^127\./ && $2 != "localhost" {printf "dns:%s,", $2}' hosts)ip:127.0.0.2,ip:127.0.0.3
rm -f server.p12 trust.p12 stub.pem
keytool -genkeypair -alias stub -keyalg EC -groupname secp256r1 -sigalg SHA256withECDSA -validity 36500 \
  -dname "CN=stand-in servers" -ext "SAN=$SAN" -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias stub -keystore server.p12 -storepass changeit -rfc -file stub.pem
keytool -importcert -noprompt -alias stub -file stub.pem -keystore trust.p12 -storetype PKCS12 -storepass changeit
rm -f stub.pem
