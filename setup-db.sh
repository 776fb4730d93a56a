#!/usr/bin/env bash
# Installs and starts a local MariaDB with the database and user that the defaults in Database.java name.
set -euo pipefail
if ! dpkg -s mariadb-server >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
service mariadb start
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS project_database;
CREATE USER IF NOT EXISTS 'dbuser'@'localhost' IDENTIFIED BY 'YOUR_DB_PASSWORD';
GRANT ALL PRIVILEGES ON project_database.* TO 'dbuser'@'localhost';
SQL
