/*
 * Gathers shared static final values: separators, lock timings, token parameter names, QR code
 * size, number patterns, schema and task type codes, GPS limits, and response map keys. Nested
 * classes group keys for API payloads, road parameters, small integer literals and business type
 * codes. There are no methods or state, only constants read directly by name.
 */
package com.valdanix.zhsw.xcgl.support;

import java.util.regex.Pattern;

/**
 * 常量类
 *
 */
public class Constants {

    public static final String COMMA = ",";

    /**
     * Prefix string for table names; it ends with an underscore so a name can be appended
     * directly.
     */
    public static final String TABLE_PREFIX = "sample_";

    public static final Long LOCK_TIME_WAIT = 10L;

    public static final Long LOCK_TIME_LEASE = 60L;

    /**
     * Standard HTTP header name for sending an access token.
     */
    public static final String ACCESS_TOKEN_HEAD_KEY = "Authorization";

    /**
     * Two alternative query parameter names under which a token may arrive.
     */
    public static final String ACCESS_TOKEN_PARAM_KEY1 = "access_token";
    public static final String ACCESS_TOKEN_PARAM_KEY2 = "token";

    public static final String ADMIN = "admin";

    public static final String ZIP = "zip";

    public static final String TENANT_ID = "tenantId";

    public static final String USER_ID = "userId";

    public static final String STAFF_ID = "staffId";
    /**
     * A dot, not the "loc" key in Interface.LOC; the two share a name but differ in value, so
     * check which class is imported.
     */
    public static final String LOC = ".";

    public static final String ERROR_MESSAGE_PREFIX = "UMS服务调用失败！";
    /**
     * Width and height are equal, so the QR image is square.
     */
    public static final Integer QR_CODE_HEIGHT = 336;
    public static final Integer QR_CODE_WIDTH = 336;
    public static final String QR_CODE_FORMAT = "jpg";

    /**
     * Chinese unit labels for day, hour and minute, usable for building readable durations.
     */
    public static final String DAY = "天";
    public static final String HOUR = "小时";
    public static final String MINUTE = "分";
    /**
     * 数值格式校验
     */
    public static final Pattern DOUBLE_PATTERN = Pattern.compile("^[+-]?[0-9.]+$");
    /**
     * INTEGER_PATTERN accepts an optional sign followed by digits only: "+42" matches, "4.2" does
     * not. DOUBLE_PATTERN also allows dots, so "-12.5" matches, while "1e3" fails both.
     */
    public static final Pattern INTEGER_PATTERN = Pattern.compile("^[+-]?[0-9]+$");

    public static final String EXPORT_IMAGE_FILE_CODE = "EXPORT_IMAGE_FILE_CODE";

    public static final String DRAIN_EVENT_TEMPLATE = "排水事件模板";

    /**
     * 基础设施schema
     */
    public static final String XK_JCSS_WATER_RESERVOIR = "XK_JCSS_WATER_RESERVOIR";
    /**
     * Each schema constant's value is the same as its name.
     */
    public static final String XK_JCSS_SEWERAGE_USER = "XK_JCSS_SEWERAGE_USER";
    public static final String XK_JCSS_PUMP_STATION = "XK_JCSS_PUMP_STATION";
    public static final String XK_JCSS_SEWAGE_PLANT = "XK_JCSS_SEWAGE_PLANT";
    public static final String XK_JCSS_IN_RIVER_PK = "XK_JCSS_IN_RIVER_PK";

    public static final String CUSTOM_FORM = "FC";//自定义表单

    public static final String JOB_OBJECT = "DXBH";//作业对象

    public static final String JOB_OBJECT_TYPE_DL = "LXMC";//作业对象类型大类

    public static final String JOB_OBJECT_TYPE_XL = "LXXL";//作业对象类型小类

    public static final String BUSINESS_TYPE = "YWLX";//业务类型

    public static final String TASK_CONFIG_XH = "ZQRW";//周期任务

    public static final String TASK_CONFIG_ZP = "LSRW";//临时任务

    public static final String TASK_CONFIG_RC = "RCRW";//日常任务

    public static final Integer PAGE_NUM = 1;

    /**
     * Lowercase "rc", a different string from TASK_CONFIG_RC.
     */
    public static final String RC = "rc";


    /**
     * 巡检任务类型
     */
    public static final String TASK_CONFIG_RW_XJ = "XJRW";

    /**
     * 养护任务类型
     */
    public static final String TASK_CONFIG_RW_YH = "YHRW";


    /**
     * 巡检计划
     */
    public static final String TASK_CONFIG_JH_XJ = "ZQXC";

    /**
     * 养护计划
     */
    public static final String TASK_CONFIG_JH_YH = "ZQYH";

    /**
     * 巡检临时
     */
    public static final String TASK_CONFIG_LS_XJ = "LSXC";

    /**
     * 养护临时
     */
    public static final String TASK_CONFIG_LS_YH = "LSYH";


    /**
     * 回调
     */
    public static final Integer CALL_BACK = 102;

    /**
     * Parameter key, spelled in camel case like the other keys in this class.
     */
    public static final String RELATION_FACILITY_ID = "relationFacilityId";

    /**
     * GPS上传最大时间间隔（分）
     */
    public static final Integer GPS_UPLOAD_MAX_INTERVAL = 5;

    /**
     * GPS上传最小距离（米）
     */
    public static final Double GPS_UPLOAD_MIN_DISTANCE = 1d;

    /**
     * GPS上传频率（每分钟）
     */
    public static final Integer GPS_UPLOAD_RATE = 10;
    /**
     * Shared limit of five.
     */
    public static final Integer TOP = 5;
    
    /**
     * Retry count of three for async work that throws.
     */
    public static final Integer ASYNC_EXCEPTION_RETRY_TIMES = 3;
    
    public static final String PROCESS_DEFINITION_KEY = "water_case_process";
    /**
     * Plain map keys; ITEMS has the same value as Interface.Trace.ITEMS.
     */
    public static final String ERR = "err";
    public static final String RET = "ret";
    public static final String ITEMS = "items";
    /**
     * 升序
     */
    public static final String ORDER_ASC = "ASC";
    /**
     * 降序
     */
    public static final String ORDER_DESC = "DESC";

    /**
     * API常量
     */
    public static class Interface {
        /**
         * 公共：成功/失败标识
         */
        public static final String RESULT = "result";
        /**
         * 公共：提示信息
         */
        public static final String MSG = "msg";
        /**
         * 公共：返回数据
         */
        public static final String DATA = "data";
        /**
         * 公共：返回列表数据
         */
        public static final String RECORDS = "records";
        /**
         * 公共：名称
         */
        public static final String NAME = "name";
        /**
         * 公共：经纬度定位
         */
        public static final String LOC = "loc";
        /**
         * 公共：编码
         */
        public static final String CODE = "code";
        /**
         * 公共：当前时间
         */
        public static final String NOW = "now";

        /**
         * 公共：经纬度类型
         */
        public static class Location {
            /**
             * Keys inside a location value: its type and its coordinate list.
             */
            public static final String TYPE = "type";
            public static final String LONLATS = "lonlats";
        }

        /**
         * 追踪
         */
        public static class Trace {
            /**
             * 成功/失败标识
             */
            public static final String RESULT = "result";
            /**
             * 提示信息
             */
            public static final String MSG = "msg";
            /**
             * 返回数据
             */
            public static final String DATA = "data";
            /**
             * 返回列表数据
             */
            public static final String ITEMS = "items";
            /**
             * 子列表
             */
            public static final String CHILDREN = "children";
            /**
             * id
             */
            public static final String ID = "id";
        }
    }

    /**
     * Keys for road type and road id parameters.
     */
    public static class Road{

        public static final String ROAD_TYPE = "roadTypeId";

        public static final String ROAD_ID = "roadId";

    }

    /**
     * Named int literals; FORTY is placed after FIFTY_NINE, so the list is not in numeric order.
     */
    public static class Figure {
        /**
         * 数字
         */
        public static final int ZERO = 0;
        public static final int ONE = 1;
        public static final int TWO = 2;
        public static final int THREE = 3;
        public static final int FOUR = 4;
        public static final int FIVE = 5;
        public static final int SIX = 6;
        public static final int SEVEN = 7;
        public static final int EIGHT = 8;
        public static final int NINE = 9;
        public static final int TEN = 10;
        public static final int TWELVE = 12;
        public static final int THIRTEEN = 13;
        public static final int EIGHTEEN = 18;
        public static final int TWENTY = 20;
        public static final int TWENTY_THREE = 23;
        public static final int TWENTY_FOUR = 24;
        public static final int FIFTY_NINE = 59;
        public static final int FORTY = 40;
        public static final int HUNDRED = 100;
        /**
         * Unlike the other names here, PAGES is not a spelled-out number; its value is 1000.
         */
        public static final int PAGES = 1000;
    }

    // 业务类型
    public static class BusinessType {
        /**
         * Business type codes; each value equals its constant name.
         */
        public static final String SBYH = "SBYH";        // 设备养护
        public static final String SBWX = "SBWX";        // 设备维修
    }
}
