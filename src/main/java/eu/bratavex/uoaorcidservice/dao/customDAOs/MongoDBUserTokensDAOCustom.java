/*
 * Reporting queries over the userTokens collection, implemented in MongoDBUserTokensDAOImpl; each
 * returns the aggregation's rows as untyped documents.
 */
package eu.bratavex.uoaorcidservice.dao.customDAOs;

import java.util.List;

public interface MongoDBUserTokensDAOCustom {

    List<Object> newUsersPerMonth();

    List<Object> newUsersPerYear();

    List<Object> tokensPerOrcid();

    List<Object> totalUniqueUsers();
}
