package com.pelrafen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the camera-group tree as the server's "group" resource returns it (id, name and
 * nested groups). The client also builds nodes itself: a node added with withParent becomes a
 * child of that parent.
 */
public class Group implements CamerasContainer {
    @Expose
    @SerializedName("id")
    private String id = "";

    @Expose
    @SerializedName("name")
    private String name = "";

    @Expose
    @SerializedName("description")
    private String description = "";

    @Expose
    @SerializedName("groups")
    private List<Group> groups = new ArrayList<>();

    /** How many cameras the group holds, as counted by the client. */
    public int camerasCount = 0;

    private transient Group parent;
    private transient String brief;
    private transient int level = 0;

    @Override
    public String id() {
        return id == null ? "" : id;
    }

    /** The breadcrumb title when one was set, else the name. */
    @Override
    public String getName() {
        if (brief != null && !brief.isEmpty()) return brief;
        return name == null ? "" : name;
    }

    @Override
    public int getCount() {
        return camerasCount;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public List<Group> childs() {
        if (groups == null) groups = new ArrayList<>();
        return groups;
    }

    public void addChild(Group child) {
        childs().add(child);
    }

    public boolean hasParent() {
        return parent != null;
    }

    public Group parent() {
        return parent;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Group withId(String id) {
        this.id = id;
        return this;
    }

    public Group withName(String name) {
        this.name = name;
        return this;
    }

    public Group withBrief(String brief) {
        this.brief = brief;
        return this;
    }

    public Group withParent(Group parent) {
        this.parent = parent;
        parent.addChild(this);
        return this;
    }

    public Group setCamerasCount(int count) {
        this.camerasCount = count;
        return this;
    }
}
