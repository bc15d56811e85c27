-- Store of the UMS (user management) stand-in and the sign-in stand-ins (UMS login, CAS): tables and seed rows.
CREATE TABLE IF NOT EXISTS stub_ums_tenant (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_code VARCHAR(64) NOT NULL,
    tenant_name VARCHAR(128),
    UNIQUE KEY uk_stub_ums_tenant_code (tenant_code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_ums_org (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    department_id VARCHAR(64),
    parent_id VARCHAR(64),
    org_code VARCHAR(64),
    org_name VARCHAR(128),
    dep_type VARCHAR(32),
    order_index INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_ums_staff (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    department_id VARCHAR(64),
    org_id VARCHAR(64),
    code VARCHAR(64),
    name VARCHAR(128),
    gender VARCHAR(16),
    phone VARCHAR(32),
    work_type_code VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_ums_user (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    staff_id VARCHAR(64) NOT NULL,
    user_name VARCHAR(128) NOT NULL,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    UNIQUE KEY uk_stub_ums_user_name (tenant_id, user_name)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_ums_role_group (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    name VARCHAR(128)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_ums_role (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    group_id VARCHAR(64),
    code VARCHAR(64),
    name VARCHAR(128),
    order_index INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_ums_user_role (
    user_id VARCHAR(64) NOT NULL,
    role_id VARCHAR(64) NOT NULL,
    PRIMARY KEY (user_id, role_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_ums_system (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    system_code VARCHAR(64),
    system_name VARCHAR(128),
    system_type INT,
    website VARCHAR(255),
    order_index INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_ums_menu (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    system_id VARCHAR(64),
    parent_id VARCHAR(64),
    code VARCHAR(64),
    name VARCHAR(128),
    open_mode_code VARCHAR(32),
    is_controlled INT,
    is_hidden INT,
    is_welcome_menu INT,
    order_index INT,
    main_function_id VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_ums_function (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    system_id VARCHAR(64),
    menu_id VARCHAR(64),
    main_function_id VARCHAR(64),
    function_type INT,
    code VARCHAR(64),
    name VARCHAR(128),
    uri VARCHAR(255),
    goal_system_id VARCHAR(64),
    order_index INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_ums_role_function (
    role_id VARCHAR(64) NOT NULL,
    function_id VARCHAR(64) NOT NULL,
    system_id VARCHAR(64),
    PRIMARY KEY (role_id, function_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_ums_token (
    token VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    user_id VARCHAR(64) NOT NULL,
    scope VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4;

INSERT IGNORE INTO stub_ums_tenant (id, tenant_code, tenant_name) VALUES
    ('t-zhsw', 'putian', 'Putian Smart Water');

INSERT IGNORE INTO stub_ums_org (id, tenant_id, department_id, parent_id, org_code, org_name, dep_type, order_index) VALUES
    ('d-root', 't-zhsw', 'd-root', '-1', 'root', 'Putian Water Group', 'department', 1),
    ('d-office', 't-zhsw', 'd-root', 'd-root', 'office', 'General Office', 'org', 2),
    ('d-pipe', 't-zhsw', 'd-root', 'd-root', 'pipe', 'Pipe Network Department', 'org', 3),
    ('d-plant', 't-zhsw', 'd-root', 'd-root', 'plant', 'Water Plant', 'org', 4),
    ('d-supply', 't-zhsw', 'd-root', 'd-root', 'supply', 'Water Supply Company', 'org', 5);

INSERT IGNORE INTO stub_ums_staff (id, tenant_id, department_id, org_id, code, name, gender, phone, work_type_code) VALUES
    ('st-admin', 't-zhsw', 'd-root', 'd-office', 'admin', 'Administrator', '男', '13800000000', 'manage'),
    ('st-zhangsan', 't-zhsw', 'd-root', 'd-pipe', 'zhangsan', 'Zhang San', '男', '13800000001', 'patrol'),
    ('st-lisi', 't-zhsw', 'd-root', 'd-plant', 'lisi', 'Li Si', '女', '13800000002', 'repair');

INSERT IGNORE INTO stub_ums_user (id, tenant_id, staff_id, user_name) VALUES
    ('u-admin', 't-zhsw', 'st-admin', 'admin'),
    ('u-zhangsan', 't-zhsw', 'st-zhangsan', 'zhangsan'),
    ('u-lisi', 't-zhsw', 'st-lisi', 'lisi');

INSERT IGNORE INTO stub_ums_role_group (id, tenant_id, name) VALUES
    ('g-zhsw', 't-zhsw', 'Smart Water Roles');

INSERT IGNORE INTO stub_ums_role (id, tenant_id, group_id, code, name, order_index) VALUES
    ('r-admin', 't-zhsw', 'g-zhsw', 'admin', 'System Administrator', 1),
    ('r-patrol', 't-zhsw', 'g-zhsw', 'patrol', 'Patrol Staff', 2),
    ('r-dispose', 't-zhsw', 'g-zhsw', 'dispose_role', 'Work Order Guidance', 3),
    ('r-deal', 't-zhsw', 'g-zhsw', 'deal_role', 'Work Order Disposal', 4),
    ('r-supervise', 't-zhsw', 'g-zhsw', 'supervise_role', 'Work Order Review', 5);

INSERT IGNORE INTO stub_ums_user_role (user_id, role_id) VALUES
    ('u-admin', 'r-admin'),
    ('u-zhangsan', 'r-patrol'),
    ('u-lisi', 'r-patrol'),
    ('u-lisi', 'r-dispose'),
    ('u-lisi', 'r-deal'),
    ('u-admin', 'r-supervise');

INSERT IGNORE INTO stub_ums_system (id, tenant_id, system_code, system_name, system_type, website, order_index) VALUES
    ('s-zhsw', 't-zhsw', 'zhsw', 'Smart Water Platform', 1, '/zhsw', 1),
    ('s-goal', 't-zhsw', 'zhsw-web', 'Smart Water Web Client', 1, '/zhsw-web', 2);

INSERT IGNORE INTO stub_ums_menu (id, tenant_id, system_id, parent_id, code, name, open_mode_code, is_controlled, is_hidden, is_welcome_menu, order_index, main_function_id) VALUES
    ('m-system', 't-zhsw', 's-zhsw', '-1', 'system', 'System Management', 'Iframe', 1, 0, 0, 1, NULL),
    ('m-user', 't-zhsw', 's-zhsw', 'm-system', 'user', 'User Management', 'Iframe', 1, 0, 0, 1, 'f-user'),
    ('m-oa', 't-zhsw', 's-zhsw', '-1', 'oa', 'OA Bridge', 'Iframe', 1, 0, 0, 2, 'f-oa-log');

INSERT IGNORE INTO stub_ums_function (id, tenant_id, system_id, menu_id, main_function_id, function_type, code, name, uri, goal_system_id, order_index) VALUES
    ('f-user', 't-zhsw', 's-zhsw', 'm-user', NULL, 1, 'user_list', 'User List', '/system/user', 's-goal', 1),
    ('f-user-add', 't-zhsw', 's-zhsw', 'm-user', 'f-user', 2, 'user_add', 'Add User', '#', 's-goal', 2),
    ('f-oa-log', 't-zhsw', 's-zhsw', 'm-oa', NULL, 1, 'oa_log', 'OA Operation Log', '/oa/log', 's-goal', 1);

INSERT IGNORE INTO stub_ums_role_function (role_id, function_id, system_id) VALUES
    ('r-admin', 'm-system', 's-zhsw'),
    ('r-admin', 'm-user', 's-zhsw'),
    ('r-admin', 'f-user', 's-zhsw'),
    ('r-admin', 'f-user-add', 's-zhsw'),
    ('r-admin', 'm-oa', 's-zhsw'),
    ('r-admin', 'f-oa-log', 's-zhsw'),
    ('r-patrol', 'm-oa', 's-zhsw'),
    ('r-patrol', 'f-oa-log', 's-zhsw');

CREATE TABLE IF NOT EXISTS stub_ums_division (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    parent_id VARCHAR(64),
    name VARCHAR(128),
    level INT,
    scope VARCHAR(32),
    is_root INT NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_ums_param_setting (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    parm_type_code VARCHAR(64) NOT NULL,
    parm_code VARCHAR(64) NOT NULL,
    parm_name VARCHAR(128),
    order_index INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_ums_data_permission (
    user_id VARCHAR(64) NOT NULL,
    scope VARCHAR(32),
    org_id VARCHAR(64) NOT NULL DEFAULT '',
    division_id VARCHAR(64) NOT NULL DEFAULT '',
    PRIMARY KEY (user_id, org_id, division_id)
) DEFAULT CHARSET = utf8mb4;

INSERT IGNORE INTO stub_ums_division (id, tenant_id, parent_id, name, level, scope, is_root) VALUES
    ('div-city', 't-zhsw', '-1', 'Putian City', 2, 'city', 1),
    ('div-licheng', 't-zhsw', 'div-city', 'Licheng District', 3, 'district', 0),
    ('div-hanjiang', 't-zhsw', 'div-city', 'Hanjiang District', 3, 'district', 0),
    ('div-zhenhai', 't-zhsw', 'div-licheng', 'Zhenhai Street', 4, 'street', 0),
    ('div-hanxi', 't-zhsw', 'div-hanjiang', 'Hanxi Street', 4, 'street', 0);

INSERT IGNORE INTO stub_ums_param_setting (id, tenant_id, parm_type_code, parm_code, parm_name, order_index) VALUES
    ('ps-wq-1', 't-zhsw', 'water_quality_level', 'I', 'Class I', 1),
    ('ps-wq-2', 't-zhsw', 'water_quality_level', 'II', 'Class II', 2),
    ('ps-wq-3', 't-zhsw', 'water_quality_level', 'III', 'Class III', 3),
    ('ps-pipe-1', 't-zhsw', 'pipe_material', 'PE', 'Polyethylene', 1),
    ('ps-pipe-2', 't-zhsw', 'pipe_material', 'DI', 'Ductile Iron', 2);

INSERT IGNORE INTO stub_ums_data_permission (user_id, scope, org_id, division_id) VALUES
    ('u-admin', 'all', '', ''),
    ('u-zhangsan', 'custom', 'd-pipe', 'div-licheng'),
    ('u-zhangsan', 'custom', 'd-pipe', 'div-zhenhai'),
    ('u-lisi', 'custom', 'd-plant', 'div-hanjiang');

-- work elements: grids, points and lines drawn on the map (params: 'lng,lat;lng,lat' in gps, radius in metres for a circle)
CREATE TABLE IF NOT EXISTS stub_ums_work_element_type (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    code VARCHAR(64),
    name VARCHAR(128)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS stub_ums_work_element (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64) NOT NULL,
    code VARCHAR(64),
    name VARCHAR(128),
    work_element_type_id VARCHAR(64),
    division_id VARCHAR(64),
    shape VARCHAR(16),
    params TEXT,
    radius DOUBLE NOT NULL DEFAULT 0,
    description VARCHAR(255)
) DEFAULT CHARSET = utf8mb4;

-- messages pushed to third-party platforms (app, SMS, WeChat), one row a receiver
CREATE TABLE IF NOT EXISTS stub_ums_third_message (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    type_code VARCHAR(64),
    title VARCHAR(255),
    content TEXT,
    business_key VARCHAR(128),
    extra TEXT,
    platform_types VARCHAR(128),
    receiver_id VARCHAR(64) NOT NULL,
    send_time DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4;

INSERT IGNORE INTO stub_ums_work_element_type (id, tenant_id, code, name) VALUES
    ('wet-grid', 't-zhsw', 'grid', 'Patrol Grid'),
    ('wet-road', 't-zhsw', 'road', 'Road');

INSERT IGNORE INTO stub_ums_work_element (id, tenant_id, code, name, work_element_type_id, division_id, shape, params, radius, description) VALUES
    ('we-grid-licheng', 't-zhsw', 'G001', 'Licheng Grid 1', 'wet-grid', 'div-licheng', 'polygon',
        '119.0050,25.4400;119.0200,25.4400;119.0200,25.4480;119.0050,25.4480;119.0050,25.4400', 0, NULL),
    ('we-grid-hanjiang', 't-zhsw', 'G002', 'Hanjiang Grid 1', 'wet-grid', 'div-hanjiang', 'polygon',
        '119.0950,25.4450;119.1200,25.4450;119.1200,25.4620;119.0950,25.4620;119.0950,25.4450', 0, NULL),
    ('we-road-shengli', 't-zhsw', 'R001', 'Shengli Road', 'wet-road', 'div-licheng', 'polyline',
        '119.0101,25.4431;119.0150,25.4420', 0, NULL);

-- certificate types and the posts that hold them (chengfa's certificate quotas and staff certificates)
INSERT IGNORE INTO stub_ums_param_setting (id, tenant_id, parm_type_code, parm_code, parm_name, order_index) VALUES
    ('ps-cert-1', 't-zhsw', 'params_certificate_type', '1', '电工证', 1),
    ('ps-cert-2', 't-zhsw', 'params_certificate_type', '2', '化验员证', 2),
    ('ps-cert-3', 't-zhsw', 'params_certificate_type', '3', '压力容器操作证', 3),
    ('ps-post-1', 't-zhsw', 'params_certificate_management', '1', '运行工', 1),
    ('ps-post-2', 't-zhsw', 'params_certificate_management', '2', '化验员', 2);
