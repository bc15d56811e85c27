-- Store of the jcss stand-in's districts (metering partitions, type 2): a two-level tree for the seeded tenant.
CREATE TABLE IF NOT EXISTS stub_jcss_district (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(64) NOT NULL,
  name VARCHAR(100) NOT NULL,
  code VARCHAR(64) NULL,
  parent_id VARCHAR(64) NULL,
  type INT NULL,
  level INT NULL,
  facility_id VARCHAR(64) NULL
) DEFAULT CHARSET=utf8mb4;
INSERT IGNORE INTO stub_jcss_district (id, tenant_id, name, code, parent_id, type, level, facility_id) VALUES
('dist-ws', 't-zhsw', '城西片区', 'D1', NULL, 2, 1, 'dist-ws'),
('dist-ws-1', 't-zhsw', '东风路分区', 'D1-1', 'dist-ws', 2, 2, 'dist-ws-1');
