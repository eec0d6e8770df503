/*
 * Starts the application as its main class does, against mongo-java-server's in-memory backend on
 * a free port, and runs each job through the DAOs the context holds.
 */
package eu.bratavex.uoaorcidservice;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import eu.bratavex.uoaorcidservice.dao.MetricsDAO;
import eu.bratavex.uoaorcidservice.dao.MongoDBMetricsDAO;
import eu.bratavex.uoaorcidservice.dao.MongoDBUserTokensDAO;
import eu.bratavex.uoaorcidservice.dao.MongoDBWorkDAO;
import eu.bratavex.uoaorcidservice.dao.UserTokensDAO;
import eu.bratavex.uoaorcidservice.dao.WorkDAO;
import eu.bratavex.uoaorcidservice.entities.Metrics;
import eu.bratavex.uoaorcidservice.entities.UserTokens;
import eu.bratavex.uoaorcidservice.entities.Work;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.junit4.SpringRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Boots the whole application on a random HTTP port against an in-memory MongoDB server and checks
 * the repositories and report queries through the beans the context injects. The static block
 * starts that server and puts its port in a system property before Spring builds the context, so
 * the service connects there. Each test first empties all three collections, saves entities
 * through the work and tokens helpers, then compares lookups or report rows with expected values.
 * Report rows are copied into plain maps so they compare by key and value; assertRows checks their
 * order and assertRowsInAnyOrder ignores it.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = UoaOrcidServiceApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class UoaOrcidServiceApplicationTests {
    static {
        // A static initializer runs when the class loads, before SpringRunner creates the context,
        // so the port property is already set when the Mongo connection is configured; bind() with
        // no arguments picks a free port.
        MongoServer server = new MongoServer(new MemoryBackend());
        System.setProperty("spring.data.mongodb.port", String.valueOf(server.bind().getPort()));
    }

    @Autowired
    private ApplicationContext context;
    /**
     * Receives the port that RANDOM_PORT chose, which the HTTP check needs to build its URL.
     */
    @LocalServerPort
    private int port;
    @Autowired
    private MongoDBWorkDAO workDAO;
    @Autowired
    private MongoDBUserTokensDAO userTokensDAO;
    @Autowired
    private MongoDBMetricsDAO metricsDAO;

    /**
     * The context and database are shared by all tests, so clearing before each one makes counts
     * and report rows depend only on what that test saves.
     */
    @Before
    public void emptyCollections() {
        workDAO.deleteAll();
        userTokensDAO.deleteAll();
        metricsDAO.deleteAll();
    }

    @Test
    public void startsWithConfigurationAndRepositoriesAndAnswersHttp() throws IOException {
        // getBean throws if the configuration class is not registered, which fails the test
        // without an assert.
        context.getBean(UoaOrcidServiceConfiguration.class);
        assertEquals(1, context.getBeansOfType(WorkDAO.class).size());
        assertEquals(1, context.getBeansOfType(UserTokensDAO.class).size());
        assertEquals(1, context.getBeansOfType(MetricsDAO.class).size());
        URL root = new URL("http://localhost:" + port + "/");
        // A 404 shows that the server is listening and answering, and that no handler is mapped at
        // the root path.
        assertEquals(404, ((HttpURLConnection) root.openConnection()).getResponseCode());
    }

    @Test
    public void worksAreFoundAndDeleted() {
        // The work returned by save carries the id the store assigned, which findById and
        // deleteById use below.
        Work older = work("A", "d1", "2020-01-05", "p1", "doi:1", "doi:2");
        work("A", "d1", "2021-06-01", "p2", "doi:3");
        work("B", "d1", "2020-01-05", "p3", "doi:1");

        assertEquals(3, workDAO.findAll().size());
        assertEquals("p1", workDAO.findById(older.getId()).get().getPutCode());
        assertEquals(2, workDAO.findByOrcid("A").size());
        // Newest first: 2021-06-01 (p2) comes before 2020-01-05 (p1).
        assertEquals(Arrays.asList("p2", "p1"), putCodes(workDAO.findByOrcidOrderByCreationDateDesc("A")));
        // One matching pid is enough: doi:2 matches p1 and doi:9 matches nothing, while B's doi:1
        // work is excluded by the orcid.
        assertEquals(Arrays.asList("p1"), putCodes(workDAO.findByPidsInAndOrcid(new String[]{"doi:2", "doi:9"}, "A")));
        assertEquals("B", workDAO.findByPutCode("p3").getOrcid());

        workDAO.deleteById(older.getId());
        assertFalse(workDAO.findById(older.getId()).isPresent());
        workDAO.deleteByPutCode("p2");
        // The single-result finder returns null, not an Optional, once nothing matches.
        assertNull(workDAO.findByPutCode("p2"));
        workDAO.deleteAll();
        assertTrue(workDAO.findAll().isEmpty());
    }

    @Test
    public void userTokensAreFoundAndDeleted() {
        tokens("A", "aai-1", "2020-01-05");
        tokens("B", "aai-2", "2020-01-05");
        tokens("C", "aai-3", "2020-01-05");

        assertEquals(3, userTokensDAO.findAll().size());
        assertEquals("A", userTokensDAO.findByAaiId("aai-1").getOrcid());
        assertEquals("aai-2", userTokensDAO.findByOrcid("B").getAaiId());

        userTokensDAO.deleteByAaiId("aai-1");
        assertNull(userTokensDAO.findByAaiId("aai-1"));
        userTokensDAO.deleteByOrcid("B");
        assertNull(userTokensDAO.findByOrcid("B"));
        userTokensDAO.deleteAll();
        assertTrue(userTokensDAO.findAll().isEmpty());
    }

    @Test
    public void metricsAreFoundAndDeleted() {
        for (String id : new String[]{"m1", "m2"}) {
            Metrics metrics = new Metrics();
            metrics.setId(id);
            metricsDAO.save(metrics);
        }

        assertEquals(2, metricsDAO.findAll().size());
        assertEquals("m1", metricsDAO.findById("m1").get().getId());

        metricsDAO.deleteById("m1");
        assertFalse(metricsDAO.findById("m1").isPresent());
        metricsDAO.deleteAll();
        assertTrue(metricsDAO.findAll().isEmpty());
    }

    /**
     * B's two works in January 2020 make one user there; sorted reports list the higher count first
     * though it was saved last.
     */
    @Test
    public void workReportsCountTheSavedWorks() {
        work("A", "d1", "2020-01-05", "p1");
        work("B", "d2", "2020-01-07", "p2");
        work("B", "d2", "2020-01-20", "p3");
        work("B", "d2", "2021-03-01", "p4");
        work("A", "d2", "2021-03-02", "p5");

        // d2 holds p2 through p5, so 4 works, and d1 holds only p1, so the larger count comes
        // first.
        assertRows(workDAO.worksPerDashboard(),
                row("dashboard", "d2", "works", 4), row("dashboard", "d1", "works", 1));
        assertRowsInAnyOrder(workDAO.worksPerYear(),
                row("year", 2020, "works", 3), row("year", 2021, "works", 2));
        assertRowsInAnyOrder(workDAO.worksPerYearAndMonth(),
                row("year", 2020, "month", 1, "works", 3), row("year", 2021, "month", 3, "works", 2));
        // B has p2, p3 and p4 and A has p1 and p5, giving 3 and 2.
        assertRows(workDAO.worksPerOrcid(), row("_id", "B", "works", 3), row("_id", "A", "works", 2));
        // January 2020 has three works but only two orcids, A and B, so the count is 2 even though
        // the key is named works.
        assertRowsInAnyOrder(workDAO.uniqueUsersWithLinksPerMonth(),
                row("year", 2020, "month", 1, "works", 2), row("year", 2021, "month", 3, "works", 2));
        // Per-year rows carry the year under _id, not under year.
        assertRowsInAnyOrder(workDAO.uniqueUsersWithLinksPerYear(),
                row("_id", 2020, "works", 2), row("_id", 2021, "works", 2));
        assertRows(workDAO.totalWorks(), row("works", 5));
    }

    @Test
    public void userTokenReportsCountTheSavedTokens() {
        tokens("A", "aai-1", "2020-01-05");
        tokens("B", "aai-2", "2020-01-07");
        tokens("B", "aai-3", "2020-01-20");
        tokens("B", "aai-4", "2021-03-01");

        // B is counted again in March 2021 after appearing in January 2020, so each period counts
        // distinct orcids rather than first appearances; January 2020 has A and B across three
        // tokens, giving 2.
        assertRowsInAnyOrder(userTokensDAO.newUsersPerMonth(),
                row("year", 2020, "month", 1, "works", 2), row("year", 2021, "month", 3, "works", 1));
        assertRowsInAnyOrder(userTokensDAO.newUsersPerYear(),
                row("_id", 2020, "works", 2), row("_id", 2021, "works", 1));
        // B holds aai-2, aai-3 and aai-4, so it has 3 tokens and is listed before A.
        assertRows(userTokensDAO.tokensPerOrcid(),
                row("_id", "B", "tokens", 3), row("_id", "A", "tokens", 1));
        // Four tokens but only two distinct orcids.
        assertRows(userTokensDAO.totalUniqueUsers(), row("users", 2));
    }

    @Test
    public void reportsOnEmptyCollectionsHaveNoRows() {
        for (List<Object> report : Arrays.asList(workDAO.worksPerDashboard(), workDAO.worksPerYear(),
                workDAO.worksPerYearAndMonth(), workDAO.worksPerOrcid(), workDAO.uniqueUsersWithLinksPerMonth(),
                workDAO.uniqueUsersWithLinksPerYear(), workDAO.totalWorks(), userTokensDAO.newUsersPerMonth(),
                userTokensDAO.newUsersPerYear(), userTokensDAO.tokensPerOrcid(), userTokensDAO.totalUniqueUsers())) {
            // Even the totals give no row at all, rather than a row holding zero.
            assertTrue(report.isEmpty());
        }
    }

    /**
     * With no pids passed, the varargs array is empty, not null.
     */
    private Work work(String orcid, String dashboard, String day, String putCode, String... pids) {
        Work work = new Work();
        work.setOrcid(orcid);
        work.setDashboard(dashboard);
        work.setCreationDate(date(day));
        work.setPutCode(putCode);
        work.setPids(pids);
        return workDAO.save(work);
    }

    private void tokens(String orcid, String aaiId, String day) {
        UserTokens userTokens = new UserTokens();
        userTokens.setOrcid(orcid);
        userTokens.setAaiId(aaiId);
        userTokens.setCreationDate(date(day));
        userTokensDAO.save(userTokens);
    }

    private static Date date(String day) {
        // Noon UTC stays on the same calendar day in any zone less than twelve hours from UTC;
        // "2020-01-05" becomes 2020-01-05T12:00:00Z.
        return Date.from(Instant.parse(day + "T12:00:00Z"));
    }

    private static List<String> putCodes(List<Work> works) {
        return works.stream().map(Work::getPutCode).collect(Collectors.toList());
    }

    /**
     * Arguments alternate between key and value, so row("works", 5) gives {works=5}; an odd count
     * throws on i + 1.
     */
    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    @SafeVarargs
    private static void assertRows(List<Object> report, Map<String, Object>... expected) {
        assertEquals(Arrays.asList(expected), rows(report));
    }

    @SafeVarargs
    private static void assertRowsInAnyOrder(List<Object> report, Map<String, Object>... expected) {
        // A set also merges duplicates, so two identical expected rows would match a single
        // returned row.
        assertEquals(new HashSet<>(Arrays.asList(expected)), new HashSet<>(rows(report)));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(List<Object> report) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object row : report) {
            // The cast to Map throws ClassCastException for a row that is not a map, and the copy
            // makes equality with the HashMaps built by row work whatever Map type the query
            // returned.
            rows.add(new HashMap<>((Map<String, Object>) row));
        }
        return rows;
    }
}
