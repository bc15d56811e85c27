package com.valdanix.config;

import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.xxl.job.core.handler.impl.MethodJobHandler;

import java.lang.reflect.Method;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The xxl-job executor: it finds every @XxlJob handler and runs one on the admin's run request
 * (POST http://ip:port/run with the XXL-JOB-ACCESS-TOKEN header).
 */
@Configuration
public class XxlJobConfig {

    @Bean
    public XxlJobSpringExecutor xxlJobExecutor(@Value("${xxl.job.admin.addresses:}") String adminAddresses,
                                               @Value("${xxl.job.accessToken:}") String accessToken,
                                               @Value("${xxl.job.executor.appname}") String appname,
                                               @Value("${xxl.job.executor.ip:}") String ip,
                                               @Value("${xxl.job.executor.port}") int port,
                                               @Value("${xxl.job.executor.logpath}") String logPath,
                                               @Value("${xxl.job.executor.logretentiondays}") int logRetentionDays) {
        // The subclass below is what passes the job parameter to one-String handlers.
        XxlJobSpringExecutor executor = new ParamJobSpringExecutor();
        // An empty address, the default, leaves no admin to register with. Run requests sent
        // straight to the executor's port, as the tests send them, still run.
        executor.setAdminAddresses(adminAddresses);
        executor.setAccessToken(accessToken);
        executor.setAppname(appname);
        executor.setIp(ip);
        executor.setPort(port);
        executor.setLogPath(logPath);
        executor.setLogRetentionDays(logRetentionDays);
        return executor;
    }

    /**
     * The handlers take the admin's job parameter as their String argument; xxl-job-core 2.3 keeps it
     * in XxlJobHelper instead, so it is handed in here; the handler's ReturnT is handed on as the job's result.
     */
    static class ParamJobSpringExecutor extends XxlJobSpringExecutor {

        @Override
        protected void registJobHandler(XxlJob xxlJob, Object bean, Method executeMethod) {
            // Any other signature, including no parameter, is registered the usual way.
            if (executeMethod.getParameterCount() != 1 || executeMethod.getParameterTypes()[0] != String.class) {
                super.registJobHandler(xxlJob, bean, executeMethod);
                return;
            }
            // Lets a non-public handler method be invoked.
            executeMethod.setAccessible(true);
            // These handlers have no init or destroy method.
            registJobHandler(xxlJob.value(), new MethodJobHandler(bean, executeMethod, null, null) {
                @Override
                public void execute() throws Exception {
                    // A handler's own exception arrives wrapped in InvocationTargetException and
                    // fails the run. A result that is not a ReturnT leaves the job's default
                    // result in place.
                    Object result = executeMethod.invoke(bean, XxlJobHelper.getJobParam());
                    if (result instanceof ReturnT) {
                        XxlJobHelper.handleResult(((ReturnT<?>) result).getCode(), ((ReturnT<?>) result).getMsg());
                    }
                }
            });
        }
    }
}
