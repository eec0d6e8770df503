/*
 * Reporting queries over the work collection, implemented in MongoDBWorkDAOImpl; each returns the
 * aggregation's rows as untyped documents.
 */
package eu.bratavex.uoaorcidservice.dao.customDAOs;

import java.util.List;

public interface MongoDBWorkDAOCustom {

    List<Object> worksPerDashboard();

    List<Object> worksPerYear();

    List<Object> worksPerYearAndMonth();

    List<Object> worksPerOrcid();

    List<Object> uniqueUsersWithLinksPerMonth();

    List<Object> uniqueUsersWithLinksPerYear();

    List<Object> totalWorks();
}
