-- jcss stand-in: raw-water lines (IRawWaterLineService), as the supply lines; no seed rows.
CREATE TABLE IF NOT EXISTS stub_jcss_raw_water_line (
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
  info_time DATE NULL,
  lng_lats VARCHAR(1000) NULL
) DEFAULT CHARSET=utf8mb4;
