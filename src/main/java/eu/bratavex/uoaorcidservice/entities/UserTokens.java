/*
 * A user's tokens, stored in the userTokens collection and found by the user's aaiId or orcid;
 * creationDate dates the user's first link for the reports.
 */
package eu.bratavex.uoaorcidservice.entities;

import java.util.Date;

public class UserTokens {
    private String id;
    private String aaiId;
    private String orcid;
    private Date creationDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAaiId() {
        return aaiId;
    }

    public void setAaiId(String aaiId) {
        this.aaiId = aaiId;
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
}
