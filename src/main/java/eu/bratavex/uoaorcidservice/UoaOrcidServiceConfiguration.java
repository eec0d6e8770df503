/*
 * Spring configuration for the web service: a static PropertySourcesPlaceholderConfigurer lets
 * ${...} placeholders in bean definitions resolve from property sources, and the Spring MVC hook
 * adds no interceptors.
 */
package eu.bratavex.uoaorcidservice;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Configuration
public class UoaOrcidServiceConfiguration extends WebMvcConfigurerAdapter {
    private final Logger log = Logger.getLogger(this.getClass());

    /**
     * Static so Spring can create this post-processor before the other configuration beans, which
     * lets their placeholders resolve.
     */
    @Bean
    public static PropertySourcesPlaceholderConfigurer propertySourcesPlaceholderConfigurer() {
        return new PropertySourcesPlaceholderConfigurer();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
    }
}
