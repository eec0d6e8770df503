/*
 * Spring Data MongoDB repository for UserTokens: queries are derived from method names, and the
 * statistics methods come from MongoDBUserTokensDAOCustom, implemented in
 * MongoDBUserTokensDAOImpl.
 */
package eu.bratavex.uoaorcidservice.dao;

import eu.bratavex.uoaorcidservice.dao.customDAOs.MongoDBUserTokensDAOCustom;
import eu.bratavex.uoaorcidservice.entities.UserTokens;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface MongoDBUserTokensDAO extends MongoDBUserTokensDAOCustom, UserTokensDAO, MongoRepository<UserTokens, String> {

    @Override
    List<UserTokens> findAll();

    /**
     * Derived single-result query: it returns null when no document matches, and Spring Data
     * throws if more than one does.
     */
    @Override
    UserTokens findByAaiId(String aaiId);

    @Override
    UserTokens findByOrcid(String orcid);

    @Override
    UserTokens save(UserTokens userTokens);

    @Override
    void deleteAll();

    @Override
    void deleteByAaiId(String aaiId);

    @Override
    void deleteByOrcid(String orcid);
}
