// Stand-in for RSS Parser (com.prof.rssparser, old callback API): one item of an RSS 2.0 feed.
package com.prof.rssparser;

/**
 * Keeps only title, link, pubDate, description and image; the library's Article also holds author
 * and categories.
 */
public class Article {
    private String title;
    private String link;
    private String pubDate;
    private String description;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
