package com.cyvotia.app841674.feed.components;

import com.cyvotia.app841674.orm.IEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * an entity represents a single data object of a {@link Feed}. For example,
 * an RSS Item is a type of entity.
 * <br><br>
 * Simple attributes are represented as string types
 */

@DatabaseTable(tableName = "Entity")
public class Entity implements IEntity<String> {
	
	/**
	 * The url is the primary key, so setUrl changes the row identity. Feed also indexes its
	 * entities by this value.
	 */
	@DatabaseField(id=true)
	private String url = null;
	
	/**
	 * Stored in its own column and kept apart from url, which serves as the key.
	 */
	@DatabaseField
	private String link = null;
	
	@DatabaseField
    private String title = null;
	
	@DatabaseField
    private String content = null;

	@DatabaseField
    private String summary = null;

	@DatabaseField
    private String thumbnailUrl = null;

	@DatabaseField
    private String imageUrl = null;

	@DatabaseField
    private String category = null;

	/**
	 * No default is set, so pubdate stays null until assigned.
	 */
	@DatabaseField
    private Date pubdate = null;

	/**
	 * The audio and video urls are stored separately, and either or both may be null.
	 */
	@DatabaseField
    private String playableAudioUrl = null;
	
	@DatabaseField
    private String playableVideoUrl = null;

	/**
	 * One mime type column serves both playable urls.
	 */
	@DatabaseField
    private String playableMediaType = null;

	/**
	 * Coordinates are kept as strings and are neither parsed nor range checked here.
	 */
	@DatabaseField
    private String geoPointLat = null;

	@DatabaseField
    private String geoPointLong = null;

    /**
     * Returns url, the same value as the id column, as the IEntity identifier.
     */
    public String getIdentifier() {
        return url;
    }

 	/**
 	 * The author and the created and modified dates have no initializer and start as null.
 	 */
 	@DatabaseField
    private String authorName;
 	
	@DatabaseField
    private Date dateCreated;

	@DatabaseField
    private Date dateModified;
 	
 	/**
 	 * Non-null column, so new entities start at status 0.
 	 */
 	@DatabaseField(canBeNull = false)
 	private int status = STATUS_NEW; 
 	
    /**
     * Default constructor
     */
	public Entity() {}
	
    /**
     * returns the title for this entity.
     * @return the title for this entity
     */
    public final String getTitle() {
        return title;
    }

    /**
     * sets title for this entity
     * @param title the title to set
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * returns the body content for this entity.
     * @return the body content
     */
    public final String getContent() {
        return content;
    }

    /**
     * sets the body content for this entity.
     * @param description the description to set
     */
    public final void setContent(String description) {
        this.content = description;
    }

    /**
     * returns the excerpt for this entity. An excerpt
     * is like a short summary for this entity's content.
     * @return the summary for this entity
     */
    public final String getSummary() {
		return summary;
	}

    /**
     * sets the excerpt for this entity. An excerpt
     * is like a short summary for this entity's content.
     * @param summary
     */
	public final void setSummary(String summary) {
		this.summary = summary;
	}


    /**
     * get this entity's thumbnail URL
     * @return this entity's thumbnail URL
     */
    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * sets this entity's thumbnail URL
     * @param thumbnail the thumbnail URL to set
     */
    public final void setThumbnailUrl(String thumbnail) {
        this.thumbnailUrl = thumbnail;
    }

    /**
     * sets this entity's image URL
     * @param image the image URL to set
     */
    public final void setImageUrl(String image) {
        this.imageUrl = image;
    }

    /**
     * gets this entity's image URL
     * @return this entity's image url
     */
    public final String getImageUrl() {
        return imageUrl;
    }

    /**
     * gets this entity's url to navigate to
     * @return this url to navigate to
     */
    public final String getUrl() {
        return url;
    }

    /**
     * sets this entity's url to navigate to
     * @param link the url to navigate to
     */
    public final void setUrl(String link) {
        // Changing this after the entity has been added to a Feed leaves the Feed's url index
        // under the old key.
        this.url = link;
    }

    /**
     * get the category for this entity
     * @return the category for this entity
     */
    public final String getCategory() {
        return category;
    }

    /**
     * sets the category for this entity
     * @param category the category to set
     */
    public final void setCategory(String category) {
        this.category = category;
    }

    /**
     *  get this entity's publication date
     * @return this entity's publication date
     */
    public final Date getPubdate() {
        return pubdate;
    }

    /**
     * sets the publication date for this entity.
     * @param pubdate the publication date to set
     */
    public final void setPubdate(Date pubdate) {
        this.pubdate = pubdate;
    }

    /**
     * gets this entity's playable audio URL
     * @return this entity's playable audio URL
     */
    public final String getPlayableAudioUrl() {
        return playableAudioUrl;
    }

    /**
     * sets this entity's playable audio URL
     * @param playableMediaUrl the playable audio URL to set
     */
    public final void setPlayableAudioUrl(String playableMediaUrl) {
        this.playableAudioUrl = playableMediaUrl;
    }

	public final String getPlayableVideoUrl() {
		return playableVideoUrl;
	}

	public final void setPlayableVideoUrl(String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	/**
     * get the mime type of the playable media
     * @return the mime type of the playable media
     */
    public final String getPlayableMediaType() {
        return playableMediaType;
    }

    /**
     * sets the mime type of the playable media for this entity
     * @param playableMediaType the mime type to set
     */
    public final void setPlayableMediaType(String playableMediaType) {
        this.playableMediaType = playableMediaType;
    }

    /**
     * get the latitude of the geopoint for this entity
     * @return the latitude of the geopoint, as a string
     */
    public final String getGeoPointLat() {
        return geoPointLat;
    }

    /**
     * sets the latitude for the geopoint of this entity
     * @param geoPointLat the latitude, as a string
     */
    public final void setGeoPointLat(String geoPointLat) {
        this.geoPointLat = geoPointLat;
    }

    /**
     * gets the longitude of the geopoint for this entity.
     *
     * @return the longitude of the geopoint, as a string
     */
    public final String getGeoPointLong() {
        return geoPointLong;
    }

    /**
     * sets the longitude for the geopoint of this entity
     * @param geoPointLong the longitude, as a string
     */
    public final void setGeoPointLong(String geoPointLong) {
        this.geoPointLong = geoPointLong;
    }

	public final String getAuthorName() {
		return authorName;
	}

	public final void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final int getStatus() {
		return status;
	}

	/**
	 * There is no range check, so any int is stored.
	 */
	public final void setStatus(int status) {
		this.status = status;
	}

	public final Date getDateModified() {
		return dateModified;
	}

	public final void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}

	public final Date getDateCreated() {
		return dateCreated;
	}

	public final void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}
}
