/*
 * Spring Data MongoDB repository for Work documents, joining the WorkDAO contract with
 * name-derived queries and the aggregation methods implemented in MongoDBWorkDAOImpl.
 */
package eu.bratavex.uoaorcidservice.dao;

import eu.bratavex.uoaorcidservice.dao.customDAOs.MongoDBWorkDAOCustom;
import eu.bratavex.uoaorcidservice.entities.Work;

import java.util.List;
import java.util.Optional;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface MongoDBWorkDAO extends MongoDBWorkDAOCustom, WorkDAO, MongoRepository<Work, String> {

    @Override
    List<Work> findAll();

    @Override
    Optional<Work> findById(String id);

    /**
     * Matches works whose pids field holds any of the given values and whose orcid equals the
     * argument.
     */
    @Override
    List<Work> findByPidsInAndOrcid(String[] pids, String orcid);

    /**
     * Same filter as findByOrcid, but with the newest creationDate first.
     */
    @Override
    List<Work> findByOrcidOrderByCreationDateDesc(String orcid);

    @Override
    List<Work> findByOrcid(String orcid);

    /**
     * Single-result query: null when absent, and an exception when several works share the put
     * code.
     */
    @Override
    Work findByPutCode(String putCode);

    @Override
    Work save(Work work);

    @Override
    void deleteAll();

    @Override
    void deleteById(String id);

    @Override
    void deleteByPutCode(String putCode);
}
