CREATE TABLE IF NOT EXISTS stub_file (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(64) NOT NULL,
  file_name VARCHAR(255) NOT NULL,
  file_size BIGINT NOT NULL,
  create_time DATETIME(3) NOT NULL,
  KEY idx_stub_file_tenant_time (tenant_id, create_time)
) DEFAULT CHARSET=utf8mb4;
