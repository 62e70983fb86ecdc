package com.valmetor.livemogu.live1.model;

import java.util.ArrayList;
import java.util.List;

/** A live program or goods type; parent_id 0 is a top-level type, whose childs the callers fill. */
public class LiveType {
    private int id;
    private int parent_id;
    private String name;
    private List<LiveType> childs = new ArrayList<LiveType>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LiveType> getChilds() {
        return childs;
    }
}
