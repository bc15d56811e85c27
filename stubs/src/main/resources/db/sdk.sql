-- Store of the platform SDK stand-ins (device platform, factor data, facilities, workflow): tables and seed rows.
CREATE TABLE IF NOT EXISTS stub_sdk_facility_type (
    code VARCHAR(64) NOT NULL PRIMARY KEY,
    id VARCHAR(64) NOT NULL,
    name VARCHAR(128)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_sdk_facility (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    code VARCHAR(64),
    name VARCHAR(128),
    type_code VARCHAR(64) NOT NULL,
    division_id VARCHAR(64),
    manage_unit_id VARCHAR(64),
    address VARCHAR(255),
    order_index INT,
    deleted INT NOT NULL DEFAULT 0,
    geo_type VARCHAR(16),
    lng_lats TEXT,
    data_json TEXT,
    KEY idx_stub_sdk_facility_type (tenant_id, type_code)
) DEFAULT CHARSET = utf8mb4;

ALTER TABLE stub_sdk_facility ADD COLUMN IF NOT EXISTS update_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP;

-- the parameters (dictionary entries) of a facility type, such as the kinds of pipe a facility's facilityClassId names
CREATE TABLE IF NOT EXISTS stub_sdk_parameter (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    type_code VARCHAR(64) NOT NULL,
    param_key VARCHAR(64) NOT NULL,
    param_value VARCHAR(128)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_sdk_device_type (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    code VARCHAR(64),
    name VARCHAR(128),
    enabled INT NOT NULL DEFAULT 1
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_sdk_device_factory (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    name VARCHAR(128)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_sdk_device_model (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    model_code VARCHAR(128) NOT NULL,
    factory_id VARCHAR(64),
    device_type_id VARCHAR(64),
    data_status_threshold INT,
    heartbeat INT,
    UNIQUE KEY uk_stub_sdk_device_model (tenant_id, model_code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_sdk_monitor_item (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    code VARCHAR(64) NOT NULL,
    name VARCHAR(128)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_sdk_device (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    code VARCHAR(128),
    name VARCHAR(128),
    iot_id VARCHAR(64),
    is_iot INT,
    device_type_id VARCHAR(64),
    model_id VARCHAR(64),
    factory_id VARCHAR(64),
    facility_id VARCHAR(64),
    manage_unit_id VARCHAR(64),
    responsible_person_id VARCHAR(64),
    install_address VARCHAR(255),
    description VARCHAR(500),
    enable_date DATE,
    maintenance_status INT,
    maintenance_status_binary VARCHAR(32),
    maintenance_time DATETIME,
    data_type VARCHAR(32),
    source VARCHAR(32),
    data_threshold INT,
    purpose_id VARCHAR(64),
    deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    KEY idx_stub_sdk_device_tenant (tenant_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_sdk_device_binding (
    device_id VARCHAR(64) NOT NULL,
    object_id VARCHAR(64) NOT NULL,
    project_id VARCHAR(64),
    object_name VARCHAR(128),
    start_time DATETIME,
    end_time DATETIME,
    PRIMARY KEY (device_id, object_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_sdk_device_monitor_item (
    device_id VARCHAR(64) NOT NULL,
    monitor_item_id VARCHAR(64) NOT NULL,
    PRIMARY KEY (device_id, monitor_item_id)
) DEFAULT CHARSET = utf8mb4;

-- aggregate: how a longer period is made of its days/hours ('sum' for volumes and amounts, 'avg' for levels and quality)
-- base: the hourly level of the factor (see the value rows below for the formula)
CREATE TABLE IF NOT EXISTS stub_sdk_factor (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    facility_id VARCHAR(64) NOT NULL,
    device_id VARCHAR(64),
    factor_code VARCHAR(64) NOT NULL,
    factor_name VARCHAR(128),
    opc_code VARCHAR(64),
    monitor_item_code VARCHAR(64),
    monitor_type_code VARCHAR(64),
    monitor_type_name VARCHAR(128),
    unit VARCHAR(32),
    aggregate VARCHAR(8) NOT NULL DEFAULT 'avg',
    base DECIMAL(16, 4) NOT NULL DEFAULT 0,
    KEY idx_stub_sdk_factor_facility (tenant_id, facility_id)
) DEFAULT CHARSET = utf8mb4;

-- frequency 'hour' (data_time on the hour) or 'day' (data_time at 00:00)
CREATE TABLE IF NOT EXISTS stub_sdk_factor_value (
    factor_id VARCHAR(64) NOT NULL,
    frequency VARCHAR(8) NOT NULL,
    data_time DATETIME NOT NULL,
    value DECIMAL(16, 4),
    PRIMARY KEY (factor_id, frequency, data_time)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_sdk_indicator (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    code VARCHAR(64) NOT NULL,
    name VARCHAR(128),
    facility_type VARCHAR(64),
    monitor_item_code VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

-- a process definition: user-task nodes in order, assignee_var names the instance variable holding the assignee of the node
-- (null: any user). Completing a node follows the first route of the node whose variable (of the completion) is one of
-- var_values (comma-separated) to target_order (0 ends the instance), with no matching route it goes to the next node,
-- past the last node the instance ends.
CREATE TABLE IF NOT EXISTS stub_sdk_flow_node (
    process_key VARCHAR(64) NOT NULL,
    node_order INT NOT NULL,
    node_key VARCHAR(64) NOT NULL,
    node_name VARCHAR(128) NOT NULL,
    assignee_var VARCHAR(64),
    -- a node with a loop variable runs once per element of that list variable, one after another
    loop_var VARCHAR(64),
    PRIMARY KEY (process_key, node_order)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_sdk_flow_route (
    process_key VARCHAR(64) NOT NULL,
    node_order INT NOT NULL,
    var_name VARCHAR(64) NOT NULL,
    var_values VARCHAR(128) NOT NULL,
    target_order INT NOT NULL,
    PRIMARY KEY (process_key, node_order, var_name, var_values)
) DEFAULT CHARSET = utf8mb4;

-- task listeners: when a task of the node (node_order 0: of any node) opens, the engine posts it to url (on the program,
-- under stub.base-url) with the instance variables and the listener's own variables, and merges the answer's data back
CREATE TABLE IF NOT EXISTS stub_sdk_flow_listener (
    process_key VARCHAR(64) NOT NULL,
    node_order INT NOT NULL DEFAULT 0,
    url VARCHAR(255) NOT NULL,
    variables TEXT,
    PRIMARY KEY (process_key, node_order, url)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_sdk_flow_instance (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    process_key VARCHAR(64) NOT NULL,
    business_key VARCHAR(128),
    start_user_id VARCHAR(64),
    start_time DATETIME(3),
    end_time DATETIME(3),
    variables TEXT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_sdk_flow_task (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    seq BIGINT NOT NULL AUTO_INCREMENT,
    instance_id VARCHAR(64) NOT NULL,
    node_order INT NOT NULL,
    node_key VARCHAR(64),
    name VARCHAR(128),
    assignee_id VARCHAR(64),
    create_time DATETIME(3),
    end_time DATETIME(3),
    complete_user_id VARCHAR(64),
    variables TEXT,
    UNIQUE KEY uk_stub_sdk_flow_task_seq (seq),
    KEY idx_stub_sdk_flow_task_instance (instance_id)
) DEFAULT CHARSET = utf8mb4;

-- ------------------------------------------------------------------ seed: tenant t-zhsw (db/ums.sql)

INSERT IGNORE INTO stub_sdk_facility_type (code, id, name) VALUES
    ('water_company', 'ft-water-company', '水务公司'),
    ('water_supply_plant', 'ft-water-supply-plant', '供水厂'),
    ('gs_product_line', 'ft-gs-product-line', '供水生产线'),
    ('gs_process_unit', 'ft-gs-process-unit', '供水工艺单元'),
    ('gs_pump_station', 'ft-gs-pump-station', '供水加压泵站'),
    ('pump_station', 'ft-pump-station', '泵站'),
    ('manhole', 'ft-manhole', '窨井'),
    ('outlet', 'ft-outlet', '入河排口'),
    ('sewage_plant', 'ft-sewage-plant', '污水厂'),
    ('rain_station', 'ft-rain-station', '雨量站'),
    ('sewage_manhole_water_level', 'ft-sewage-manhole-water-level', '污水窨井液位监测点'),
    ('sewage_pipe_water_flow', 'ft-sewage-pipe-water-flow', '污水管网流量监测点'),
    ('rainwater_manhole_ddl', 'ft-rainwater-manhole-ddl', '雨水窨井电导率监测点'),
    ('network_access_enterprise', 'ft-network-access-enterprise', '入网企业'),
    ('warehouse', 'ft-warehouse', '仓库'),
    ('ws_product_line', 'ft-ws-product-line', '污水生产线'),
    ('ws_process_unit', 'ft-ws-process-unit', '污水工艺单元'),
    ('pipe', 'ft-pipe', '管网');

INSERT IGNORE INTO stub_sdk_parameter (id, tenant_id, type_code, param_key, param_value) VALUES
    ('par-pipe-ys', 't-zhsw', 'pipe', 'ys', '雨水管'),
    ('par-pipe-ws', 't-zhsw', 'pipe', 'ws', '污水管');

INSERT IGNORE INTO stub_sdk_facility (id, tenant_id, code, name, type_code, division_id, manage_unit_id, address, order_index, geo_type, lng_lats, data_json) VALUES
    ('fac-wc-1', 't-zhsw', 'WC001', 'Putian Water Supply Co.', 'water_company', 'div-licheng', 'd-supply', '1 Licheng Rd', 1, 'point', '119.0077,25.4540', '{}'),
    ('fac-wsp-1', 't-zhsw', 'WSP001', 'Dongzhen Water Plant', 'water_supply_plant', 'div-licheng', 'd-plant', '8 Dongzhen Rd', 1, 'point', '119.0321,25.4672', '{"waterCompanyId":"fac-wc-1","designScale":"200000"}'),
    ('fac-wsp-2', 't-zhsw', 'WSP002', 'Xiqiao Water Plant', 'water_supply_plant', 'div-hanjiang', 'd-plant', '3 Xiqiao Rd', 2, 'point', '119.1143,25.4591', '{"waterCompanyId":"fac-wc-1","designScale":"120000"}'),
    ('fac-wsp-1-line', 't-zhsw', 'GSL001', 'Dongzhen Line 1', 'gs_product_line', 'div-licheng', 'd-plant', '8 Dongzhen Rd', 1, 'point', '119.0322,25.4673', '{"waterSupplyPlantId":"fac-wsp-1","sewagePlantId":"fac-wsp-1"}'),
    ('fac-wsp-1-pool', 't-zhsw', 'GSU001', 'Dongzhen Clear Water Reservoir', 'gs_process_unit', 'div-licheng', 'd-plant', '8 Dongzhen Rd', 1, 'point', '119.0323,25.4674', '{"waterSupplyPlantId":"fac-wsp-1","productLineId":"fac-wsp-1-line"}'),
    ('fac-wsp-1-dosing', 't-zhsw', 'GSU002', 'Dongzhen Dosing Room', 'gs_process_unit', 'div-licheng', 'd-plant', '8 Dongzhen Rd', 2, 'point', '119.0324,25.4675', '{"waterSupplyPlantId":"fac-wsp-1","productLineId":"fac-wsp-1-line"}'),
    ('fac-wsp-2-line', 't-zhsw', 'GSL002', 'Xiqiao Line 1', 'gs_product_line', 'div-hanjiang', 'd-plant', '3 Xiqiao Rd', 2, 'point', '119.1144,25.4592', '{"waterSupplyPlantId":"fac-wsp-2","sewagePlantId":"fac-wsp-2"}'),
    ('fac-wsp-2-pool', 't-zhsw', 'GSU003', 'Xiqiao Clear Water Reservoir', 'gs_process_unit', 'div-hanjiang', 'd-plant', '3 Xiqiao Rd', 3, 'point', '119.1145,25.4593', '{"waterSupplyPlantId":"fac-wsp-2","productLineId":"fac-wsp-2-line"}'),
    ('fac-gps-1', 't-zhsw', 'GPS001', 'Licheng Booster Station', 'gs_pump_station', 'div-licheng', 'd-pipe', '21 Shengli Rd', 1, 'point', '119.0150,25.4420', '{"waterCompanyId":"fac-wc-1"}'),
    ('fac-ps-1', 't-zhsw', 'PS001', 'Hanjiang Sewage Pump Station', 'pump_station', 'div-hanjiang', 'd-pipe', '5 Hanjiang Rd', 1, 'point', '119.1020,25.4500', '{"relationFacilityId":"f-W4"}'),
    ('fac-mh-1', 't-zhsw', 'W2', 'Manhole W2', 'manhole', 'div-licheng', 'd-pipe', 'Shengli Rd / Wenxian Rd', 1, 'point', '119.0101,25.4431', '{}'),
    ('fac-mh-2', 't-zhsw', 'W3', 'Manhole W3', 'manhole', 'div-licheng', 'd-pipe', 'Wenxian Rd 200m east', 2, 'point', '119.0121,25.4433', '{}'),
    ('f-W4', 't-zhsw', 'W4', 'Manhole W4', 'manhole', 'div-hanjiang', 'd-pipe', 'Dongfeng Rd', 4, 'point', '120.106,30.200', '{}'),
    ('f-W6', 't-zhsw', 'W6', 'Manhole W6', 'manhole', 'div-licheng', 'd-pipe', 'Dongfeng Rd', 5, 'point', '120.110,30.200', '{}'),
    ('fac-mh-3', 't-zhsw', 'Y2', 'Manhole Y2', 'manhole', 'div-hanjiang', 'd-pipe', 'Hanjiang Rd 50m north', 3, 'point', '119.1010,25.4510', '{}'),
    ('fac-out-1', 't-zhsw', 'OUT001', 'Mulan River Outfall 1', 'outlet', 'div-licheng', 'd-pipe', 'Mulan River south bank', 1, 'point', '119.0201,25.4301', '{}'),
    ('fac-out-2', 't-zhsw', 'OUT002', 'Mulan River Outfall 2', 'outlet', 'div-hanjiang', 'd-pipe', 'Mulan River north bank', 2, 'point', '119.0902,25.4412', '{}'),
    ('fac-sp-1', 't-zhsw', 'SP001', 'Licheng Sewage Plant', 'sewage_plant', 'div-licheng', 'd-plant', '66 Huanghua Rd', 1, 'point', '119.0301,25.4201', '{"pointName":"W6","relationFacilityId":"f-W6"}'),
    ('fac-rain-1', 't-zhsw', 'RAIN001', 'Licheng Rain Station', 'rain_station', 'div-licheng', 'd-pipe', 'Licheng Park', 1, 'point', '119.0050,25.4450', '{}'),
    ('fac-mh-1-level', 't-zhsw', 'MHL001', 'MH001 Level Monitor', 'sewage_manhole_water_level', 'div-licheng', 'd-pipe', 'Shengli Rd / Wenxian Rd', 1, 'point', '119.0101,25.4431', '{"relationFacilityId":"fac-mh-1","pointId":"fac-mh-1"}'),
    ('fac-mh-2-flow', 't-zhsw', 'MHF002', 'MH002 Pipe Flow Monitor', 'sewage_pipe_water_flow', 'div-licheng', 'd-pipe', 'Wenxian Rd 200m east', 1, 'point', '119.0121,25.4433', '{"relationFacilityId":"fac-mh-2","lineId":"f-W3_W4"}'),
    ('fac-mh-3-ddl', 't-zhsw', 'MHD003', 'MH003 Conductivity Monitor', 'rainwater_manhole_ddl', 'div-hanjiang', 'd-pipe', 'Hanjiang Rd 50m north', 1, 'point', '119.1010,25.4510', '{"relationFacilityId":"fac-mh-3","pointId":"fac-mh-3"}'),
    ('fac-ent-1', 't-zhsw', 'ENT001', 'Hanjiang Food Factory', 'network_access_enterprise', 'div-hanjiang', 'd-pipe', '12 Industrial Rd', 1, 'point', '119.1030,25.4520', '{"relationFacilityId":"fac-mh-3","relationFacilityTypeId":"f-S2"}'),
    ('fac-wh-1', 't-zhsw', 'WH001', 'Dongzhen Spare Parts Warehouse', 'warehouse', 'div-licheng', 'd-plant', '8 Dongzhen Rd', 1, 'point', '119.0325,25.4676', '{}'),
    ('fac-wh-2', 't-zhsw', 'WH002', 'Pipe Network Warehouse', 'warehouse', 'div-hanjiang', 'd-pipe', '5 Hanjiang Rd', 2, 'point', '119.1021,25.4501', '{}');

INSERT IGNORE INTO stub_sdk_device_type (id, code, name, enabled) VALUES
    ('FLOW_METER', 'FLOW_METER', 'Flow Meter', 1),
    ('WATER_QUALITY_DETECTOR', 'WATER_QUALITY_DETECTOR', 'Water Quality Detector', 1),
    ('LEVEL_METER', 'LEVEL_METER', 'Level Meter', 1),
    ('DOSING_PUMP', 'DOSING_PUMP', 'Dosing Pump', 1),
    ('ELECTRIC_METER', 'ELECTRIC_METER', 'Electric Meter', 1),
    ('WATER_PUMP', 'WATER_PUMP', 'Water Pump', 1),
    ('RAIN_GAUGE', 'RAIN_GAUGE', 'Rain Gauge', 1),
    ('OLD_METER', 'OLD_METER', 'Retired Meter Type', 0);

INSERT IGNORE INTO stub_sdk_device_factory (id, tenant_id, name) VALUES
    ('dfac-1', 't-zhsw', 'Hangzhou Meter Works'),
    ('dfac-2', 't-zhsw', 'Fujian Pump Co.');

INSERT IGNORE INTO stub_sdk_device_model (id, tenant_id, model_code, factory_id, device_type_id, data_status_threshold, heartbeat) VALUES
    ('dmod-1', 't-zhsw', 'EMF-200', 'dfac-1', 'FLOW_METER', 24, 0),
    ('dmod-2', 't-zhsw', 'WQ-5', 'dfac-1', 'WATER_QUALITY_DETECTOR', 24, 0),
    ('dmod-3', 't-zhsw', 'LV-10', 'dfac-1', 'LEVEL_METER', 24, 0),
    ('dmod-4', 't-zhsw', 'FP-75', 'dfac-2', 'WATER_PUMP', 24, 1);

INSERT IGNORE INTO stub_sdk_monitor_item (id, code, name) VALUES
    ('mi-wv-in-total', 'wv_in_total', '进水量-累计'),
    ('mi-wv-out-total', 'wv_out_total', '出水量-累计'),
    ('mi-wq-in-zd', 'wq_in_zd', '进水水质浊度'),
    ('mi-wq-out-zd', 'wq_out_zd', '出水水质浊度'),
    ('mi-wq-out-yulv', 'wq_out_yulv', '出水水质余氯'),
    ('mi-wq-out-ph', 'wq_out_ph', '出水水质pH'),
    ('mi-dc-pac', 'dc_pac', '药耗-pac'),
    ('mi-dc-clna', 'dc_ClNa', '药耗-次钠'),
    ('mi-power', 'w_power_consumption', '耗电量'),
    ('mi-level', 'w_liquid_level', '液位'),
    ('mi-flow-now', 'w_flow_now', '流量-实时'),
    ('mi-ddl', 'w_wq_ddl', '水质电导率'),
    ('mi-rain', 'w_rain', '降雨量'),
    ('mi-pressure', 'w_pressure', '压力');

INSERT IGNORE INTO stub_sdk_device (id, tenant_id, code, name, iot_id, is_iot, device_type_id, model_id, factory_id, facility_id, manage_unit_id, responsible_person_id, install_address, enable_date, maintenance_status, maintenance_status_binary, data_type, source) VALUES
    ('dev-wsp1-in', 't-zhsw', 'DZ-FM-IN', 'Dongzhen Inflow Meter', 'iot-dz-fm-in', 1, 'FLOW_METER', 'dmod-1', 'dfac-1', 'fac-wsp-1', 'd-plant', 'st-lisi', 'Dongzhen intake', '2024-03-01', 0, '0', 'factor', 'OWN'),
    ('dev-wsp1-out', 't-zhsw', 'DZ-FM-OUT', 'Dongzhen Outflow Meter', 'iot-dz-fm-out', 1, 'FLOW_METER', 'dmod-1', 'dfac-1', 'fac-wsp-1', 'd-plant', 'st-lisi', 'Dongzhen outlet', '2024-03-01', 0, '0', 'factor', 'OWN'),
    ('dev-wsp1-wq', 't-zhsw', 'DZ-WQ', 'Dongzhen Water Quality Detector', 'iot-dz-wq', 1, 'WATER_QUALITY_DETECTOR', 'dmod-2', 'dfac-1', 'fac-wsp-1', 'd-plant', 'st-lisi', 'Dongzhen lab', '2024-03-01', 0, '0', 'factor', 'OWN'),
    ('dev-wsp1-dosing', 't-zhsw', 'DZ-DP', 'Dongzhen Dosing Pump', 'iot-dz-dp', 1, 'DOSING_PUMP', NULL, 'dfac-2', 'fac-wsp-1', 'd-plant', 'st-lisi', 'Dongzhen dosing room', '2024-03-01', 0, '0', 'factor', 'OWN'),
    ('dev-wsp1-power', 't-zhsw', 'DZ-EM', 'Dongzhen Electric Meter', 'iot-dz-em', 1, 'ELECTRIC_METER', NULL, 'dfac-1', 'fac-wsp-1', 'd-plant', 'st-lisi', 'Dongzhen switch room', '2024-03-01', 0, '0', 'factor', 'OWN'),
    ('dev-wsp2-in', 't-zhsw', 'XQ-FM-IN', 'Xiqiao Inflow Meter', 'iot-xq-fm-in', 1, 'FLOW_METER', 'dmod-1', 'dfac-1', 'fac-wsp-2', 'd-plant', 'st-lisi', 'Xiqiao intake', '2024-05-01', 0, '0', 'factor', 'OWN'),
    ('dev-wsp2-out', 't-zhsw', 'XQ-FM-OUT', 'Xiqiao Outflow Meter', 'iot-xq-fm-out', 1, 'FLOW_METER', 'dmod-1', 'dfac-1', 'fac-wsp-2', 'd-plant', 'st-lisi', 'Xiqiao outlet', '2024-05-01', 0, '0', 'factor', 'OWN'),
    ('dev-wsp2-wq', 't-zhsw', 'XQ-WQ', 'Xiqiao Water Quality Detector', 'iot-xq-wq', 1, 'WATER_QUALITY_DETECTOR', 'dmod-2', 'dfac-1', 'fac-wsp-2', 'd-plant', 'st-lisi', 'Xiqiao lab', '2024-05-01', 1, '1', 'factor', 'OWN'),
    ('dev-wsp2-dosing', 't-zhsw', 'XQ-DP', 'Xiqiao Dosing Pump', 'iot-xq-dp', 1, 'DOSING_PUMP', NULL, 'dfac-2', 'fac-wsp-2', 'd-plant', 'st-lisi', 'Xiqiao dosing room', '2024-05-01', 0, '0', 'factor', 'OWN'),
    ('dev-wsp2-power', 't-zhsw', 'XQ-EM', 'Xiqiao Electric Meter', 'iot-xq-em', 1, 'ELECTRIC_METER', NULL, 'dfac-1', 'fac-wsp-2', 'd-plant', 'st-lisi', 'Xiqiao switch room', '2024-05-01', 0, '0', 'factor', 'OWN'),
    ('dev-gps1-pump', 't-zhsw', 'LC-PUMP-1', 'Licheng Booster Pump 1', 'iot-lc-pump-1', 1, 'WATER_PUMP', 'dmod-4', 'dfac-2', 'fac-gps-1', 'd-pipe', 'st-zhangsan', 'Licheng booster station', '2023-09-01', 0, '0', 'factor', 'OWN'),
    ('dev-ps1-pump', 't-zhsw', 'HJ-PUMP-1', 'Hanjiang Sewage Pump 1', 'iot-hj-pump-1', 1, 'WATER_PUMP', 'dmod-4', 'dfac-2', 'fac-ps-1', 'd-pipe', 'st-zhangsan', 'Hanjiang pump station', '2023-09-01', 2, '2', 'factor', 'OWN'),
    ('dev-mh1-level', 't-zhsw', 'MH001-LV', 'MH001 Level Meter', 'iot-mh001-lv', 1, 'LEVEL_METER', 'dmod-3', 'dfac-1', 'fac-mh-1-level', 'd-pipe', 'st-zhangsan', 'MH001', '2024-01-10', 0, '0', 'factor', 'OWN'),
    ('dev-mh2-flow', 't-zhsw', 'MH002-FM', 'MH002 Pipe Flow Meter', 'iot-mh002-fm', 1, 'FLOW_METER', 'dmod-1', 'dfac-1', 'fac-mh-2-flow', 'd-pipe', 'st-zhangsan', 'MH002', '2024-01-10', 0, '0', 'factor', 'OWN'),
    ('dev-mh3-ddl', 't-zhsw', 'MH003-WQ', 'MH003 Conductivity Detector', 'iot-mh003-wq', 1, 'WATER_QUALITY_DETECTOR', 'dmod-2', 'dfac-1', 'fac-mh-3-ddl', 'd-pipe', 'st-zhangsan', 'MH003', '2024-01-10', 0, '0', 'factor', 'OWN'),
    ('dev-rain1', 't-zhsw', 'RAIN001-RG', 'Licheng Rain Gauge', 'iot-rain001', 1, 'RAIN_GAUGE', NULL, 'dfac-1', 'fac-rain-1', 'd-pipe', 'st-zhangsan', 'Licheng Park', '2024-01-10', 0, '0', 'factor', 'OWN');

INSERT IGNORE INTO stub_sdk_device_binding (device_id, object_id, project_id, object_name, start_time, end_time)
SELECT d.id, d.facility_id, d.tenant_id, f.name, '2024-01-01 00:00:00', '2034-01-01 00:00:00'
FROM stub_sdk_device d JOIN stub_sdk_facility f ON f.id = d.facility_id WHERE d.id LIKE 'dev-%';

INSERT IGNORE INTO stub_sdk_factor (id, tenant_id, facility_id, device_id, factor_code, factor_name, opc_code, monitor_item_code, monitor_type_code, monitor_type_name, unit, aggregate, base) VALUES
    ('fct-wsp1-in', 't-zhsw', 'fac-wsp-1', 'dev-wsp1-in', 'DZ_WV_IN', '进水量', 'DZ_WV_IN', 'wv_in_total', 'flow', '流量', 'm³', 'sum', 2000),
    ('fct-wsp1-out', 't-zhsw', 'fac-wsp-1', 'dev-wsp1-out', 'DZ_WV_OUT', '出水量', 'DZ_WV_OUT', 'wv_out_total', 'flow', '流量', 'm³', 'sum', 1900),
    ('fct-wsp1-zd-in', 't-zhsw', 'fac-wsp-1', 'dev-wsp1-wq', 'DZ_ZD_IN', '进水浊度', 'DZ_ZD_IN', 'wq_in_zd', 'water_quality', '水质', 'NTU', 'avg', 5),
    ('fct-wsp1-zd-out', 't-zhsw', 'fac-wsp-1', 'dev-wsp1-wq', 'DZ_ZD_OUT', '出水浊度', 'DZ_ZD_OUT', 'wq_out_zd', 'water_quality', '水质', 'NTU', 'avg', 0.3),
    ('fct-wsp1-yulv', 't-zhsw', 'fac-wsp-1', 'dev-wsp1-wq', 'DZ_YULV_OUT', '出水余氯', 'DZ_YULV_OUT', 'wq_out_yulv', 'water_quality', '水质', 'mg/L', 'avg', 0.6),
    ('fct-wsp1-ph', 't-zhsw', 'fac-wsp-1', 'dev-wsp1-wq', 'DZ_PH_OUT', '出水pH', 'DZ_PH_OUT', 'wq_out_ph', 'water_quality', '水质', '', 'avg', 7.2),
    ('fct-wsp1-pac', 't-zhsw', 'fac-wsp-1', 'dev-wsp1-dosing', 'DZ_PAC', 'PAC投加量', 'DZ_PAC', 'dc_pac', 'dosing', '药耗', 'kg', 'sum', 30),
    ('fct-wsp1-clna', 't-zhsw', 'fac-wsp-1', 'dev-wsp1-dosing', 'DZ_CLNA', '次钠投加量', 'DZ_CLNA', 'dc_ClNa', 'dosing', '药耗', 'kg', 'sum', 12),
    ('fct-wsp1-power', 't-zhsw', 'fac-wsp-1', 'dev-wsp1-power', 'DZ_POWER', '耗电量', 'DZ_POWER', 'w_power_consumption', 'energy', '能耗', 'kWh', 'sum', 450),
    ('fct-wsp2-in', 't-zhsw', 'fac-wsp-2', 'dev-wsp2-in', 'XQ_WV_IN', '进水量', 'XQ_WV_IN', 'wv_in_total', 'flow', '流量', 'm³', 'sum', 1200),
    ('fct-wsp2-out', 't-zhsw', 'fac-wsp-2', 'dev-wsp2-out', 'XQ_WV_OUT', '出水量', 'XQ_WV_OUT', 'wv_out_total', 'flow', '流量', 'm³', 'sum', 1150),
    ('fct-wsp2-zd-in', 't-zhsw', 'fac-wsp-2', 'dev-wsp2-wq', 'XQ_ZD_IN', '进水浊度', 'XQ_ZD_IN', 'wq_in_zd', 'water_quality', '水质', 'NTU', 'avg', 6),
    ('fct-wsp2-zd-out', 't-zhsw', 'fac-wsp-2', 'dev-wsp2-wq', 'XQ_ZD_OUT', '出水浊度', 'XQ_ZD_OUT', 'wq_out_zd', 'water_quality', '水质', 'NTU', 'avg', 0.4),
    ('fct-wsp2-yulv', 't-zhsw', 'fac-wsp-2', 'dev-wsp2-wq', 'XQ_YULV_OUT', '出水余氯', 'XQ_YULV_OUT', 'wq_out_yulv', 'water_quality', '水质', 'mg/L', 'avg', 0.5),
    ('fct-wsp2-ph', 't-zhsw', 'fac-wsp-2', 'dev-wsp2-wq', 'XQ_PH_OUT', '出水pH', 'XQ_PH_OUT', 'wq_out_ph', 'water_quality', '水质', '', 'avg', 7.1),
    ('fct-wsp2-pac', 't-zhsw', 'fac-wsp-2', 'dev-wsp2-dosing', 'XQ_PAC', 'PAC投加量', 'XQ_PAC', 'dc_pac', 'dosing', '药耗', 'kg', 'sum', 20),
    ('fct-wsp2-clna', 't-zhsw', 'fac-wsp-2', 'dev-wsp2-dosing', 'XQ_CLNA', '次钠投加量', 'XQ_CLNA', 'dc_ClNa', 'dosing', '药耗', 'kg', 'sum', 8),
    ('fct-wsp2-power', 't-zhsw', 'fac-wsp-2', 'dev-wsp2-power', 'XQ_POWER', '耗电量', 'XQ_POWER', 'w_power_consumption', 'energy', '能耗', 'kWh', 'sum', 300),
    ('fct-gps1-pressure', 't-zhsw', 'fac-gps-1', 'dev-gps1-pump', 'LC_PRESSURE', '出水压力', 'LC_PRESSURE', 'w_pressure', 'pressure', '压力', 'MPa', 'avg', 0.35),
    ('fct-mh1-level', 't-zhsw', 'fac-mh-1-level', 'dev-mh1-level', 'MH001_LEVEL', '液位', 'qa005', 'w_liquid_level', 'level', '液位', 'm', 'avg', 1.2),
    ('fct-mh2-flow', 't-zhsw', 'fac-mh-2-flow', 'dev-mh2-flow', 'MH002_FLOW', '瞬时流量', 'qa004', 'w_flow_now', 'flow', '流量', 'm³/h', 'avg', 85),
    ('fct-mh3-ddl', 't-zhsw', 'fac-mh-3-ddl', 'dev-mh3-ddl', 'MH003_DDL', '电导率', 'qa003', 'w_wq_ddl', 'water_quality', '水质', 'μS/cm', 'avg', 650),
    ('fct-rain1', 't-zhsw', 'fac-rain-1', 'dev-rain1', 'RAIN001_RAIN', '降雨量', 'qa002', 'w_rain', 'rain', '降雨', 'mm', 'sum', 0.5);

INSERT IGNORE INTO stub_sdk_device_monitor_item (device_id, monitor_item_id)
SELECT DISTINCT f.device_id, m.id FROM stub_sdk_factor f JOIN stub_sdk_monitor_item m ON m.code = f.monitor_item_code;

-- factor values: dayfac(d) = 1 + ((DAYOFYEAR(d) MOD 7) - 3) * 0.02, hourfac(h) = 1 + 0.1 * SIN(2 * PI() * h / 24)
-- hourly value = ROUND(base * dayfac * hourfac, 2), daily value = ROUND(base * dayfac * 24, 2) for 'sum' factors
-- (the sum of its hours up to rounding), ROUND(base * dayfac, 2) for 'avg' factors.
-- daily rows: every day from 2025-01-01 to today, hourly rows: January 2026 and the 40 days up to the end of today.
INSERT IGNORE INTO stub_sdk_factor_value (factor_id, frequency, data_time, value)
SELECT f.id, 'day', d.dt,
       ROUND(f.base * (1 + ((DAYOFYEAR(d.dt) MOD 7) - 3) * 0.02) * IF(f.aggregate = 'sum', 24, 1), 2)
FROM stub_sdk_factor f
JOIN (SELECT DATE_ADD('2025-01-01', INTERVAL seq DAY) AS dt FROM seq_0_to_3000) d
  ON d.dt <= CURDATE()
WHERE f.tenant_id = 't-zhsw';

INSERT IGNORE INTO stub_sdk_factor_value (factor_id, frequency, data_time, value)
SELECT f.id, 'hour', h.dt,
       ROUND(f.base * (1 + ((DAYOFYEAR(h.dt) MOD 7) - 3) * 0.02) * (1 + 0.1 * SIN(2 * PI() * HOUR(h.dt) / 24)), 2)
FROM stub_sdk_factor f
JOIN (SELECT DATE_ADD('2026-01-01 00:00:00', INTERVAL seq HOUR) AS dt FROM seq_0_to_743
      UNION SELECT DATE_ADD(TIMESTAMP(CURDATE() - INTERVAL 40 DAY), INTERVAL seq HOUR) FROM seq_0_to_983) h
WHERE f.tenant_id = 't-zhsw';

INSERT IGNORE INTO stub_sdk_indicator (id, code, name, facility_type, monitor_item_code) VALUES
    ('ind-in-water', 'in_water', '进水量', 'water_supply_plant', 'wv_in_total'),
    ('ind-out-water', 'out_water', '供水量', 'water_supply_plant', 'wv_out_total'),
    ('ind-pac', 'pac_dosage', 'PAC投加量', 'water_supply_plant', 'dc_pac'),
    ('ind-clna', 'clna_dosage', '次钠投加量', 'water_supply_plant', 'dc_ClNa'),
    ('ind-power', 'power', '耗电量', 'water_supply_plant', 'w_power_consumption'),
    ('ind-out-zd', 'out_turbidity', '出水浊度', 'water_supply_plant', 'wq_out_zd'),
    ('ind-pressure', 'pressure', '出水压力', 'gs_pump_station', 'w_pressure');

-- spare parts access (SpareLinkEnum / SpareHandleEnum: consequence 1 agree, 2 back, 3 disagree, 4 undo, 5 abort) and the
-- device application forms (ApplicationFormTypeEnum business keys, ConsequenceEnum: 4 back, 5 revoke, 6 terminate)
INSERT IGNORE INTO stub_sdk_flow_node (process_key, node_order, node_key, node_name, assignee_var) VALUES
    ('spare_access', 1, 'apply', '申请', 'startUserId'),
    ('spare_access', 2, 'directly_check', '直属领导审核', NULL),
    ('spare_access', 3, 'admin_check', '仓库管理员审核', NULL),
    ('EQUIPMENT_TECHNICAL_RENOVATION', 1, 'apply', '申请', 'startUserId'),
    ('EQUIPMENT_TECHNICAL_RENOVATION', 2, 'check', '审核', NULL),
    ('EQUIPMENT_UPDATE', 1, 'apply', '申请', 'startUserId'),
    ('EQUIPMENT_UPDATE', 2, 'check', '审核', NULL),
    ('EQUIPMENT_ALLOCATION', 1, 'apply', '申请', 'startUserId'),
    ('EQUIPMENT_ALLOCATION', 2, 'check', '审核', NULL),
    ('EQUIPMENT_SCRAP', 1, 'apply', '申请', 'startUserId'),
    ('EQUIPMENT_SCRAP', 2, 'check', '审核', NULL),
    ('water_work_order', 1, 'guide', '工单指导', NULL),
    ('water_work_order', 2, 'dispose', '工单处置', NULL),
    ('water_work_order', 3, 'approve', '工单审核', NULL),
    ('xcyh', 1, 'submit', '巡养任务提交', 'startUserId');

-- xcgl's approval levels: the approval node runs once per level (the roleCodes list that xcgl starts it with)
INSERT IGNORE INTO stub_sdk_flow_node (process_key, node_order, node_key, node_name, assignee_var, loop_var) VALUES
    ('xcyh', 2, 'approve', '巡养任务审批', NULL, 'roleCodes');

-- the plant work order (a case of the case server) tells chengfa's listener the order's status as each task opens
INSERT IGNORE INTO stub_sdk_flow_listener (process_key, node_order, url, variables) VALUES
    ('water_work_order', 1, '/cloud/zhsw-chengfa/api/flowableListener/receive', '{"status":1}'),
    ('water_work_order', 2, '/cloud/zhsw-chengfa/api/flowableListener/receive', '{"status":2}'),
    ('water_work_order', 3, '/cloud/zhsw-chengfa/api/flowableListener/receive', '{"status":3}');

INSERT IGNORE INTO stub_sdk_flow_route (process_key, node_order, var_name, var_values, target_order) VALUES
    ('spare_access', 1, 'consequence', '3,4,5', 0),
    ('spare_access', 2, 'consequence', '2', 1),
    ('spare_access', 2, 'consequence', '3,4,5', 0),
    ('spare_access', 3, 'consequence', '2', 2),
    ('spare_access', 3, 'consequence', '3,4,5', 0),
    ('EQUIPMENT_TECHNICAL_RENOVATION', 1, 'consequence', '5,6', 0),
    ('EQUIPMENT_TECHNICAL_RENOVATION', 2, 'consequence', '4', 1),
    ('EQUIPMENT_UPDATE', 1, 'consequence', '5,6', 0),
    ('EQUIPMENT_UPDATE', 2, 'consequence', '4', 1),
    ('EQUIPMENT_ALLOCATION', 1, 'consequence', '5,6', 0),
    ('EQUIPMENT_ALLOCATION', 2, 'consequence', '4', 1),
    ('EQUIPMENT_SCRAP', 1, 'consequence', '5,6', 0),
    ('EQUIPMENT_SCRAP', 2, 'consequence', '4', 1),
    ('xcyh', 2, 'auditStatus', '0', 1);
