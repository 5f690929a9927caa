#!/usr/bin/env bash
# For the stand-in client library (scsdbclient.c): installs and starts MariaDB, and creates the
# database and user of the tests and the example. Run as root.
set -e
if [ ! -x /usr/sbin/mariadbd ] || [ ! -f /usr/include/mariadb/mysql.h ]; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server libmariadb-dev
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd -- --user=mysql
	for i in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
# The general log table shows the tests what the driver sends.
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS scstest;
CREATE USER IF NOT EXISTS 'scs'@'localhost' IDENTIFIED BY 'scspw';
GRANT ALL ON scstest.* TO 'scs'@'localhost';
GRANT SELECT ON mysql.general_log TO 'scs'@'localhost';
SET GLOBAL log_output = 'TABLE';
TRUNCATE mysql.general_log;
SET GLOBAL general_log = 1;
SQL
