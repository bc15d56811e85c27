-- Store of the jcss (GIS facility) and jcyj (patrol task) stand-ins: a small drainage network, a small
-- water-supply network, pump stations, water sources, business files, named facilities and patrol tasks.
CREATE TABLE IF NOT EXISTS stub_jcss_point (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(64) NOT NULL,
  facility_id VARCHAR(64) NULL,
  code VARCHAR(64) NULL,
  category INT NULL,
  appendant INT NULL,
  feature INT NULL,
  ground_elevation DOUBLE NULL,
  bottom_elevation DOUBLE NULL,
  relation_facility_id VARCHAR(64) NULL,
  division_id VARCHAR(64) NULL,
  district_id VARCHAR(64) NULL,
  road_id VARCHAR(64) NULL,
  road_name VARCHAR(100) NULL,
  lng DOUBLE NULL,
  lat DOUBLE NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_jcss_line (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(64) NOT NULL,
  facility_id VARCHAR(64) NULL,
  code VARCHAR(64) NULL,
  start_point VARCHAR(64) NULL,
  end_point VARCHAR(64) NULL,
  ds DOUBLE NULL,
  start_z DOUBLE NULL,
  end_z DOUBLE NULL,
  start_deep DOUBLE NULL,
  end_deep DOUBLE NULL,
  line_length DOUBLE NULL,
  flow_direction INT NULL,
  network_type INT NULL,
  line_texture INT NULL,
  pressure_type INT NULL,
  line_age INT NULL,
  division_id VARCHAR(64) NULL,
  district_id VARCHAR(64) NULL,
  road_id VARCHAR(64) NULL,
  road_name VARCHAR(100) NULL,
  org_id VARCHAR(64) NULL,
  org_name VARCHAR(100) NULL,
  info_time DATE NULL,
  lng_lats VARCHAR(1000) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_jcss_supply_point (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(64) NOT NULL,
  facility_id VARCHAR(64) NULL,
  code VARCHAR(64) NULL,
  append INT NULL,
  feature INT NULL,
  ground_elevation DOUBLE NULL,
  bottom_elevation DOUBLE NULL,
  lng DOUBLE NULL,
  lat DOUBLE NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_jcss_supply_line (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(64) NOT NULL,
  facility_id VARCHAR(64) NULL,
  code VARCHAR(64) NULL,
  start_point VARCHAR(64) NULL,
  end_point VARCHAR(64) NULL,
  ds DOUBLE NULL,
  start_deep DOUBLE NULL,
  line_length DOUBLE NULL,
  flow_direction INT NULL,
  network_type INT NULL,
  line_texture INT NULL,
  division_id VARCHAR(64) NULL,
  road_id VARCHAR(64) NULL,
  road_name VARCHAR(100) NULL,
  org_id VARCHAR(64) NULL,
  org_name VARCHAR(100) NULL,
  info_time DATE NULL,
  lng_lats VARCHAR(1000) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_jcss_pump_station (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(64) NOT NULL,
  facility_id VARCHAR(64) NULL,
  name VARCHAR(100) NULL,
  big_type INT NULL,
  small_type INT NULL,
  point_id VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_jcss_water_source (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(64) NOT NULL,
  facility_id VARCHAR(64) NULL,
  code VARCHAR(64) NULL,
  name VARCHAR(100) NULL,
  water_source_type INT NULL,
  address VARCHAR(200) NULL,
  lng DOUBLE NULL,
  lat DOUBLE NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_jcss_facility (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(64) NOT NULL,
  type_code VARCHAR(64) NOT NULL,
  name VARCHAR(100) NULL,
  company_id VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_jcss_business_file (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(64) NULL,
  business_id VARCHAR(64) NULL,
  business_type INT NULL,
  file_type INT NULL,
  cloud_file_id VARCHAR(64) NULL,
  create_time DATETIME NULL
) DEFAULT CHARSET=utf8mb4;

-- Drainage points (category 1 rain, 2 sewage, 3 combined; appendant 1 manhole, 2 outfall, 3 pump station, 4 sewage plant).
INSERT IGNORE INTO stub_jcss_point (id, tenant_id, facility_id, code, category, appendant, feature, ground_elevation, bottom_elevation, relation_facility_id, division_id, district_id, road_id, road_name, lng, lat) VALUES
('p-W1', 't-zhsw', 'f-W1', 'W1', 2, 1, 1, 10.0, 7.0, NULL, 'div-1', 'dist-ws', 'road-1', '东风路', 120.100, 30.200),
('p-W2', 't-zhsw', 'fac-mh-1', 'W2', 2, 1, 1, 9.8, 6.6, NULL, 'div-1', 'dist-ws', 'road-1', '东风路', 120.102, 30.200),
('p-W3', 't-zhsw', 'fac-mh-2', 'W3', 2, 1, 1, 9.6, 6.2, NULL, 'div-1', 'dist-ws', 'road-1', '东风路', 120.104, 30.200),
('p-W4', 't-zhsw', 'f-W4', 'W4', 2, 3, 1, 9.5, 5.8, 'fac-ps-1', 'div-1', 'dist-ws', 'road-1', '东风路', 120.106, 30.200),
('p-W5', 't-zhsw', 'f-W5', 'W5', 2, 1, 1, 9.4, 5.5, NULL, 'div-1', 'dist-ws', 'road-1', '东风路', 120.108, 30.200),
('p-W6', 't-zhsw', 'f-W6', 'W6', 2, 4, 1, 9.3, 5.9, 'fac-sp-1', 'div-1', 'dist-ws', 'road-1', '东风路', 120.110, 30.200),
('p-W7', 't-zhsw', 'f-W7', 'W7', 2, 1, 1, 10.2, 7.4, NULL, 'div-1', 'dist-ws', 'road-2', '环城路', 120.104, 30.204),
('p-W8', 't-zhsw', 'f-W8', 'W8', 2, 1, 1, 10.1, 7.2, NULL, 'div-1', 'dist-ws', 'road-2', '环城路', 120.106, 30.204),
('p-W9', 't-zhsw', 'f-W9', 'W9', 2, 1, 1, 10.0, 7.0, NULL, 'div-1', 'dist-ws', 'road-2', '环城路', 120.105, 30.202),
('p-Y1', 't-zhsw', 'f-Y1', 'Y1', 1, 1, 1, 10.0, 8.0, NULL, 'div-1', 'dist-ys', 'road-3', '滨河路', 120.100, 30.196),
('p-Y2', 't-zhsw', 'fac-mh-3', 'Y2', 1, 1, 1, 9.8, 7.8, NULL, 'div-1', 'dist-ys', 'road-3', '滨河路', 120.102, 30.196),
('p-Y3', 't-zhsw', 'f-Y3', 'Y3', 1, 1, 1, 9.6, 7.6, NULL, 'div-1', 'dist-ys', 'road-3', '滨河路', 120.104, 30.196),
('p-Y4', 't-zhsw', 'f-Y4', 'Y4', 1, 2, 1, 9.0, 7.2, NULL, 'div-1', 'dist-ys', 'road-3', '滨河路', 120.106, 30.196),
('p-Y5', 't-zhsw', 'f-Y5', 'Y5', 1, 1, 1, 9.9, 7.9, NULL, 'div-1', 'dist-ys', 'road-1', '东风路', 120.102, 30.198),
('p-I1', 't-zhsw', 'f-I1', 'I1', 2, 1, 1, 10.5, 8.0, NULL, 'div-2', 'dist-ws', 'road-4', '新村路', 120.120, 30.210),
('p-I2', 't-zhsw', 'f-I2', 'I2', 2, 1, 1, 10.4, 7.8, NULL, 'div-2', 'dist-ws', 'road-4', '新村路', 120.122, 30.210),
('p-I3', 't-zhsw', 'f-I3', 'I3', 2, 1, 1, 10.3, 7.6, NULL, 'div-2', 'dist-ws', 'road-4', '新村路', 120.124, 30.210);

-- Drainage lines (network_type 1 rain, 2 sewage; flow_direction 0 start->end, 1 end->start; code start_end).
INSERT IGNORE INTO stub_jcss_line (id, tenant_id, facility_id, code, start_point, end_point, ds, start_z, end_z, start_deep, end_deep, line_length, flow_direction, network_type, line_texture, pressure_type, line_age, division_id, district_id, road_id, road_name, org_id, org_name, info_time, lng_lats) VALUES
('l-W1_W2', 't-zhsw', 'f-W1_W2', 'W1_W2', 'W1', 'W2', 600, 7.0, 6.6, 3.0, 3.2, 192.4, 0, 2, 1, 0, 12, 'div-1', 'dist-ws', 'road-1', '东风路', 'org-1', '排水公司', '2014-05-01', '120.100,30.200;120.102,30.200'),
('l-W2_W3', 't-zhsw', 'f-W2_W3', 'W2_W3', 'W2', 'W3', 400, 6.6, 6.2, 3.2, 3.4, 192.4, 0, 2, 1, 0, 12, 'div-1', 'dist-ws', 'road-1', '东风路', 'org-1', '排水公司', '2014-05-01', '120.102,30.200;120.104,30.200'),
('l-W3_W4', 't-zhsw', 'f-W3_W4', 'W3_W4', 'W3', 'W4', 500, 6.2, 5.8, 3.4, 3.7, 192.4, 0, 2, 2, 0, 10, 'div-1', 'dist-ws', 'road-1', '东风路', 'org-1', '排水公司', '2016-05-01', '120.104,30.200;120.106,30.200'),
('l-W4_W5', 't-zhsw', 'f-W4_W5', 'W4_W5', 'W4', 'W5', 500, 5.8, 5.5, 3.7, 3.9, 192.4, 0, 2, 2, 1, 10, 'div-1', 'dist-ws', 'road-1', '东风路', 'org-1', '排水公司', '2016-05-01', '120.106,30.200;120.108,30.200'),
('l-W5_W6', 't-zhsw', 'f-W5_W6', 'W5_W6', 'W5', 'W6', 600, 5.5, 5.9, 3.9, 3.4, 192.4, 0, 2, 2, 0, 10, 'div-1', 'dist-ws', 'road-1', '东风路', 'org-1', '排水公司', '2016-05-01', '120.108,30.200;120.110,30.200'),
('l-W7_W8', 't-zhsw', 'f-W7_W8', 'W7_W8', 'W7', 'W8', 300, 7.4, 7.2, 2.8, 2.9, 192.4, 0, 2, 1, 0, 8, 'div-1', 'dist-ws', 'road-2', '环城路', 'org-1', '排水公司', '2018-05-01', '120.104,30.204;120.106,30.204'),
('l-W8_W9', 't-zhsw', 'f-W8_W9', 'W8_W9', 'W8', 'W9', 300, 7.2, 7.0, 2.9, 3.0, 242.5, 0, 2, 1, 0, 8, 'div-1', 'dist-ws', 'road-2', '环城路', 'org-1', '排水公司', '2018-05-01', '120.106,30.204;120.105,30.202'),
('l-W9_W7', 't-zhsw', 'f-W9_W7', 'W9_W7', 'W9', 'W7', 300, 7.0, 6.95, 3.0, 3.25, 242.5, 0, 2, 1, 0, 8, 'div-1', 'dist-ws', 'road-2', '环城路', 'org-1', '排水公司', '2018-05-01', '120.105,30.202;120.104,30.204'),
('l-W9_W3', 't-zhsw', 'f-W9_W3', 'W9_W3', 'W9', 'W3', 400, 7.0, 6.3, 3.0, 3.3, 242.5, 0, 2, 1, 0, 8, 'div-1', 'dist-ws', 'road-2', '环城路', 'org-1', '排水公司', '2018-05-01', '120.105,30.202;120.104,30.200'),
('l-Y1_Y2', 't-zhsw', 'f-Y1_Y2', 'Y1_Y2', 'Y1', 'Y2', 400, 8.0, 7.8, 2.0, 2.0, 192.4, 0, 1, 3, 0, 6, 'div-1', 'dist-ys', 'road-3', '滨河路', 'org-1', '排水公司', '2020-05-01', '120.100,30.196;120.102,30.196'),
('l-Y2_Y3', 't-zhsw', 'f-Y2_Y3', 'Y2_Y3', 'Y2', 'Y3', 500, 7.8, 7.6, 2.0, 2.0, 192.4, 0, 1, 3, 0, 6, 'div-1', 'dist-ys', 'road-3', '滨河路', 'org-1', '排水公司', '2020-05-01', '120.102,30.196;120.104,30.196'),
('l-Y4_Y3', 't-zhsw', 'f-Y4_Y3', 'Y4_Y3', 'Y4', 'Y3', 600, 7.2, 7.6, 1.8, 2.0, 192.4, 1, 1, 3, 0, 6, 'div-1', 'dist-ys', 'road-3', '滨河路', 'org-1', '排水公司', '2020-05-01', '120.106,30.196;120.104,30.196'),
('l-Y5_W2', 't-zhsw', 'f-Y5_W2', 'Y5_W2', 'Y5', 'W2', 300, 7.9, 6.7, 2.0, 3.1, 222.6, 0, 1, 3, 0, 6, 'div-1', 'dist-ys', 'road-1', '东风路', 'org-1', '排水公司', '2020-05-01', '120.102,30.198;120.102,30.200'),
('l-I1_I2', 't-zhsw', 'f-I1_I2', 'I1_I2', 'I1', 'I2', 300, 8.0, 7.8, 2.5, 2.6, 192.4, 0, 2, 1, 0, 4, 'div-2', 'dist-ws', 'road-4', '新村路', 'org-1', '排水公司', '2022-05-01', '120.120,30.210;120.122,30.210'),
('l-I2_I3', 't-zhsw', 'f-I2_I3', 'I2_I3', 'I2', 'I3', 300, 7.8, 7.6, 2.6, 2.7, 192.4, 0, 2, 1, 0, 4, 'div-2', 'dist-ws', 'road-4', '新村路', 'org-1', '排水公司', '2022-05-01', '120.122,30.210;120.124,30.210');

-- Water-supply points (append 1 valve, 2 hydrant, 3 meter, 4 node).
INSERT IGNORE INTO stub_jcss_supply_point (id, tenant_id, facility_id, code, append, feature, ground_elevation, bottom_elevation, lng, lat) VALUES
('sp-S1', 't-zhsw', 'f-S1', 'S1', 4, 1, 10.0, 8.8, 120.100, 30.190),
('sp-S2', 't-zhsw', 'f-S2', 'S2', 1, 1, 9.9, 8.7, 120.102, 30.190),
('sp-S3', 't-zhsw', 'f-S3', 'S3', 4, 2, 9.8, 8.6, 120.104, 30.190),
('sp-S4', 't-zhsw', 'f-S4', 'S4', 3, 1, 9.7, 8.5, 120.106, 30.190),
('sp-S5', 't-zhsw', 'f-S5', 'S5', 1, 1, 9.7, 8.5, 120.104, 30.188),
('sp-S6', 't-zhsw', 'f-S6', 'S6', 2, 1, 9.6, 8.4, 120.104, 30.186);

INSERT IGNORE INTO stub_jcss_supply_line (id, tenant_id, facility_id, code, start_point, end_point, ds, start_deep, line_length, flow_direction, network_type, line_texture, division_id, road_id, road_name, org_id, org_name, info_time, lng_lats) VALUES
('sl-S1_S2', 't-zhsw', 'f-S1_S2', 'S1_S2', 'S1', 'S2', 300, 1.2, 192.4, 0, 4, 4, 'div-1', 'road-5', '自来水路', 'org-2', '供水公司', '2015-03-01', '120.100,30.190;120.102,30.190'),
('sl-S2_S3', 't-zhsw', 'f-S2_S3', 'S2_S3', 'S2', 'S3', 300, 1.2, 192.4, 0, 4, 4, 'div-1', 'road-5', '自来水路', 'org-2', '供水公司', '2015-03-01', '120.102,30.190;120.104,30.190'),
('sl-S3_S4', 't-zhsw', 'f-S3_S4', 'S3_S4', 'S3', 'S4', 200, 1.2, 192.4, 0, 4, 4, 'div-1', 'road-5', '自来水路', 'org-2', '供水公司', '2015-03-01', '120.104,30.190;120.106,30.190'),
('sl-S3_S5', 't-zhsw', 'f-S3_S5', 'S3_S5', 'S3', 'S5', 200, 1.2, 222.6, 0, 4, 4, 'div-1', 'road-6', '水厂路', 'org-2', '供水公司', '2015-03-01', '120.104,30.190;120.104,30.188'),
('sl-S5_S6', 't-zhsw', 'f-S5_S6', 'S5_S6', 'S5', 'S6', 150, 1.2, 222.6, 0, 4, 4, 'div-1', 'road-6', '水厂路', 'org-2', '供水公司', '2015-03-01', '120.104,30.188;120.104,30.186');

-- Pump stations (big_type 1 drainage, 2 supply; small_type 1 sewage, 2 rain).
INSERT IGNORE INTO stub_jcss_pump_station (id, tenant_id, facility_id, name, big_type, small_type, point_id) VALUES
('ps-1', 't-zhsw', 'fac-ps-1', 'Hanjiang Sewage Pump Station', 1, 1, 'p-W4'),
('ps-2', 't-zhsw', 'f-ps2', '滨河路雨水泵站', 1, 2, 'p-Y4');

-- Water sources (water_source_type 1 river, 2 reservoir, 3 groundwater).
INSERT IGNORE INTO stub_jcss_water_source (id, tenant_id, facility_id, code, name, water_source_type, address, lng, lat) VALUES
('ws-1', 't-zhsw', 'f-wsrc1', 'SY001', '青山水库', 2, '青山镇', 120.050, 30.300),
('ws-2', 't-zhsw', 'f-wsrc2', 'SY002', '东江取水口', 1, '东江北岸', 120.080, 30.280);

-- Named facilities answered by getFacilityIdNameMap (warehouses of the spare-parts ledger and others).
INSERT IGNORE INTO stub_jcss_facility (id, tenant_id, type_code, name, company_id) VALUES
('fac-wh-1', 't-zhsw', 'warehouse', 'Dongzhen Spare Parts Warehouse', 'd-plant'),
('fac-wh-2', 't-zhsw', 'warehouse', 'Pipe Network Warehouse', 'd-pipe'),
('fac-sp-1', 't-zhsw', 'sewage_plant', 'Licheng Sewage Plant', 'd-plant'),
('fac-ps-1', 't-zhsw', 'pump_station', 'Hanjiang Sewage Pump Station', 'd-pipe'),
('f-ps2', 't-zhsw', 'pump_station', '滨河路雨水泵站', 'd-pipe');
