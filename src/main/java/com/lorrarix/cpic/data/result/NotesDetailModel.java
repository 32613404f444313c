/*
 * Plain bean for one note: id, title, content, cover, tags and publicType. Each field has a getter
 * and a setter with no checks, so any field may be null.
 */
package com.lorrarix.cpic.data.result;

import java.util.List;

/**
 * A note as the server returns it and as drafts are cached.
 */
public class NotesDetailModel {
    private String id;
    private String title;
    private String content;
    private String cover;
    /**
     * The list is stored and returned as given, so a caller that edits it changes the note's tags.
     */
    private List<String> tags;
    /**
     * A String; nothing here limits which values it takes.
     */
    private String publicType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getPublicType() {
        return publicType;
    }

    public void setPublicType(String publicType) {
        this.publicType = publicType;
    }
}
