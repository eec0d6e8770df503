/*
 * Runs MongoDB aggregation pipelines over the userTokens collection to produce usage statistics.
 * Each method builds a pipeline, asks for a cursor-based reply, runs it through the shared
 * MongoTemplate and returns the raw rows without mapping them to an entity class. The monthly and
 * yearly methods count distinct orcid values by the month or year of creationDate. The others
 * count tokens per orcid and distinct orcids overall.
 */
package eu.bratavex.uoaorcidservice.dao.customDAOsImpl;

import com.mongodb.BasicDBObject;

import eu.bratavex.uoaorcidservice.dao.customDAOs.MongoDBUserTokensDAOCustom;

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

public class MongoDBUserTokensDAOImpl implements MongoDBUserTokensDAOCustom {
    private final Logger log = Logger.getLogger(this.getClass());

    private final MongoTemplate mongoTemplate;

    @Autowired
    public MongoDBUserTokensDAOImpl(MongoTemplate mongoTemplate) {
        this.mongoTemplate = mongoTemplate;
    }

    @Override
    public List<Object> newUsersPerMonth() {
        // Two grouping stages count distinct users: the first collapses each orcid's tokens within
        // a month, and the second counts those groups. Example: in January 2020 orcid A has two
        // tokens and B one, giving (1,2020,A) and (1,2020,B), then (1,2020) with works = 2. The
        // orcid_works count is dropped.
        Aggregation agg = newAggregation(
                project("orcid").and(DateOperators.dateOf("creationDate").month()).as("month").and(DateOperators.dateOf("creationDate").year()).as("year")
                , group("month","year","orcid").count().as("orcid_works")
                , group("month","year").count().as("works")
                , project("works").andInclude("month","year"));
        // Empty cursor settings request a cursor-style reply with server defaults; every method
        // here uses the same options.
        AggregationOptions options = newAggregationOptions().cursor(new BasicDBObject()).build();
        // Rows come back as generic documents keyed by the projected names, such as works, month
        // and year.
        AggregationResults<Object> results = mongoTemplate.aggregate(agg.withOptions(options), "userTokens", Object.class);
        return results.getMappedResults();
    }

    @Override
    public List<Object> newUsersPerYear() {
        // Same distinct-orcid count as the monthly method, keyed only on year; tokens lacking
        // creationDate fall into a null year.
        Aggregation agg = newAggregation(
                project("orcid").and(DateOperators.dateOf("creationDate").year()).as("year")
                , group("year", "orcid").count().as("orcid_works")
                , group("year").count().as("works")
                , project("works").andInclude("year"));
        AggregationOptions options = newAggregationOptions().cursor(new BasicDBObject()).build();
        AggregationResults<Object> results = mongoTemplate.aggregate(agg.withOptions(options), "userTokens", Object.class);
        return results.getMappedResults();
    }

    @Override
    public List<Object> tokensPerOrcid() {
        // One row per orcid with its token count, largest first; the orcid value comes from the
        // group key.
        Aggregation agg = newAggregation(
                group("orcid").count().as("tokens")
                , project("tokens").andInclude("orcid")
                , sort(Sort.Direction.DESC, "tokens"));
        AggregationOptions options = newAggregationOptions().cursor(new BasicDBObject()).build();
        AggregationResults<Object> results = mongoTemplate.aggregate(agg.withOptions(options), "userTokens", Object.class);
        return results.getMappedResults();
    }

    @Override
    public List<Object> totalUniqueUsers() {
        // The group yields one document per distinct orcid and count tallies them, so the list
        // holds a single users row, or none when the collection is empty.
        Aggregation agg = newAggregation(
                group("orcid")
                , count().as("users")
                , project("users"));
        AggregationOptions options = newAggregationOptions().cursor(new BasicDBObject()).build();
        AggregationResults<Object> results = mongoTemplate.aggregate(agg.withOptions(options), "userTokens", Object.class);
        return results.getMappedResults();
    }
}
