#!/bin/bash
# Installs Debian's RT 4 with SQLite and its standalone server, and starts it on port 8080.
set -e
cd "$(dirname "$0")"
if ! dpkg -s request-tracker4 rt4-db-sqlite rt4-standalone >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y request-tracker4 rt4-db-sqlite rt4-standalone
fi
# The standalone server serves at /, and RT redirects back to this URL after creating a ticket.
cat > /etc/request-tracker4/RT_SiteConfig.d/90-local.pm <<'CONF'
Set($WebPath, "");
Set($WebBaseURL, "http://localhost:8080");
CONF
# Queues 3 to 12, so that queue 12 exists.
rt-setup-database-4 --action insert --datafile "$PWD/queues.pl"
if ! curl -s -o /dev/null http://localhost:8080/; then
	/usr/share/request-tracker4/libexec/rt-server --port 8080 >/tmp/rt-server.log 2>&1 &
	echo $! >/tmp/rt-server.pid
	until curl -s -o /dev/null http://localhost:8080/; do sleep 1; done
fi
