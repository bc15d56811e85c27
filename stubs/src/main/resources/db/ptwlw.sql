CREATE TABLE IF NOT EXISTS stub_ptwlw_user (
  username VARCHAR(64) NOT NULL PRIMARY KEY,
  nick_name VARCHAR(64) NOT NULL,
  enabled INT NOT NULL DEFAULT 1
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_ptwlw_token (
  token VARCHAR(64) NOT NULL PRIMARY KEY,
  username VARCHAR(64) NOT NULL,
  create_time DATETIME NOT NULL,
  expire_time DATETIME NOT NULL
) DEFAULT CHARSET=utf8mb4;

INSERT IGNORE INTO stub_ptwlw_user (username, nick_name, enabled) VALUES
  ('zhsw', '智慧水务平台', 1),
  ('disabled_user', '停用账号', 0);
