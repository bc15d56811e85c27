CREATE TABLE IF NOT EXISTS stub_holiday (
  day DATE NOT NULL,
  daycode INT NOT NULL COMMENT '1 holiday, 3 adjusted workday',
  name VARCHAR(32),
  PRIMARY KEY (day)
) DEFAULT CHARSET=utf8mb4;
