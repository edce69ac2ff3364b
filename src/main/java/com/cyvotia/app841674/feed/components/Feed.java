package com.cyvotia.app841674.feed.components;

import com.cyvotia.app841674.orm.IEntity;
import com.cyvotia.app841674.util.StringUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A feed of {@link Entity entities}. An entity contains data belonging to an
 * external source.
 *
 */
@DatabaseTable(tableName = "Feed")
public class Feed implements IEntity<String> {

    /** a list of entities */
    private List<Entity> entries;

    /** a map of entities, indexed by their url */
    private Map<String, Entity> idMap;

    /** the feed's unique id */
    @DatabaseField(generatedId =  true)
    private Integer id;
    
    @DatabaseField
    private String title;

    @DatabaseField
    private Date publicationDate;
    
    @DatabaseField
    private String url;
    
    /** the unique id corresponding to the one provided by an external feed source */
    @DatabaseField
    private String feedId;

    /**
     * Non-null column that defaults to 0.
     */
    @DatabaseField(canBeNull = false)
    private int status = STATUS_NEW;
    
    /** the base URL */
    @DatabaseField
    private String baseUrl;
    
    @DatabaseField
	private Date lastUpdated;

    
    /**
     * returns the list of entities for this feed
     * @return the list of entities, or null if no entities exist.
     */
    final public List<Entity> getEntries() {
        return entries;
    }

    /**
     * set the list of entities for this feed
     * @param entities the list of entities
     */
    final public void setEntries(List<Entity> entities) {
        // Replaces only the list and does not rebuild idMap, so findByUrl cannot find entities set
        // this way.
        this.entries = entities;
    }

    /**
     * returns the title for this feed
     * @return the title for this feed, null if not defined.
     */
    final public String getTitle() {
        return title;
    }

    /**
     * sets the title for this feed
     * @param title the title to set
     */
    final public void setTitle(String title) {
        this.title = title;
    }

    /**
     * returns the publication date for this feed
     * @return the date
     */
    final public Date getPublicationDate() {
        return publicationDate;
    }

    /**
     * sets the publication date for this feed
     * @param pubdate the date to set
     */
    final public void setPublicationDate(Date pubdate) {
        this.publicationDate = pubdate;
    }

    /**
     * returns the source URI for this feed
     * @return the source URI
     */
    final public String getUrl() {
        return url;
    }

    /**
     * sets the source URI for this feed
     * @param uri the source URI to set
     */
    final public void setUrl(String uri) {
        this.url = uri;
    }

    /**
     * returns the feed's id.
     * @return the feed id
     */
    final public Integer getId() {
        return id;
    }

    /**
     * sets the feed's id.
     * @param id the feed id
     */
    final public void setId(Integer id) {
        this.id = id;
    }


	final public String getFeedId() {
		return feedId;
	}
	
	final public void setFeedId(String feedId) {
		this.feedId = feedId;
	}
	
    /**
     * The identifier is the source url, not the generated numeric id.
     */
    public String getIdentifier() {
        return url;
    }

    final public int getStatus() {
        return status;
    }

    final public void setStatus(int status) {
        this.status = status;
    }


    final public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * sets the base URL.
     * @param link link to set
     */
    final public void setBaseUrl(String link) {
        this.baseUrl = link;
    }

    /**
     * returns the last update time
     *
     * @return the last update time
     */
    final public Date getLastUpdated() {
        return lastUpdated;
    }

    /**
     * last updated time
     *
     * @param lastUpdated the last updated time
     */
    final public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * gets the feed item
     *
     * @param index the index of the entity
     * @return the entity at the specified index or null if none found
     */
    final public Entity get(int index) {
        // An index at or beyond the size returns null. A negative index reaches the list and
        // throws IndexOutOfBoundsException. On a LinkedList the lookup walks the list.
        return this.entries != null && this.entries.size() > index ? this.entries.get(index) : null;
    }

    /**
     * Gets the feed entity by url, which can be used to uniquely identify this feed entity.
     *
     * @param id the id to search
     * @return the feed entity if found, null otherwise
     */
    final public Entity findByUrl(String id) {
        // Returns null before any entity with a url has been added.
        return (null != idMap) ? idMap.get(id) : null;
    }
    
    /**
     * adds an entity to this feed. Entities are accessible by url (@link Entity.getUrl) if set.
     *
     * @param entity the entity to add
     */
    synchronized public void addItem(Entity entity) {
        // Both collections are created lazily on the first add.
        if (this.entries == null) {
            this.entries = new LinkedList<Entity>();
        }
        this.entries.add(entity);
        // Entities that fail this check are listed but not indexed, and TreeMap does not accept
        // null keys.
        if (!StringUtils.isEmpty(entity.getUrl())) {
            if (this.idMap == null) {
                this.idMap = new TreeMap<String, Entity>();
            }
            // A duplicate url replaces the earlier entity in the index, but both stay in the list.
            this.idMap.put(entity.getUrl(), entity);
        }
    }
}
