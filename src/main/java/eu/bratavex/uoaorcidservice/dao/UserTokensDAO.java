/*
 * Storage contract for UserTokens, looked up and deleted by either aaiId or orcid; the by-field
 * finders return one record, not a list.
 */
package eu.bratavex.uoaorcidservice.dao;

import eu.bratavex.uoaorcidservice.entities.UserTokens;

import java.util.List;

public interface UserTokensDAO {

    List<UserTokens> findAll();

    UserTokens findByAaiId(String aaiId);

    UserTokens findByOrcid(String orcid);

    UserTokens save(UserTokens userTokens);

    void deleteAll();

    void deleteByAaiId(String aaiId);

    void deleteByOrcid(String orcid);
}
