-- Store of the platform server stand-ins that several services share: cases (zhxt), plant safety-production reports and
-- shifts (cqaqsc), device alarms and alarm definitions, water companies (facility v2), cars (GPS) and cleaners (zyry).
-- Seed rows belong to tenant t-zhsw (db/ums.sql) and its facilities and devices (db/sdk.sql).

-- a case: status 1 reported, 2 dispatched, 3 closed; handle_user_id is who disposed of it; deadline_time decides overdue
CREATE TABLE IF NOT EXISTS stub_zhxt_case (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    business_id VARCHAR(64),
    process_key VARCHAR(64),
    status INT NOT NULL DEFAULT 1,
    case_source VARCHAR(64),
    case_source_str VARCHAR(128),
    nb_source_type VARCHAR(16),
    case_desc VARCHAR(1000),
    address VARCHAR(255),
    obj_id VARCHAR(64),
    obj_name VARCHAR(128),
    facility_id VARCHAR(64),
    root_facility_id VARCHAR(64),
    urgency_level_id VARCHAR(64),
    event_id VARCHAR(64),
    event_name VARCHAR(128),
    city_division_id VARCHAR(64),
    district_division_id VARCHAR(64),
    geo_json TEXT,
    report_user_id VARCHAR(64),
    handle_user_id VARCHAR(64),
    report_time DATETIME NOT NULL,
    deadline_time DATETIME,
    case_time DATETIME,
    update_time DATETIME,
    KEY idx_stub_zhxt_case_tenant (tenant_id, report_time)
) DEFAULT CHARSET = utf8mb4;

-- the event classes a case is reported under, with the hours it must be closed in
CREATE TABLE IF NOT EXISTS stub_zhxt_event (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    large_class_name VARCHAR(128),
    sub_class_name VARCHAR(128),
    deadline_hours INT NOT NULL DEFAULT 72
) DEFAULT CHARSET = utf8mb4;

-- a fill-in record: one daily (rb), weekly (zb), bi-weekly (szb) or monthly (yb) report of a company or plant (jcss_id)
CREATE TABLE IF NOT EXISTS stub_cqaqsc_record (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    fill_in_subject_key VARCHAR(32),
    jcss_id VARCHAR(64),
    jcss_name VARCHAR(128),
    module_type_key VARCHAR(16),
    module_type_value VARCHAR(32),
    fill_in_status_key VARCHAR(32),
    statistics_start_time DATETIME,
    statistics_end_time DATETIME,
    index_config_json TEXT,
    fill_in_json TEXT,
    fill_user_id VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_cqaqsc_operate (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    record_id VARCHAR(64) NOT NULL,
    sub_type_key VARCHAR(32),
    operator_user_id VARCHAR(64),
    fill_in_json TEXT,
    operate_time DATETIME
) DEFAULT CHARSET = utf8mb4;

-- a shift hand-over: status to_receive (handed over, not yet taken), received
CREATE TABLE IF NOT EXISTS stub_cqaqsc_schedule (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    jcss_id VARCHAR(64),
    jcss_name VARCHAR(128),
    shift_name VARCHAR(64),
    start_time DATETIME,
    end_time DATETIME,
    deliver_staff_id VARCHAR(64),
    receive_staff_id VARCHAR(64),
    status VARCHAR(32),
    content VARCHAR(1000)
) DEFAULT CHARSET = utf8mb4;

-- an alarm record of a device: alarm_status OCCURRING / OVER, alarm_type FAILURE, OFFLINE, THRESHOLD, ..., handle status UNCONFIRMED / CONFIRMED
CREATE TABLE IF NOT EXISTS stub_sdk_alarm (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    device_id VARCHAR(64) NOT NULL,
    monitor_type_code VARCHAR(64),
    alarm_type VARCHAR(64),
    alarm_type_name VARCHAR(128),
    alarm_status VARCHAR(32),
    alarm_handle_status VARCHAR(32),
    alarm_start_time DATETIME,
    alarm_end_time DATETIME,
    content VARCHAR(500)
) DEFAULT CHARSET = utf8mb4;

-- a threshold rule on a device's monitor item; levels is JSON [{level, minValue, maxValue}]
CREATE TABLE IF NOT EXISTS stub_sdk_alarm_definition (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    name VARCHAR(128),
    device_id VARCHAR(64),
    monitor_item VARCHAR(64),
    alarm_type VARCHAR(64),
    levels TEXT
) DEFAULT CHARSET = utf8mb4;

-- water companies (type_id 0), their plants (1), lines (2) and units (3); business type 1 water supply, 2 sewage treatment
CREATE TABLE IF NOT EXISTS stub_jcssv2_water_company (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    name VARCHAR(128),
    code VARCHAR(64),
    type_id VARCHAR(16),
    parent_id VARCHAR(64),
    dept_id VARCHAR(64),
    business_type_code VARCHAR(16),
    business_type_name VARCHAR(64),
    sort_num INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_gps_car_position (
    car_id VARCHAR(64) NOT NULL,
    tenant_id VARCHAR(64) NOT NULL,
    car_code VARCHAR(64),
    car_type_code VARCHAR(64),
    longitude DOUBLE,
    latitude DOUBLE,
    speed DOUBLE,
    gps_time DATETIME NOT NULL,
    PRIMARY KEY (car_id, gps_time)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_zyry_cleaner (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    staff_name VARCHAR(64),
    phone VARCHAR(32)
) DEFAULT CHARSET = utf8mb4;

-- the inventory (kcgl) server's storehouses, material types (parent_id 0: a top type) and stock movements (direction in / out)
CREATE TABLE IF NOT EXISTS stub_kcgl_storehouse (
    id BIGINT NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    name VARCHAR(128),
    dept_id VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_kcgl_material_type (
    id BIGINT NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    parent_id BIGINT NOT NULL DEFAULT 0,
    code VARCHAR(64),
    name VARCHAR(128)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_kcgl_stock (
    id BIGINT NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    direction VARCHAR(8) NOT NULL,
    storehouse_id BIGINT,
    material_type_id BIGINT,
    material_goods_code VARCHAR(64),
    stock_date DATETIME,
    num INT
) DEFAULT CHARSET = utf8mb4;

-- ------------------------------------------------------------------ seed

INSERT IGNORE INTO stub_zhxt_event (id, large_class_name, sub_class_name, deadline_hours) VALUES
    ('ev-device-fault', '设备设施', '设备故障', 48),
    ('ev-pipe-leak', '管网', '管道漏损', 24),
    ('ev-safety', '安全生产', '安全隐患', 72);

INSERT IGNORE INTO stub_zhxt_case (id, tenant_id, business_id, process_key, status, case_source, case_source_str, nb_source_type, case_desc, address, obj_id, obj_name, facility_id, root_facility_id, urgency_level_id, event_id, event_name, city_division_id, district_division_id, report_user_id, handle_user_id, report_time, deadline_time, case_time, update_time) VALUES
    ('case-1', 't-zhsw', NULL, 'clock_event_process', 3, 'patrol', '巡查上报', '1', 'Dongzhen dosing pump leaks', '8 Dongzhen Rd', 'dev-wsp1-dosing', 'Dongzhen Dosing Pump', 'fac-wsp-1', 'fac-wsp-1', 'normal', 'ev-device-fault', '设备故障', 'div-city', 'div-licheng', 'u-zhangsan', 'u-lisi', '2026-01-05 09:00:00', '2026-01-07 09:00:00', '2026-01-06 15:00:00', '2026-01-06 15:00:00'),
    ('case-2', 't-zhsw', NULL, 'clock_event_process', 2, 'patrol', '巡查上报', '2', 'Xiqiao water quality detector offline', '3 Xiqiao Rd', 'dev-wsp2-wq', 'Xiqiao Water Quality Detector', 'fac-wsp-2', 'fac-wsp-2', 'urgent', 'ev-device-fault', '设备故障', 'div-city', 'div-hanjiang', 'u-zhangsan', NULL, '2026-01-10 10:30:00', '2026-01-12 10:30:00', NULL, '2026-01-10 10:30:00'),
    ('case-3', 't-zhsw', NULL, 'event_process', 1, 'hotline', '热线', '3', 'Pipe leak on Shengli Rd', 'Shengli Rd / Wenxian Rd', 'fac-mh-1', 'Manhole W2', 'fac-mh-1', 'fac-mh-1', 'urgent', 'ev-pipe-leak', '管道漏损', 'div-city', 'div-licheng', 'u-admin', NULL, '2026-01-15 08:00:00', '2026-01-16 08:00:00', NULL, '2026-01-15 08:00:00');

INSERT IGNORE INTO stub_cqaqsc_record (id, tenant_id, fill_in_subject_key, jcss_id, jcss_name, module_type_key, module_type_value, fill_in_status_key, statistics_start_time, statistics_end_time, index_config_json, fill_in_json) VALUES
    ('rfr-rb-1', 't-zhsw', 'water_plant', 'fac-wsp-1', 'Dongzhen Water Plant', 'rb', '日报', 'completed', '2026-01-05 00:00:00', '2026-01-05 23:59:59',
     '[{"indexCode":"fk_in_water_process","indexName":"进水量","unit":"m3","groupName":"水量"},{"indexCode":"fk_out_water_process","indexName":"出水量","unit":"m3","groupName":"水量"}]',
     '{"fk_in_water_process":{"fillInValue":"5200"},"fk_out_water_process":{"fillInValue":"5000"}}'),
    ('rfr-rb-2', 't-zhsw', 'water_plant', 'fac-wsp-1', 'Dongzhen Water Plant', 'rb', '日报', 'completed', '2026-01-06 00:00:00', '2026-01-06 23:59:59',
     '[{"indexCode":"fk_in_water_process","indexName":"进水量","unit":"m3","groupName":"水量"},{"indexCode":"fk_out_water_process","indexName":"出水量","unit":"m3","groupName":"水量"}]',
     '{"fk_in_water_process":{"fillInValue":"5400"},"fk_out_water_process":{"fillInValue":"5100"}}'),
    ('rfr-zb-1', 't-zhsw', 'water_plant', 'fac-wsp-1', 'Dongzhen Water Plant', 'zb', '周报', 'to_fill', '2026-01-05 00:00:00', '2026-01-11 23:59:59',
     '[{"indexCode":"fk_in_water_process","indexName":"进水量","unit":"m3","groupName":"水量"},{"indexCode":"fk_out_water_process","indexName":"出水量","unit":"m3","groupName":"水量"}]',
     '{}');

-- a water company's weekly and monthly reports (chengfa's reports are made per water company) and a sewage plant's daily report
INSERT IGNORE INTO stub_cqaqsc_record (id, tenant_id, fill_in_subject_key, jcss_id, jcss_name, module_type_key, module_type_value, fill_in_status_key, statistics_start_time, statistics_end_time, index_config_json, fill_in_json) VALUES
    ('rfr-zb-2', 't-zhsw', 'water_company', 'wc-sewage', 'Putian Sewage Treatment Co.', 'zb', '周报', 'to_fill', '2026-01-05 00:00:00', '2026-01-11 23:59:59', '[]', '{}'),
    ('rfr-yb-1', 't-zhsw', 'water_company', 'wc-sewage', 'Putian Sewage Treatment Co.', 'yb', '月报', 'to_fill', '2026-01-01 00:00:00', '2026-01-31 23:59:59', '[]', '{}'),
    ('rfr-rb-3', 't-zhsw', 'water_plant', 'fac-sp-1', 'Licheng Sewage Plant', 'rb', '日报', 'completed', '2026-01-05 00:00:00', '2026-01-05 23:59:59',
     '[{"indexCode":"fk_in_water_process","indexName":"进水量","unit":"m3","groupName":"水量"},{"indexCode":"fk_out_water_process","indexName":"出水量","unit":"m3","groupName":"水量"}]',
     '{"fk_in_water_process":{"fillInValue":"8000"},"fk_out_water_process":{"fillInValue":"7600"}}');

INSERT IGNORE INTO stub_cqaqsc_schedule (id, tenant_id, jcss_id, jcss_name, shift_name, start_time, end_time, deliver_staff_id, receive_staff_id, status, content) VALUES
    ('sch-1', 't-zhsw', 'fac-wsp-1', 'Dongzhen Water Plant', '白班', '2026-01-05 08:00:00', '2026-01-05 20:00:00', 'st-lisi', 'st-zhangsan', 'received', 'All pumps normal'),
    ('sch-2', 't-zhsw', 'fac-wsp-1', 'Dongzhen Water Plant', '夜班', '2026-01-05 20:00:00', '2026-01-06 08:00:00', 'st-zhangsan', 'st-lisi', 'to_receive', 'Dosing pump checked');

INSERT IGNORE INTO stub_sdk_alarm (id, tenant_id, device_id, monitor_type_code, alarm_type, alarm_type_name, alarm_status, alarm_handle_status, alarm_start_time, alarm_end_time, content) VALUES
    ('alm-1', 't-zhsw', 'dev-wsp2-wq', 'water_quality', 'OFFLINE', '离线', 'OVER', 'CONFIRMED', '2026-01-10 10:00:00', '2026-01-10 12:30:00', 'Detector offline'),
    ('alm-2', 't-zhsw', 'dev-mh1-level', 'water_level', 'FAILURE', '故障', 'OCCURRING', 'UNCONFIRMED', '2026-01-15 06:00:00', NULL, 'Level above 2.5 m');

INSERT IGNORE INTO stub_sdk_alarm_definition (id, tenant_id, name, device_id, monitor_item, alarm_type, levels) VALUES
    ('ad-1', 't-zhsw', 'MH001 level limit', 'dev-mh1-level', 'water_level', 'threshold', '[{"level":"1","minValue":0.0,"maxValue":2.5},{"level":"2","minValue":0.0,"maxValue":3.0}]'),
    ('ad-2', 't-zhsw', 'Dongzhen turbidity limit', 'dev-wsp1-wq', 'turbidity', 'threshold', '[{"level":"1","minValue":0.0,"maxValue":1.0}]');

INSERT IGNORE INTO stub_jcssv2_water_company (id, tenant_id, name, code, type_id, parent_id, dept_id, business_type_code, business_type_name, sort_num) VALUES
    ('fac-wc-1', 't-zhsw', 'Putian Water Supply Co.', 'WC001', '0', NULL, 'd-supply', '1', '供水', 1),
    ('wc-sewage', 't-zhsw', 'Putian Sewage Treatment Co.', 'WC002', '0', NULL, 'd-plant', '2', '污水处理', 2),
    ('fac-wsp-1', 't-zhsw', 'Dongzhen Water Plant', 'WSP001', '1', 'fac-wc-1', 'd-plant', '1', '供水', 1),
    ('fac-wsp-2', 't-zhsw', 'Xiqiao Water Plant', 'WSP002', '1', 'fac-wc-1', 'd-plant', '1', '供水', 2),
    ('fac-sp-1', 't-zhsw', 'Licheng Sewage Plant', 'SP001', '1', 'wc-sewage', 'd-plant', '2', '污水处理', 1),
    ('fac-wsp-1-line', 't-zhsw', 'Dongzhen Line 1', 'GSL001', '2', 'fac-wsp-1', 'd-plant', '1', '供水', 1),
    ('fac-wsp-1-pool', 't-zhsw', 'Dongzhen Clear Water Reservoir', 'GSU001', '3', 'fac-wsp-1-line', 'd-plant', '1', '供水', 1);

INSERT IGNORE INTO stub_gps_car_position (car_id, tenant_id, car_code, car_type_code, longitude, latitude, speed, gps_time) VALUES
    ('car-1', 't-zhsw', 'PT-A001', 'patrol', 119.0101, 25.4431, 0.0, '2026-01-15 08:00:00'),
    ('car-1', 't-zhsw', 'PT-A001', 'patrol', 119.0121, 25.4433, 32.5, '2026-01-15 08:05:00'),
    ('car-2', 't-zhsw', 'PT-B002', 'repair', 119.1010, 25.4510, 12.0, '2026-01-15 08:03:00');

INSERT IGNORE INTO stub_zyry_cleaner (id, tenant_id, staff_name, phone) VALUES
    ('cl-1', 't-zhsw', 'Wang Wu', '13800000011'),
    ('cl-2', 't-zhsw', 'Zhao Liu', '13800000012');

INSERT IGNORE INTO stub_kcgl_storehouse (id, tenant_id, name, dept_id) VALUES
    (1, 't-zhsw', 'Licheng Sewage Plant Chemical Store', 'd-plant'),
    (2, 't-zhsw', 'Pipe Network Warehouse', 'd-pipe');

INSERT IGNORE INTO stub_kcgl_material_type (id, tenant_id, parent_id, code, name) VALUES
    (10, 't-zhsw', 0, 'chemical', '药剂'),
    (11, 't-zhsw', 10, 'CLJ', '除磷剂'),
    (12, 't-zhsw', 10, 'TY', '碳源'),
    (13, 't-zhsw', 10, 'XDJ', '消毒剂'),
    (14, 't-zhsw', 10, 'XNJ', '絮凝剂'),
    (15, 't-zhsw', 10, 'WNTLJ', '污泥调理剂'),
    (20, 't-zhsw', 0, 'spare', '备品备件');

INSERT IGNORE INTO stub_kcgl_stock (id, tenant_id, direction, storehouse_id, material_type_id, material_goods_code, stock_date, num) VALUES
    (1, 't-zhsw', 'in', 1, 11, 'PAFC-25KG', '2026-01-03 09:00:00', 40),
    (2, 't-zhsw', 'out', 1, 11, 'PAFC-25KG', '2026-01-08 14:00:00', 12),
    (3, 't-zhsw', 'in', 1, 12, 'NAAC-25KG', '2026-01-04 10:00:00', 30),
    (4, 't-zhsw', 'out', 1, 14, 'PAM-25KG', '2026-01-09 10:00:00', 5),
    (5, 't-zhsw', 'in', 2, 20, 'SEAL-80', '2026-01-04 10:00:00', 10);
