/*
 * Starts the web service: Spring Boot picks up UoaOrcidServiceConfiguration and the MongoDB
 * repositories in this package and below.
 */
package eu.bratavex.uoaorcidservice;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class UoaOrcidServiceApplication {

    public static void main(String[] args) {
        SpringApplication.run(UoaOrcidServiceApplication.class, args);
    }
}
