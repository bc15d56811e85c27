CREATE TABLE IF NOT EXISTS stub_inventory_spare_access_record (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(64) NOT NULL,
  code VARCHAR(64) NOT NULL,
  process_type INT NOT NULL,
  warehouse_id VARCHAR(64),
  warehouse_name VARCHAR(128),
  spare_part_name VARCHAR(128),
  count INT,
  operator VARCHAR(64),
  access_time DATETIME
) DEFAULT CHARSET=utf8mb4;

INSERT IGNORE INTO stub_inventory_spare_access_record (id, tenant_id, code, process_type, warehouse_id, warehouse_name, spare_part_name, count, operator, access_time) VALUES
  ('sar-001', 't-zhsw', 'RK20260301001', 1, 'wh-1', '一号仓库', '离心泵机械密封', 10, 'Li Si', '2026-03-01 09:30:00'),
  ('sar-002', 't-zhsw', 'CK20260305001', 2, 'wh-1', '一号仓库', '离心泵机械密封', 2, 'Zhang San', '2026-03-05 14:00:00'),
  ('sar-003', 't-zhsw', 'RK20260310001', 1, 'wh-2', '二号仓库', '加药计量泵膜片', 6, 'Li Si', '2026-03-10 10:15:00');
