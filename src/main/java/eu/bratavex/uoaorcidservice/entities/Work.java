/*
 * A work that a user linked to their ORCID record, stored in the work collection: its pids, the
 * user's orcid, the put code ORCID gave it, the dashboard it was linked from and when.
 */
package eu.bratavex.uoaorcidservice.entities;

import java.util.Date;

public class Work {
    private String id;
    private String[] pids;
    private String orcid;
    private Date creationDate;
    private String putCode;
    private String dashboard;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String[] getPids() {
        return pids;
    }

    public void setPids(String[] pids) {
        this.pids = pids;
    }

    public String getOrcid() {
        return orcid;
    }

    public void setOrcid(String orcid) {
        this.orcid = orcid;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getPutCode() {
        return putCode;
    }

    public void setPutCode(String putCode) {
        this.putCode = putCode;
    }

    public String getDashboard() {
        return dashboard;
    }

    public void setDashboard(String dashboard) {
        this.dashboard = dashboard;
    }
}
