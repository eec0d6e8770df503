/*
 * Storage contract for Work records: CRUD by id, lookups by orcid, put code or a set of pids, and
 * bulk or targeted deletes.
 */
package eu.bratavex.uoaorcidservice.dao;

import eu.bratavex.uoaorcidservice.entities.Work;

import java.util.List;
import java.util.Optional;

public interface WorkDAO {

    List<Work> findAll();

    Optional<Work> findById(String id);

    List<Work> findByPidsInAndOrcid(String[] pids, String orcid);

    List<Work> findByOrcidOrderByCreationDateDesc(String orcid);

    List<Work> findByOrcid(String orcid);

    Work findByPutCode(String putCode);

    Work save(Work work);

    void deleteAll();

    void deleteById(String id);

    void deleteByPutCode(String putCode);

}
