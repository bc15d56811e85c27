// Stand-in for xxl-job-core's @XxlJob in the extended form the handlers use: the executor's value/init/destroy plus the registration attributes jobDesc/jobCron/author/common/executorRouteStrategy/executorBlockStrategy/triggerStatus (shadows the 2.3.1 jar's annotation).
package com.xxl.job.core.handler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface XxlJob {

    /** jobhandler name */
    String value();

    /** init handler, invoked when JobThread init */
    String init() default "";

    /** destroy handler, invoked when JobThread destroy */
    String destroy() default "";

    /** job description (for registering the job with the admin) */
    String jobDesc() default "";

    /** cron expression (for registering the job with the admin) */
    String jobCron() default "";

    /** job owner (for registering the job with the admin) */
    String author() default "";

    /** default job parameter (for registering the job with the admin) */
    String common() default "";

    /** routing strategy among the executors (for registering the job with the admin) */
    String executorRouteStrategy() default "";

    /** blocking strategy (for registering the job with the admin) */
    String executorBlockStrategy() default "";

    /** whether the job starts scheduled, "1" (for registering the job with the admin) */
    String triggerStatus() default "";
}
