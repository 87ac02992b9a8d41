/*
 * Holds a headline title and the URL string it links to; the URL is stored as given, without
 * validation and without being joined to the API base URL.
 */
package cn.talvirix.sse309.flyjourney.model;

/**
 * A news headline of the home page.
 */
public class Location {
    private String newsUrl;
    private String title;

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
