/*
 * Shared static constants for the whole program, all of them final. They cover token header and
 * parameter names, Redisson lock times, Excel and QR-code settings, table and business-type codes,
 * and the key names read from platform responses. Nested classes group related keys, so callers
 * write forms such as Constants.Interface.Trace.ID. DOUBLE_PATTERN accepts an optional sign
 * followed by digits and dots, for example "-3.5", while INTEGER_PATTERN accepts no dot, so "+42"
 * matches it and "4.0" does not.
 */
package com.valdanix.zhsw.mcdp.support;

import java.util.regex.Pattern;

/**
 * 系统常量
 */
public class Constants {


    /**导出excel控制**/
    public static final String EXTENSION_XLS = "xls";
    /**
     * COMMA is the separator when values are joined into one string or split apart again.
     */
    public static final String COMMA = ",";

    public static final String TABLE_PREFIX = "sample_";
    /**redisson重入锁等待时间*/
    public static final Long LOCK_TIME_WAIT = 10L;
    /**redisson重入锁租约时间*/
    public static final Long LOCK_TIME_LEASE= 60L;
    /**
     * Header that carries the access token; ACCESS_TOKEN_PARAM_KEY1 and KEY2 name the same token
     * when it is sent as a request parameter instead.
     */
    public static final String ACCESS_TOKEN_HEAD_KEY = "Authorization";
    /**token请求参数名*/
    public static final String ACCESS_TOKEN_PARAM_KEY1 = "access_token";
    /**token请求参数名*/
    public static final String ACCESS_TOKEN_PARAM_KEY2 = "token";
    public static final String ADMIN = "admin";
    public static final String ZIP = "zip";
    public static final String TENANT_ID = "tenantId";
    public static final String USER_ID = "userId";
    public static final String STAFF_ID = "staffId";

    /**
     * A literal dot; String.split reads "." as a regex that matches any character, so quote it
     * before splitting on it.
     */
    public static final String LOC = ".";

    /**
     * Text placed before the message when a call to the UMS service fails.
     */
    public static final String ERROR_MESSAGE_PREFIX = "UMS服务调用失败！";

    /**
     * QR images are square, 336 by 336, and are written in the jpg format given below.
     */
    public static final Integer QR_CODE_HEIGHT = 336;
    public static final Integer QR_CODE_WIDTH = 336;
    public static final String QR_CODE_FORMAT = "jpg";

    /**
     * Unit words for day, hour and minute, used when a duration is written out as text.
     */
    public static final String DAY = "天";
    public static final String HOUR = "小时";
    public static final String MINUTE = "分";

    /**
     * 判断是否为一个double数字
     */
    public static final Pattern DOUBLE_PATTERN = Pattern.compile("^[+-]?[0-9.]+$");

    /**
     * 判断是否为一个整数
     */
    public static final Pattern INTEGER_PATTERN = Pattern.compile("^[+-]?[0-9]+$");

    /**
     * 排水事件模板
     */
    public static final String DRAIN_EVENT_TEMPLATE = "排水事件模板";

    /**
     * 基础设施模型表
     */
    public static final String XK_JCSS_WATER_RESERVOIR = "XK_JCSS_WATER_RESERVOIR";
    /**
     * Table names for infrastructure models, kept as they stand; XK_JCSS_WATER_RESERVOIR above
     * belongs to the same group.
     */
    public static final String XK_JCSS_SEWERAGE_USER = "XK_JCSS_SEWERAGE_USER";
    public static final String XK_JCSS_PUMP_STATION = "XK_JCSS_PUMP_STATION";
    public static final String XK_JCSS_SEWAGE_PLANT = "XK_JCSS_SEWAGE_PLANT";
    public static final String XK_JCSS_IN_RIVER_PK = "XK_JCSS_IN_RIVER_PK";

    /**
     * 请求参数常量
     */
    public static final String CUSTOM_FORM = "FC";
    /**
     * Request parameter codes, grouped with CUSTOM_FORM above; each one is a fixed string.
     */
    public static final String JOB_OBJECT = "DXBH";
    public static final String JOB_OBJECT_TYPE_DL = "LXMC";
    public static final String JOB_OBJECT_TYPE_XL = "LXXL";
    public static final String BUSINESS_TYPE = "YWLX";

    /**
     * 任务配置的常量
     */
    public static final String TASK_CONFIG_XH = "ZQRW";
    /**
     * Task configuration codes, grouped with TASK_CONFIG_XH above.
     */
    public static final String TASK_CONFIG_ZP = "LSRW";
    public static final String TASK_CONFIG_RC = "RCRW";

    /**
     * SQL 常量
     */
    public static final Integer PAGE_NUM = 1;

    public static final String RC = "rc";

    /**
     * 业务类型常量
     */
    public static class BusinessType{
        //设备运行
        public static final String SBYH = "SBYH";
        //设备维修
        public static final String SBWX = "SBWX";
        //综合防涝
        public static final String ZHFL = "ZHFL";
        //综合排涝
        public static final String ZHBZ = "ZHBZ";
        //防汛抢险
        public static final String FXPQ = "FXPQ";
    }

    /**
     * 数字常量
     */
    public static class Figure{
        /**
         * Named integer literals, each spelled out by its value; PAGES breaks the pattern and
         * holds 1000.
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

        public static final int PAGES = 1000;
    }

    /**
     * 回调路由常量
     */
    public static final Integer CALL_BACK = 102;

    /**
     * 道路
     */
    public static class Road{
        /**
         * Key name for a road's type id.
         */
        public static final String ROAD_TYPE = "roadTypeId";
    }

    /**
     * 关联设施id
     */
    public static final String RELATION_FACILITY_ID = "relationFacilityId";

    /**
     *  设备运行调用运行中台的属性
     */
    public static class Interface{
        /**
         * Key names read from responses of the operations platform when device operation calls it;
         * for example, RESULT and MSG name the "result" and "msg" entries.
         */
        public static final String RESULT = "result";

        public static final String MSG = "msg";

        public static final String DATA = "data";

        public static final String RECORDS = "records";

        public static final String NAME = "name";

        public static final String LOC = "loc";

        public static final String CODE = "code";

        public static final String NOW = "now";

        public static class Location{

            /**
             * Keys for a location's type and its "lonlats" entry.
             */
            public static final String TYPE = "type";

            public static final String LONLATS = "lonlats";
        }

        public static class Trace{
            /**
             * Trace repeats the result, msg and data keys of Interface with the same values, and
             * it adds items, children and id.
             */
            public static final String RESULT = "result";

            public static final String MSG = "msg";

            public static final String DATA = "data";

            public static final String ITEMS = "items";

            public static final String CHILDREN = "children";

            public static final String ID = "id";
        }

    }

    /**
     * Top-level keys err, ret and items, kept apart from the Interface group.
     */
    public static final String ERR = "err";

    public static final String RET = "ret";

    public static final String ITEMS = "items";

    /**
     * Sort direction words in the upper case that SQL ORDER BY accepts.
     */
    public static final String ORDER_ASC = "ASC";

    public static final String ORDER_DESC = "DESC";

}
