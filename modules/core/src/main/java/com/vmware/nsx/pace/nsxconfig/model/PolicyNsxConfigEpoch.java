/*
 * JPA entity recording one configuration epoch per site, with its start time and whether it has
 * been published. Its primary key is the embedded EpochSiteId pair of epoch number and site id,
 * and the outer getters and setters read and write that pair through a key object created on first
 * use. The string constants expose the column names as plain strings.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

@Entity
public class PolicyNsxConfigEpoch implements Serializable {

    public static final String EPOCH_COLUMN = "epoch";
    public static final String START_TIME_COLUMN = "startTime";
    public static final String PUBLISHED_COLUMN = "published";
    public static final String SITE_ID_COLUMN = "site_id";

    @EmbeddedId
    private EpochSiteId epoch;
    private long startTime;
    private boolean published;

    /**
     * getEpoch and getSiteID throw NullPointerException until setEpoch or setSiteID has created
     * the key, because the no-argument construction leaves it null.
     */
    public long getEpoch() {
        return epoch.getEpoch();
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSiteID() { return epoch.getSiteID(); }

    public boolean isPublished() {
        return published;
    }

    /**
     * Either setter may come first. setEpoch(5) then setSiteID("s1") yields key (5, "s1"); calling
     * setSiteID first starts the epoch at 0 until setEpoch runs. Creating the key from the epoch
     * alone gives site "default".
     */
    public void setEpoch(long epoch) {
        if(this.epoch == null){
            this.epoch = new EpochSiteId(epoch);
        } else {
            this.epoch.setEpoch(epoch);
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public void setSiteID(String site_id){
        if(this.epoch == null){
            this.epoch = new EpochSiteId(site_id);
        } else {
            this.epoch.setSiteID(site_id);
        }
    }

    @Embeddable
    public static class EpochSiteId implements Serializable {

        /**
         * Defaults to "default" so a key built without a site still has one. The String
         * constructor can still store null, and equals then throws NullPointerException.
         */
        private String site_id="default";
        private long epoch;

        public EpochSiteId() { }
        public EpochSiteId(long epoch) {
            this.epoch = epoch;
            this.site_id = "default";
        }
        public EpochSiteId(String site_id) {
            this.site_id = site_id;
        }
        public EpochSiteId(long epoch, String site_id) {
            this.epoch = epoch;
            this.site_id = site_id;
        }
        public void setSiteID(String site_id){
            this.site_id = site_id;
        }
        public void setEpoch(long epoch){
            this.epoch = epoch;
        }
        public long getEpoch(){
            return this.epoch;
        }
        public String getSiteID(){
            return this.site_id;
        }
        @Override
        public boolean equals(Object o){
            if(this == o){
                return true;
            }
            if(o == null || getClass()!= o.getClass()){
                return false;
            }
            EpochSiteId other = (EpochSiteId) o;
            // Equal only when both the epoch and the site match, so the same epoch number under
            // two sites gives two distinct rows.
            return epoch == other.getEpoch() && site_id.equals(other.getSiteID());
        }
        @Override
        public int  hashCode(){
            return Objects.hash(epoch, site_id);
        }
        @Override
        public String toString() {
            return "EpochSiteId{" +
                    "epoch='" + epoch + "', " +
                    "site_id=" + site_id + "}";
        }
    }

}
