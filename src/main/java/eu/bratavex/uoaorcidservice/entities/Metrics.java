/*
 * A metrics record, stored in the metrics collection under its string id.
 */
package eu.bratavex.uoaorcidservice.entities;

public class Metrics {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
