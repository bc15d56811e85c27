-- gsfw: the manual water-source entry tables (its manual domain classes have no @Entity).
CREATE TABLE IF NOT EXISTS zhsw_manual_data_entry_water (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(64),
  create_time DATETIME,
  update_time DATETIME,
  deleted TINYINT(1) NOT NULL DEFAULT 0,
  facility_id VARCHAR(64),
  facility_type VARCHAR(64),
  monitor_time DATETIME,
  naked_eye INT,
  smell_and_taste INT,
  chrominance VARCHAR(64),
  turbidity VARCHAR(64),
  ph VARCHAR(64),
  codMn VARCHAR(64),
  ammonia_nitrogen VARCHAR(64),
  chloride VARCHAR(64),
  cfu VARCHAR(64),
  total_coliforms VARCHAR(64),
  thermotoletant_coliform_bacteria VARCHAR(64),
  water_level INT,
  create_user_id VARCHAR(64),
  data_source INT,
  type INT,
  cloud_file_id VARCHAR(64),
  KEY idx_manual_water_facility (facility_id, monitor_time)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_manual_data_entry_report (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(64),
  create_time DATETIME,
  update_time DATETIME,
  deleted TINYINT(1) NOT NULL DEFAULT 0,
  facility_id VARCHAR(64),
  facility_type VARCHAR(64),
  create_user_id VARCHAR(64),
  monitor_time DATETIME,
  report_name VARCHAR(255),
  manage_dept VARCHAR(64),
  cloud_file_id VARCHAR(64)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_manual_data_entry_water_sort (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(64),
  create_time DATETIME,
  update_time DATETIME,
  deleted TINYINT(1) NOT NULL DEFAULT 0,
  field_sort INT,
  word_sort INT,
  type INT
) DEFAULT CHARSET=utf8mb4;
