package com.valdanix.zhsw.psfw.enums;

/**
 * Job ids under which the scheduled jobs keep their last run (IJobRecordService).
 */
public enum JobIdEnum {

    /**
     * The key is what the job record is stored under; renaming it loses the recorded last run.
     */
    DRAINAGE_VALUE_SYNC_JOB("drainageValveSync", "排放阀同步定时器");

    private final String key;

    private final String value;

    JobIdEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
