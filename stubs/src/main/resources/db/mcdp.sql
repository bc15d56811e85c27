CREATE TABLE IF NOT EXISTS stub_mcdp_sign (
  sign INT NOT NULL PRIMARY KEY,
  name VARCHAR(32) NOT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_mcdp_signal_change (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(64) NOT NULL,
  sign INT NOT NULL,
  start_time DATETIME NOT NULL,
  end_time DATETIME,
  is_end INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_mcdp_facility_staff_relation (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(64) NOT NULL,
  facility_id VARCHAR(64) NOT NULL,
  type_code VARCHAR(64) NOT NULL,
  sign INT NOT NULL,
  staff_id VARCHAR(64) NOT NULL,
  staff_name VARCHAR(64)
) DEFAULT CHARSET=utf8mb4;

INSERT IGNORE INTO stub_mcdp_sign (sign, name) VALUES
  (1, '蓝色暴雨信号'), (2, '黄色暴雨信号'), (3, '橙色暴雨信号'), (4, '红色暴雨信号');

INSERT IGNORE INTO stub_mcdp_signal_change (id, tenant_id, sign, start_time, end_time, is_end) VALUES
  ('sc-001', 't-zhsw', 2, '2026-06-10 08:00:00', '2026-06-10 14:00:00', 1),
  ('sc-002', 't-zhsw', 3, '2026-07-02 16:30:00', NULL, 0);

INSERT IGNORE INTO stub_mcdp_facility_staff_relation (id, tenant_id, facility_id, type_code, sign, staff_id, staff_name) VALUES
  ('fsr-001', 't-zhsw', 'wl-001', 'waterlog', 2, 'st-zhangsan', 'Zhang San'),
  ('fsr-002', 't-zhsw', 'wl-001', 'waterlog', 3, 'st-lisi', 'Li Si'),
  ('fsr-003', 't-zhsw', 'ps-001', 'pump_station', 4, 'st-zhangsan', 'Zhang San');
