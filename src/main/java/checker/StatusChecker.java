/*
 * Returns 0 when an application context is available, either from the argument or else from the
 * static holder, and 1 when neither has one.
 */
package checker;

import bap.core.config.util.spring.SpringContextHolder;

import org.springframework.context.ApplicationContext;

public class StatusChecker {

    /**
     * 上下文状态：0 有，1 无；参数为null时取SpringContextHolder的
     */
    public Integer checkStatus(ApplicationContext context){
        if (context==null) {
            context = SpringContextHolder.getApplicationContext();
        }
        return context!=null ? 0 : 1;
    }
}
