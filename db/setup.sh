#!/bin/sh
# Starts PostgreSQL 15 (creating its cluster where the machine has none), creates the role test
# (password test) and its database Senegal when missing, and loads senegal.sql. Run as root.
set -e
cd "$(dirname "$0")"
status=$(pg_lsclusters -h | awk '$1 == 15 && $2 == "main" { print $4 }')
[ -n "$status" ] || pg_createcluster 15 main
[ "$status" = online ] || pg_ctlcluster 15 main start
sql() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -qtA "$@"; }
[ "$(sql -c "SELECT 1 FROM pg_roles WHERE rolname = 'test'")" = 1 ] || sql -c "CREATE ROLE test LOGIN PASSWORD 'test'"
[ "$(sql -c "SELECT 1 FROM pg_database WHERE datname = 'Senegal'")" = 1 ] || sql -c 'CREATE DATABASE "Senegal" OWNER test'
sql -d Senegal < senegal.sql
