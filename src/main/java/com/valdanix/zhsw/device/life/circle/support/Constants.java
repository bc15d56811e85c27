/*
 * Holds shared final constants: request and response key names, form and task codes, input size
 * limits, GPS sampling settings, regex checks and display text. Nested static classes group keys
 * by area, and nothing here holds state beyond the final values.
 */
package com.valdanix.zhsw.device.life.circle.support;

import java.util.regex.Pattern;

public class Constants {

    public static final String COMMA = ",";

    public static final String TABLE_PREFIX = "sample_";

    /**
     * No time unit is attached, so the using code must supply one. As declared, the wait value 10
     * is below the lease value 60.
     */
    public static final Long LOCK_TIME_WAIT = 10L;
    public static final Long LOCK_TIME_LEASE = 60L;
    /**
     * One header name, then two alternative parameter names for an access token.
     */
    public static final String ACCESS_TOKEN_HEAD_KEY = "Authorization";
    public static final String ACCESS_TOKEN_PARAM_KEY1 = "access_token";
    public static final String ACCESS_TOKEN_PARAM_KEY2 = "token";


    public static final String ADMIN = "admin";
    public static final String ZIP = "zip";


    public static final String TENANT_ID = "tenantId";
    public static final String USER_ID = "userId";
    public static final String STAFF_ID = "staffId";
    /**
     * This LOC is a dot, while Interface.LOC below is the word loc, so qualify the reference to
     * get the right one.
     */
    public static final String LOC = ".";

    /**
     * Key names for maps and responses. Trace repeats result, msg and data with identical strings,
     * so either set matches the same keys.
     */
    public static class Interface {
        public static final String RESULT = "result";
        public static final String MSG = "msg";
        public static final String DATA = "data";
        public static final String RECORDS = "records";
        public static final String NAME = "name";
        public static final String LOC = "loc";
        public static final String CODE = "code";
        public static final String NOW = "now";

        public static class Location {
            public static final String TYPE = "type";
            public static final String LONLATS = "lonlats";
        }

        public static class Trace {
            public static final String RESULT = "result";
            public static final String MSG = "msg";
            public static final String DATA = "data";
            public static final String ITEMS = "items";
            public static final String CHILDREN = "children";
            public static final String ID = "id";

        }
    }

    public static final String ERROR_MESSAGE_PREFIX = "UMS服务调用失败！";

    /**
     * Height equals width, giving a square 336 by 336 image. These are Integer rather than int,
     * like PAGE_NUM and the other Integer constants, so they are not compile-time constants and
     * cannot appear in annotation attributes or switch labels.
     */
    public static final Integer QR_CODE_HEIGHT = 336;
    public static final Integer QR_CODE_WIDTH = 336;
    public static final String QR_CODE_FORMAT = "jpg";

    /**
     * Chinese unit labels for day, hour and minute.
     */
    public static final String DAY = "天";
    public static final String HOUR = "小时";
    public static final String MINUTE = "分";

    /**
     * Anchored, so the whole string must match: an optional sign, then one or more digits or dots
     * in any order. For example, +12.5 matches, while 1e3, an empty string and a value with a
     * leading space do not.
     */
    public static final Pattern DOUBLE_PATTERN = Pattern.compile("^[+-]?[0-9.]+$");
    /**
     * Same anchoring, digits only: -42 matches, 4.0 does not. There is no length limit, so a
     * matching string can still overflow int or long when parsed.
     */
    public static final Pattern INTEGER_PATTERN = Pattern.compile("^[+-]?[0-9]+$");

    public static final String EXPORT_IMAGE_FILE_CODE = "EXPORT_IMAGE_FILE_CODE";

    public static final String DRAIN_EVENT_TEMPLATE = "排水事件模板";

	/*----------------------表单----------------------*/

    /**
     * 表单编号
     */
    public static final String XK_JCSS_WATER_RESERVOIR = "XK_JCSS_WATER_RESERVOIR";
    public static final String XK_JCSS_SEWERAGE_USER = "XK_JCSS_SEWERAGE_USER";
    public static final String XK_JCSS_PUMP_STATION = "XK_JCSS_PUMP_STATION";
    public static final String XK_JCSS_SEWAGE_PLANT = "XK_JCSS_SEWAGE_PLANT";
    public static final String XK_JCSS_IN_RIVER_PK = "XK_JCSS_IN_RIVER_PK";
    public static final String CUSTOM_FORM = "FC";
    public static final String JOB_OBJECT = "DXBH";
    public static final String JOB_OBJECT_TYPE_DL = "LXMC";
    public static final String JOB_OBJECT_TYPE_XL = "LXXL";
    public static final String BUSINESS_TYPE = "YWLX";

    /**
     * 任务配置
     */
    public static final String TASK_CONFIG_XH = "ZQRW";
    public static final String TASK_CONFIG_ZP = "LSRW";
    public static final String TASK_CONFIG_RC = "RCRW";

    public static final Integer PAGE_NUM = 1;

    /**
     * Lowercase rc, unlike the uppercase task codes around it, and String equals is
     * case-sensitive.
     */
    public static final String RC = "rc";
    public static final String TASK_CONFIG_RW_XJ = "XJRW";
    public static final String TASK_CONFIG_RW_YH = "YHRW";
    public static final String TASK_CONFIG_JH_XJ = "ZQXC";
    public static final String TASK_CONFIG_JH_YH = "ZQYH";
    public static final String TASK_CONFIG_LS_XJ = "LSXC";
    public static final String TASK_CONFIG_LS_YH = "LSYH";

    /**
     * 回调状态说明
     */
    public static final Integer CALL_BACK = 102;

    public static final String RELATION_FACILITY_ID = "relationFacilityId";
    /**
     * APP巡检巡线最大采样时间(s)
     */
    public static final Integer GPS_UPLOAD_MAX_INTERVAL = 5;
    /**
     * app巡检巡线最小采样位移(m)
     */
    public static final Double GPS_UPLOAD_MIN_DISTANCE = 1D;
    /**
     * 排口溯源频率(s)
     */
    public static final Integer GPS_UPLOAD_RATE = 10;

    public static final Integer TOP = 5;

    public static final Integer ASYNC_EXCEPTION_RETRY_TIMES = 3;

    /**
     * 工单流程
     */
    public final static String PROCESS_DEFINITION_KEY = "water_case_process";
    public final static String ERR = "err";
    public final static String RET = "ret";
    /**
     * ITEMS holds the same string as Interface.Trace.ITEMS, so both match the same key.
     */
    public final static String ITEMS = "items";
    public static final String ORDER_ASC = "ASC";
    public static final String ORDER_DESC = "DESC";

    /**
     * 输入框长度限制
     */
    public static final int VALIDATION_SIZE_MAX_INPUT = 50;
    public static final int VALIDATION_SIZE_MAX_INPUT_32 = 32;
    public static final int VALIDATION_SIZE_MAX_TEXTAREA = 200;

    /**
     * 极光推送
     */
    public static final String THIRD_PLATFORM_TYPE = "JPUSH";
    public static final String JPUSH_TITLE = "您有一条新的消息";


    /**
     * 数字常量集合
     */
    public static class Figure {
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
        public static final int THIRTEEN = 13;
        public static final int TWENTY = 20;
        public static final int FORTY = 40;
        public static final int HUNDRED = 100;
        public static final int SIXTY = 60;

        public static final String ERROR = "-1";
    }

    public static class Road {
        public static final String ROAD_TYPE = "roadTypeId";
        public static final String ROAD_ID = "roadId";
    }

    /**
     * Business-type codes whose values equal their constant names.
     */
    public static class BusinessType {
        public static final String SBYH = "SBYH";
        public static final String SBWX = "SBWX";
    }
}
