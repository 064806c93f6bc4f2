-- The Senegal database that example.Environment and example.Position use. Run by db/setup.sh as a
-- superuser in database Senegal, which the role test owns.
CREATE EXTENSION IF NOT EXISTS postgis;

-- The program's SQL calls these by their old names, which PostGIS 3 dropped.
CREATE OR REPLACE FUNCTION AsText(geometry) RETURNS text
    AS 'SELECT ST_AsText($1)' LANGUAGE sql IMMUTABLE STRICT;
CREATE OR REPLACE FUNCTION GeomFromText(text) RETURNS geometry
    AS 'SELECT ST_GeomFromText($1)' LANGUAGE sql IMMUTABLE STRICT;

-- A few land use polygons near Dakar, in UTM zone 28N (metres).
DROP TABLE IF EXISTS landuse;
CREATE TABLE landuse (name text, the_geom geometry);
INSERT INTO landuse VALUES
    ('residential', ST_GeomFromText('POLYGON((236000 1625000,239000 1625000,239000 1628000,236000 1628000,236000 1625000))', 32628)),
    ('farmland', ST_GeomFromText('POLYGON((239000 1624000,244000 1624000,244000 1629000,241000 1630000,239000 1628000,239000 1624000))', 32628)),
    ('forest', ST_GeomFromText('POLYGON((233000 1627000,236000 1626000,236000 1631000,233000 1631000,233000 1627000))', 32628));
ALTER TABLE landuse OWNER TO test;
