CREATE TABLE IF NOT EXISTS stub_weather_obs (
  location VARCHAR(32) NOT NULL,
  obs_time DATETIME NOT NULL,
  precip DECIMAL(8,2) NOT NULL,
  PRIMARY KEY (location, obs_time)
) DEFAULT CHARSET=utf8mb4;

INSERT IGNORE INTO stub_weather_obs (location, obs_time, precip) VALUES
  ('101210507', '2026-12-01 08:00:00', 0.00),
  ('101210507', '2026-12-01 09:00:00', 1.20);
