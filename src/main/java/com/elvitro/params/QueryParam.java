package com.elvitro.params;

/**
 * One name and value pair, appended to a url as given.
 */
public class QueryParam {
    public QueryParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String name;
    public String value;
}
