CREATE TABLE IF NOT EXISTS stub_device_command (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  tenant_id VARCHAR(64),
  device_id VARCHAR(64) NOT NULL,
  log_id VARCHAR(64),
  operate_type INT,
  send_time DATETIME NOT NULL,
  success INT NOT NULL,
  reason VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;
