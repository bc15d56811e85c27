CREATE TABLE IF NOT EXISTS stub_oa_dept (
  dept_id VARCHAR(32) NOT NULL PRIMARY KEY,
  parent_id VARCHAR(32) NOT NULL DEFAULT '0',
  dept_name VARCHAR(100) NOT NULL,
  dept_no INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_oa_user (
  user_id VARCHAR(32) NOT NULL PRIMARY KEY,
  user_name VARCHAR(64) NOT NULL UNIQUE,
  nick_name VARCHAR(64) NOT NULL,
  dept_id VARCHAR(32) NOT NULL,
  sex INT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_oa_role (
  role_id VARCHAR(32) NOT NULL PRIMARY KEY,
  client_code VARCHAR(32) NOT NULL,
  role_name VARCHAR(64) NOT NULL,
  role_no INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_oa_menu (
  menu_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  client_code VARCHAR(32) NOT NULL,
  parent_id VARCHAR(32) NULL,
  top_parent_id VARCHAR(32) NULL,
  menu_name VARCHAR(100) NULL,
  menu_code VARCHAR(100) NULL,
  menu_path VARCHAR(500) NULL,
  menu_type VARCHAR(8) NULL,
  menu_no VARCHAR(32) NOT NULL,
  create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4 AUTO_INCREMENT=2001;

CREATE TABLE IF NOT EXISTS stub_oa_user_role (
  user_id VARCHAR(32) NOT NULL,
  role_id VARCHAR(32) NOT NULL,
  PRIMARY KEY (user_id, role_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_oa_role_menu (
  role_id VARCHAR(32) NOT NULL,
  menu_id BIGINT NOT NULL,
  PRIMARY KEY (role_id, menu_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_oa_flow_sort (
  sort_id INT NOT NULL PRIMARY KEY,
  sort_name VARCHAR(100) NOT NULL,
  sort_no INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_oa_flow (
  flow_id INT NOT NULL PRIMARY KEY,
  sort_id INT NOT NULL,
  flow_name VARCHAR(100) NOT NULL,
  flow_no INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_oa_flow_field (
  flow_id INT NOT NULL,
  field_name VARCHAR(64) NOT NULL,
  field_title VARCHAR(100) NOT NULL,
  field_type VARCHAR(32) NOT NULL,
  field_no INT NOT NULL DEFAULT 0,
  PRIMARY KEY (flow_id, field_name)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_oa_flow_run (
  run_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  flow_id INT NOT NULL,
  run_name VARCHAR(200) NOT NULL,
  app_id VARCHAR(64) NULL,
  body TEXT NULL,
  status VARCHAR(16) NOT NULL,
  create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4 AUTO_INCREMENT=5001;

CREATE TABLE IF NOT EXISTS stub_oa_flow_log (
  log_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  run_id BIGINT NOT NULL,
  prcs_id INT NOT NULL,
  prcs_name VARCHAR(100) NOT NULL,
  operator VARCHAR(64) NULL,
  action VARCHAR(64) NOT NULL,
  content TEXT NULL,
  create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_oa_message (
  msg_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  app_id VARCHAR(64) NULL,
  client_code VARCHAR(32) NULL,
  type_name VARCHAR(100) NULL,
  client_msg_id VARCHAR(128) NULL,
  client_send_user_id VARCHAR(64) NULL,
  client_receive_user_id VARCHAR(64) NULL,
  title VARCHAR(1000) NULL,
  content TEXT NULL,
  msg_url VARCHAR(1000) NULL,
  send_time VARCHAR(32) NULL,
  system_app_id VARCHAR(64) NULL,
  platform VARCHAR(64) NULL,
  create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_oa_file (
  file_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  assoc_id VARCHAR(64) NULL,
  assoc_type VARCHAR(64) NULL,
  ext_id VARCHAR(64) NULL,
  file_name VARCHAR(255) NOT NULL,
  file_size BIGINT NOT NULL,
  file_path VARCHAR(1000) NOT NULL,
  create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

INSERT IGNORE INTO stub_oa_dept (dept_id, parent_id, dept_name, dept_no) VALUES
  ('101', '0', '水务集团', 1),
  ('102', '101', '供水公司', 1),
  ('103', '101', '排水公司', 2),
  ('104', '102', '水厂运行部', 1),
  ('105', '0', '信息中心', 2);

INSERT IGNORE INTO stub_oa_user (user_id, user_name, nick_name, dept_id, sex) VALUES
  ('2001', 'oa_zhangsan', '张三', '102', 0),
  ('2002', 'oa_lisi', '李四', '103', 1),
  ('2003', 'oa_wangwu', '王五', '104', 0),
  ('2004', 'oa_zhaoliu', '赵六', '105', NULL);

INSERT IGNORE INTO stub_oa_role (role_id, client_code, role_name, role_no) VALUES
  ('301', 'zhsw', '水务管理员', 1),
  ('302', 'zhsw', '调度员', 2),
  ('303', 'zhsw', '巡检员', 3),
  ('399', 'oa', '公文管理员', 1);

INSERT IGNORE INTO stub_oa_menu (menu_id, client_code, parent_id, top_parent_id, menu_name, menu_code, menu_path, menu_type, menu_no) VALUES
  (1001, 'zhsw', '0', '0', '智慧水务', 'zhsw', 'http://127.0.0.1/zhsw', 'A', '01'),
  (1002, 'zhsw', '1001', '1001', '供水管理', 'gsgl', '#', 'M', '0101'),
  (1003, 'zhsw', '1002', '1001', '供水概览', 'gsgl_view', '/gsfw/overview', 'C', '010101'),
  (1004, 'zhsw', '1003', '1001', '导出', 'gsgl_export', '#', 'F', '01010101'),
  (1005, 'zhsw', '1001', '1001', '排水管理', 'psgl', '#', 'M', '0102'),
  (1006, 'zhsw', '1005', '1001', '排水概览', 'psgl_view', '/psfw/overview', 'C', '010201'),
  (1007, 'zhsw', '1006', '1001', '新增', 'psgl_add', '#', 'F', '01020101'),
  (1101, 'oa', '0', '0', '公文管理', 'gwgl', 'http://127.0.0.1/oa', 'A', '02');

INSERT IGNORE INTO stub_oa_user_role (user_id, role_id) VALUES
  ('2001', '301'),
  ('2001', '302'),
  ('2002', '302'),
  ('2003', '303');

INSERT IGNORE INTO stub_oa_role_menu (role_id, menu_id) VALUES
  ('301', 1002),
  ('301', 1005),
  ('302', 1002),
  ('303', 1005);

INSERT IGNORE INTO stub_oa_flow_sort (sort_id, sort_name, sort_no) VALUES
  (1, '行政审批', 1),
  (2, '工程审批', 2);

INSERT IGNORE INTO stub_oa_flow (flow_id, sort_id, flow_name, flow_no) VALUES
  (11, 1, '请假申请', 1),
  (12, 1, '用车申请', 2),
  (21, 2, '工程验收', 1);

INSERT IGNORE INTO stub_oa_flow_field (flow_id, field_name, field_title, field_type, field_no) VALUES
  (11, 'DATA_1', '请假类型', 'select', 1),
  (11, 'DATA_2', '开始时间', 'datetime', 2),
  (11, 'DATA_3', '结束时间', 'datetime', 3),
  (11, 'DATA_4', '请假事由', 'textarea', 4),
  (12, 'DATA_1', '用车日期', 'date', 1),
  (12, 'DATA_2', '目的地', 'text', 2),
  (21, 'DATA_1', '工程名称', 'text', 1),
  (21, 'DATA_2', '验收意见', 'textarea', 2);
