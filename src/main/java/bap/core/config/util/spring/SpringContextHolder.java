/*
 * Keeps the Spring context in a static field, so code outside Spring can look up beans by type
 * once this bean is registered and the container has set it.
 */
package bap.core.config.util.spring;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 持有Spring上下文，注册为bean后由Spring设置
 */
public class SpringContextHolder implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context){
        applicationContext = context;
    }

    public static ApplicationContext getApplicationContext(){
        return applicationContext;
    }

    public static <T> T getBean(Class<T> clazz){
        // Throws NullPointerException if called before any context has been set.
        return applicationContext.getBean(clazz);
    }
}
