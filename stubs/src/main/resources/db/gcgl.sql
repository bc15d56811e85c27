CREATE TABLE IF NOT EXISTS stub_gcgl_engineering_management (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(64) NOT NULL,
  name VARCHAR(255) NOT NULL,
  engineering_type_id VARCHAR(64),
  engineering_type_name VARCHAR(64),
  manage_unit VARCHAR(128),
  duty_user_name VARCHAR(64),
  phone VARCHAR(32),
  amount DOUBLE,
  commencement_date DATE,
  completion_date DATE,
  remark VARCHAR(255),
  deleted INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

INSERT IGNORE INTO stub_gcgl_engineering_management (id, tenant_id, name, engineering_type_id, engineering_type_name, manage_unit, duty_user_name, phone, amount, commencement_date, completion_date, remark) VALUES
  ('em-001', 't-zhsw', '东区供水管网改造', 'et-pipe', '管网工程', '供水公司工程部', 'Zhang San', '13800000001', 1250000, '2026-03-01', '2026-10-31', '一期'),
  ('em-002', 't-zhsw', '第二水厂深度处理', 'et-plant', '水厂工程', '第二水厂', 'Li Si', '13800000002', 3860000, '2026-05-10', NULL, NULL);
