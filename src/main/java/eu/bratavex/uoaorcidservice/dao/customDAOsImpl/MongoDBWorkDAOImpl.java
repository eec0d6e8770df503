/*
 * Builds MongoDB aggregation pipelines over the work collection for reporting. Every method
 * follows the same path: assemble the stages, attach cursor options, run them through the injected
 * MongoTemplate and return the rows as untyped documents. The counts cover works per dashboard,
 * per year, per year and month and per orcid, distinct orcids per period, and all works. No state
 * is kept apart from the template, so the methods can be called in any order.
 */
package eu.bratavex.uoaorcidservice.dao.customDAOsImpl;

import com.mongodb.BasicDBObject;

import eu.bratavex.uoaorcidservice.dao.customDAOs.MongoDBWorkDAOCustom;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOptions;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.aggregation.DateOperators;

import static org.springframework.data.mongodb.core.aggregation.Aggregation.count;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.group;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.newAggregation;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.newAggregationOptions;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.project;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.sort;

public class MongoDBWorkDAOImpl implements MongoDBWorkDAOCustom {
    private final Logger log = Logger.getLogger(this.getClass());

    /**
     * Injected through the constructor and shared by all queries; every pipeline targets the work
     * collection by name.
     */
    private final MongoTemplate mongoTemplate;


    @Autowired
    public MongoDBWorkDAOImpl(MongoTemplate mongoTemplate) {
        this.mongoTemplate = mongoTemplate;
    }

    @Override
    public List<Object> worksPerDashboard() {
        // Groups by dashboard, exposes the group key as dashboard again through previousOperation,
        // and sorts by count, highest first. Works without a dashboard field share one null-keyed
        // row.
        Aggregation agg = newAggregation(
                group("dashboard").count().as("works")
                , project("works").and("dashboard").previousOperation()
                , sort(Sort.Direction.DESC, "works"));
        AggregationOptions options = newAggregationOptions().cursor(new BasicDBObject()).build();
        AggregationResults<Object> results = mongoTemplate.aggregate(agg.withOptions(options), "work", Object.class);
        return results.getMappedResults();
    }

    @Override
    public List<Object> worksPerYear() {
        // The empty project() keeps only the derived year besides _id, so the group sees just the
        // year. Rows are not sorted.
        Aggregation agg = newAggregation(
                project()
                .and(DateOperators.dateOf("creationDate").year()).as("year")
                , group("year").count().as("works")
                , project("works").and("year").previousOperation());
        AggregationOptions options = newAggregationOptions().cursor(new BasicDBObject()).build();
        AggregationResults<Object> results = mongoTemplate.aggregate(agg.withOptions(options), "work", Object.class);
        return results.getMappedResults();
    }

    @Override
    public List<Object> worksPerYearAndMonth() {
        // Counts works, not users, per calendar month, unlike uniqueUsersWithLinksPerMonth.
        // Example: three works created in March 2021 give month 3, year 2021, works 3.
        Aggregation agg = newAggregation(
                project()
                .and(DateOperators.dateOf("creationDate").year()).as("year").and(DateOperators.dateOf("creationDate").month()).as("month")
                , group("month","year").count().as("works")
                , project("works").andInclude("month","year"));
        AggregationOptions options = newAggregationOptions().cursor(new BasicDBObject()).build();
        AggregationResults<Object> results = mongoTemplate.aggregate(agg.withOptions(options), "work", Object.class);
        return results.getMappedResults();
    }

    @Override
    public List<Object> worksPerOrcid() {
        // Work totals per orcid, highest first, with the orcid taken from the group key.
        Aggregation agg = newAggregation(
                group("orcid").count().as("works")
                , project("works").andInclude("orcid")
                , sort(Sort.Direction.DESC, "works"));
        AggregationOptions options = newAggregationOptions().cursor(new BasicDBObject()).build();
        AggregationResults<Object> results = mongoTemplate.aggregate(agg.withOptions(options), "work", Object.class);
        return results.getMappedResults();
    }

    @Override
    public List<Object> uniqueUsersWithLinksPerMonth() {
        // Counts distinct orcids with at least one work in each month: the first group gives one
        // row per orcid and month, and the second counts those rows into works. Example: orcid A
        // with four works and B with one in May 2022 yields works = 2, not 5.
        Aggregation agg = newAggregation(
                project("orcid").and(DateOperators.dateOf("creationDate").month()).as("month").and(DateOperators.dateOf("creationDate").year()).as("year")
                , group("month","year","orcid").count().as("orcid_works")
                , group("month","year").count().as("works")
                , project("works").andInclude("month","year"));
        AggregationOptions options = newAggregationOptions().cursor(new BasicDBObject()).build();
        AggregationResults<Object> results = mongoTemplate.aggregate(agg.withOptions(options), "work", Object.class);
        return results.getMappedResults();
    }

    @Override
    public List<Object> uniqueUsersWithLinksPerYear() {
        // Yearly form of the distinct-orcid count; works missing creationDate are grouped under a
        // null year.
        Aggregation agg = newAggregation(
                project("orcid").and(DateOperators.dateOf("creationDate").year()).as("year")
                , group("year", "orcid").count().as("orcid_works")
                , group("year").count().as("works")
                , project("works").andInclude("year"));
        AggregationOptions options = newAggregationOptions().cursor(new BasicDBObject()).build();
        AggregationResults<Object> results = mongoTemplate.aggregate(agg.withOptions(options), "work", Object.class);
        return results.getMappedResults();
    }

    @Override
    public List<Object> totalWorks() {
        // count tallies every document and project keeps only works, so the list holds one row, or
        // is empty when the collection has no works.
        Aggregation agg = newAggregation(
                count().as("works")
                , project("works"));
        AggregationOptions options = newAggregationOptions().cursor(new BasicDBObject()).build();
        AggregationResults<Object> results = mongoTemplate.aggregate(agg.withOptions(options), "work", Object.class);
        return results.getMappedResults();
    }
}
