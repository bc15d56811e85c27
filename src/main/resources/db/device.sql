-- Tables of device's domain classes, which carry no @Entity: one per class, columns from its fields.
-- id, tenant_id, create_time, update_time and deleted come from the base class AbstractBaseModel.

CREATE TABLE IF NOT EXISTS zhsw_application_form (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    code VARCHAR(255),
    name VARCHAR(255),
    apply_user_id VARCHAR(64),
    org_id VARCHAR(64),
    plan_execution_time DATETIME,
    total_bugget_price DOUBLE,
    describes VARCHAR(2000),
    approved_user_id VARCHAR(64),
    over_time DATETIME,
    status INT,
    instance_id VARCHAR(64),
    type INT,
    is_back_first TINYINT(1),
    is_can_revoke TINYINT(1),
    extend TEXT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_device_application_form (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    device_id VARCHAR(64),
    application_form_id VARCHAR(64),
    status INT,
    extend TEXT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_device_attached (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    master_device_id VARCHAR(64),
    attached_code VARCHAR(255),
    model VARCHAR(255),
    parameter VARCHAR(2000),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_device_fault (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    device_id VARCHAR(64),
    device_code VARCHAR(255),
    device_name VARCHAR(255),
    facility_id VARCHAR(64),
    fault_source INT,
    reason VARCHAR(2000),
    start_time DATETIME,
    end_time DATETIME,
    status INT DEFAULT 0,
    relation_id VARCHAR(64),
    user_id VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_device_fault_knowledge_base (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    name VARCHAR(255),
    type INT,
    device_type VARCHAR(255),
    phenomenon VARCHAR(2000),
    maintenance_proposal VARCHAR(2000),
    fault_id VARCHAR(64),
    user_id VARCHAR(64),
    case_info_id VARCHAR(64),
    device_id VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_device_fault_report (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    generation_time DATETIME,
    fault_id VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_device_item_relation (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    device_code VARCHAR(255),
    item_id VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_device_part (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    master_device_id VARCHAR(64),
    part_id VARCHAR(64),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_device_source (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    device_code VARCHAR(255),
    is_ioT INT,
    ioT_code VARCHAR(255),
    remark VARCHAR(2000),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_device_update_record (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    device_id VARCHAR(64),
    device_code VARCHAR(255),
    status_type INT,
    status INT,
    relation_type INT,
    relation_id VARCHAR(64),
    push_time DATETIME,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_spare_access_list (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    access_id VARCHAR(64),
    spare_part_id VARCHAR(64),
    warehouse_id VARCHAR(64),
    app_count INT,
    total_app_count INT,
    inventory_count INT,
    last_app_count INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_spare_access_record (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    app_no VARCHAR(255),
    process_type INT,
    warehouse_id VARCHAR(64),
    org_id VARCHAR(64),
    user_id VARCHAR(64),
    remark VARCHAR(2000),
    status INT,
    link INT,
    process_no VARCHAR(255),
    can_undo TINYINT(1),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_spare_back_list (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    back_id VARCHAR(64),
    warehouse_id VARCHAR(64),
    spare_part_id VARCHAR(64),
    underway_count INT,
    loss_count INT,
    back_count INT,
    total_back_count INT,
    inventory_count INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_spare_back_record (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    app_no VARCHAR(255),
    access_id VARCHAR(64),
    out_app_no VARCHAR(255),
    org_id VARCHAR(64),
    warehouse_id VARCHAR(64),
    user_id VARCHAR(64),
    remark VARCHAR(2000),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_spare_part (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    code VARCHAR(255),
    name VARCHAR(255),
    device_type_id VARCHAR(64),
    brand VARCHAR(255),
    nature VARCHAR(255),
    model VARCHAR(255),
    material VARCHAR(255),
    provider VARCHAR(255),
    manufacturer VARCHAR(255),
    price DOUBLE,
    production_date DATE,
    measuring_unit VARCHAR(255),
    duty_user_id VARCHAR(64),
    org_id VARCHAR(64),
    phone VARCHAR(255),
    use_way VARCHAR(255),
    remark VARCHAR(2000),
    sort INT,
    inventory_unit VARCHAR(255),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_spare_type (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    name VARCHAR(255),
    remark VARCHAR(2000),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_spare_user_info (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    user_id VARCHAR(64),
    access_id VARCHAR(64),
    warehouse_id VARCHAR(64),
    spare_part_id VARCHAR(64),
    hold_count INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_warehouse_inventory (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    spare_part_id VARCHAR(64),
    warehouse_id VARCHAR(64),
    inventory_count INT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zhsw_warehouse_inventory_config (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    tenant_id VARCHAR(64),
    spare_part_id VARCHAR(64),
    warehouse_id VARCHAR(64),
    upper_limit INT,
    lower_limit INT,
    is_messaged TINYINT(1),
    message_type INT,
    message_template VARCHAR(2000),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    deleted TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
