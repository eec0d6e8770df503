/*
 * Storage contract for Metrics records keyed by a string id: list all, look up one, save, and
 * delete one or all.
 */
package eu.bratavex.uoaorcidservice.dao;

import eu.bratavex.uoaorcidservice.entities.Metrics;

import java.util.List;
import java.util.Optional;

public interface MetricsDAO {

    List<Metrics> findAll();

    Optional<Metrics> findById(String id);

    Metrics save(Metrics metrics);

    void deleteAll();

    void deleteById(String id);


}
