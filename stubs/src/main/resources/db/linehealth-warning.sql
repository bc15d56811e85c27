-- znfx line-health warning stand-in (com.valdanix.cloud.stub.linehealth): warnings on lines; state 0 not cleared, 1 cleared.
CREATE TABLE IF NOT EXISTS stub_znfx_line_health_warning (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(64) NOT NULL,
  line_id VARCHAR(64) NULL,
  line_code VARCHAR(64) NOT NULL,
  state INT NOT NULL DEFAULT 0,
  warning_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;
