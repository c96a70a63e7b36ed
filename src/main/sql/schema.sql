-- Tables that CargaActivity reads. fecha and hora are text, joined and parsed as
-- "dd/MM/yyyy HH:mm zzz" (fecha '18/12/2026', hora '21:00 CET').
CREATE TABLE IF NOT EXISTS acepartidos (
    id INT AUTO_INCREMENT PRIMARY KEY,
    fecha VARCHAR(10),
    hora VARCHAR(16),
    deporte VARCHAR(100),
    competicion VARCHAR(200),
    evento VARCHAR(300),
    avcanales VARCHAR(300),
    numav VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS acecanales (
    id INT AUTO_INCREMENT PRIMARY KEY,
    nombre VARCHAR(200),
    codigo VARCHAR(100),
    foto VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS acecanales2 (
    id INT AUTO_INCREMENT PRIMARY KEY,
    nombre VARCHAR(200),
    ids TEXT
);

CREATE TABLE IF NOT EXISTS avcode (
    id INT AUTO_INCREMENT PRIMARY KEY,
    nombre VARCHAR(200),
    code VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS canales_online (
    id INT AUTO_INCREMENT PRIMARY KEY,
    nombre VARCHAR(200),
    url VARCHAR(1000),
    idioma VARCHAR(50),
    foto VARCHAR(500)
);
