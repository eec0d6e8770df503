/*
 * Binds the MetricsDAO contract to Spring Data MongoDB, which generates the implementation at
 * runtime from MongoRepository.
 */
package eu.bratavex.uoaorcidservice.dao;

import eu.bratavex.uoaorcidservice.entities.Metrics;

import java.util.List;
import java.util.Optional;

import org.springframework.data.mongodb.repository.MongoRepository;

/**
 * The redeclared methods match MongoRepository's own signatures, so one generated bean serves both
 * interfaces.
 */
public interface MongoDBMetricsDAO extends MetricsDAO, MongoRepository<Metrics, String> {

    @Override
    List<Metrics> findAll();

    @Override
    Optional<Metrics> findById(String id);

    @Override
    Metrics save(Metrics metrics);

    @Override
    void deleteAll();

    @Override
    void deleteById(String id);


}
